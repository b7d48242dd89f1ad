package app.common.model;

/**
 * Posted after the group groupId was dismissed.
 */
public class GroupQuery {
	public final String groupId;

	public GroupQuery(String groupId) {
		this.groupId = groupId;
	}
}
