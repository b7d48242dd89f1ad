package app.common.model;

/**
 * Posted after a collection (of clients or countries) changes; collection lists reload.
 */
public class CollectionChangedEvent {
	public CollectionChangedEvent() { }
}
