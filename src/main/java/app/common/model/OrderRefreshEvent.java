package app.common.model;

/**
 * Posted after an order was deleted; order lists reload.
 */
public class OrderRefreshEvent {
	public OrderRefreshEvent() { }
}
