package app.user.model;

/**
 * A system notice kept on the device (table SYSTEM_MESSAGE_V1): envName and loginUser are always
 * set, every other field may be null.
 */
public class SystemMessageV1 {
	public Long id;
	public String envName;
	public String loginUser;
	public String msgId;
	public String title;
	public String body;
	public String time;
	public boolean isNew;
	public String userId;
	public String companyCode;
	public String goodsCode;
	public String status;
	public String expand1;
	public String expand2;
	public String expand3;
	public String expand4;
	public String expand5;
	public Long expand6;

	public SystemMessageV1(Long id, String envName, String loginUser, String msgId, String title, String body,
			String time, boolean isNew, String userId, String companyCode, String goodsCode, String status,
			String expand1, String expand2, String expand3, String expand4, String expand5, Long expand6) {
		this.id = id;
		this.envName = envName;
		this.loginUser = loginUser;
		this.msgId = msgId;
		this.title = title;
		this.body = body;
		this.time = time;
		this.isNew = isNew;
		this.userId = userId;
		this.companyCode = companyCode;
		this.goodsCode = goodsCode;
		this.status = status;
		this.expand1 = expand1;
		this.expand2 = expand2;
		this.expand3 = expand3;
		this.expand4 = expand4;
		this.expand5 = expand5;
		this.expand6 = expand6;
	}

	public SystemMessageV1() { }

	/**
	 * The kind of notice, which picks the screen a tap opens: 1002 goods, 1003 company members,
	 * 1004 certification, 1005 company, 1007 demand. The server sends it as msgid.
	 */
	public String getType() {
		return msgId;
	}

	/** The goods (HS code) a goods notice is about. */
	public String getRelatedId() {
		return goodsCode;
	}

	/** The demand a demand notice is about, kept in expand1. */
	public String getDemandId() {
		return expand1;
	}

	/** The demand's type, kept in expand2. */
	public String getDemandType() {
		return expand2;
	}

	public boolean isUnread() {
		return isNew;
	}

	public void setUnread(boolean unread) {
		isNew = unread;
	}
}
