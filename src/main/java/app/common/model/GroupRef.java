package app.common.model;

/**
 * Posted after the user quit the group groupId.
 */
public class GroupRef {
	public final String groupId;

	public GroupRef(String groupId) {
		this.groupId = groupId;
	}
}
