package app.common.model;

/**
 * Posted after the business-account administrator role was transferred; carries no data.
 */
public class MarkerThree {
	public MarkerThree() { }
}
