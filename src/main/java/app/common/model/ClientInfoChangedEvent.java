package app.common.model;

/**
 * Posted after a client's track state changes on the server; lists of clients reload.
 */
public class ClientInfoChangedEvent {
	public ClientInfoChangedEvent() { }
}
