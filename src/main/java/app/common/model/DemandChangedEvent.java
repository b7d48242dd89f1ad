package app.common.model;

/**
 * Posted after a demand is published or changed; demand lists reload.
 */
public class DemandChangedEvent {
	public DemandChangedEvent() { }
}
