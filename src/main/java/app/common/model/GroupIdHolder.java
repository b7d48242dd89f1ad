package app.common.model;

/**
 * Posted after members were removed from the group groupId.
 */
public class GroupIdHolder {
	public final String groupId;

	public GroupIdHolder(String groupId) {
		this.groupId = groupId;
	}
}
