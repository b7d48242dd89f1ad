/*
 * Mutable id and name pair; the empty constructor leaves both null.
 */
package app.user.model;

public class UserInfo2 {
	/**
	 * 用户 id
	 */
	public Long id;

	/**
	 * 用户名
	 */
	public String name;

	public UserInfo2(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public UserInfo2() { }
}
