package app.common.model;

/**
 * Posted after the user's nickname in the group groupId changed.
 */
public class GroupMessage {
	public final String groupId;

	public GroupMessage(String groupId) {
		this.groupId = groupId;
	}
}
