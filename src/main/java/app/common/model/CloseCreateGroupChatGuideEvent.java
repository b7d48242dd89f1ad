package app.common.model;

/**
 * Posted when the create-group-chat guide is closed, so the next guide can show.
 */
public class CloseCreateGroupChatGuideEvent {
	public CloseCreateGroupChatGuideEvent() { }
}
