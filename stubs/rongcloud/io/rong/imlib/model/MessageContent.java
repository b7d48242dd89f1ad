// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent): base of every message body. A concrete type carries
// @MessageTag, encodes itself to bytes and has a (byte[]) constructor that decodes them; the client round-trips each
// message body through that pair when it stores it.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private String extra;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    /** The message body as bytes (usually UTF-8 JSON). */
    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
