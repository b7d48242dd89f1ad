package app.common.model;

/**
 * The pay state of the order orderType changed; enabled is true once it is paid.
 */
public class OrderTypeRequest {
	public final String orderType;
	public final boolean enabled;

	public OrderTypeRequest(String orderType, boolean enabled) {
		this.orderType = orderType;
		this.enabled = enabled;
	}
}
