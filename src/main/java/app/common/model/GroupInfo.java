package app.common.model;

/**
 * Posted after the group groupId was renamed to groupName.
 */
public class GroupInfo {
	public final String groupId;
	public final String groupName;

	public GroupInfo(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}
}
