package app.common.model;

/**
 * Posted after the user joined the group groupId.
 */
public class GroupKey {
	public final String groupId;

	public GroupKey(String groupId) {
		this.groupId = groupId;
	}
}
