/*
 * A serializable key, tag and value triple. Each setter returns this, so an entry can be built in
 * one chained expression, for example new TalkSoftBean().setKey(KEY_QQ).setTag(t).setValue(v).
 */
package com.fennovia.android.bean;

import java.io.Serializable;

public class TalkSoftBean implements Serializable {

    /**
     * Key strings that callers can pass to setKey; setKey itself does not check that its argument
     * is one of them.
     */
    public static final String KEY_QQ = "qq";
    public static final String KEY_WECHAT = "weixin";
    public static final String KEY_WEIBO = "weibo";
    public static final String KEY_LINKED_IN = "linkedin";

    private String key;
    private String tag;
    private String value;

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public TalkSoftBean setKey(String key) {
        this.key = key;
        return this;
    }

    public TalkSoftBean setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public TalkSoftBean setValue(String value) {
        this.value = value;
        return this;
    }
}
