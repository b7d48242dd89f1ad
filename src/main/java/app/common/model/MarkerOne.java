package app.common.model;

/**
 * Posted after a ticket purchase succeeded; carries no data.
 */
public class MarkerOne {
	public MarkerOne() { }
}
