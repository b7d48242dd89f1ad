package app.common.model;

/**
 * Posted when the user's company changes; the employee list reloads.
 */
public class CompanyChangedEvent {
	public CompanyChangedEvent() { }
}
