/*
 * Mutable id and name pair; the empty constructor leaves both null.
 */
package app.user.model;

/** 用户简要信息 */
public class UserSummary {
	/** 用户 id */
	public Long id;
	/** 用户名 */
	public String name;

	public UserSummary(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public UserSummary() { }
}
