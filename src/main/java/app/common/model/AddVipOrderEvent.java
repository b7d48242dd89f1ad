package app.common.model;

/**
 * Posted after a sea-plan (VIP) order was added; the recommended clients reload.
 */
public class AddVipOrderEvent {
	public AddVipOrderEvent() { }
}
