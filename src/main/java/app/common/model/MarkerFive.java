package app.common.model;

/**
 * Posted after employees were added to or removed from the company team; team lists reload.
 */
public class MarkerFive {
	public MarkerFive() { }
}
