/*
 * Mutable user id, name and description; the no-argument constructor leaves all three null.
 */
package app.user.model;

/** 用户详细介绍 */
public class UserDetail {
	/** 用户 id */
	public Long id;
	/** 用户名 */
	public String name;
	/** 用户介绍 */
	public String description;

	public UserDetail(Long id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public UserDetail() { }
}
