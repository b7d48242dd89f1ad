package app.common.model;

/**
 * Posted after an order was cancelled; order lists reload.
 */
public class OrderCancelledEvent {
	public OrderCancelledEvent() { }
}
