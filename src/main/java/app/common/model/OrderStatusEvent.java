package app.common.model;

/**
 * Posted after a sea-plan order changed state (agreed, refused, paid, client confirmed); the order
 * lists reload.
 */
public class OrderStatusEvent {
	public OrderStatusEvent() { }
}
