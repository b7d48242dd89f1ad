package app.common.model;

/**
 * Posted to show the create-group-chat guide on the conversation list; carries no data.
 */
public class CheckEvent {
	public CheckEvent() { }
}
