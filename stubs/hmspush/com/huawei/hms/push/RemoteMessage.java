// Stand-in for the Huawei HMS push SDK (com.huawei.hms.push.RemoteMessage): one data message, read from a Bundle
// (keys: data, from, to, messageId, sentTime, messageType, ttl, token).
package com.huawei.hms.push;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /** The message payload as sent (usually a JSON object). */
    public String getData() {
        return bundle.getString("data", "");
    }

    /** The payload's top-level JSON fields as strings; empty when the payload is not a JSON object. */
    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(getData());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, json.optString(k));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }

    public String getFrom() {
        return bundle.getString("from", "");
    }

    public String getTo() {
        return bundle.getString("to", "");
    }

    public String getMessageId() {
        return bundle.getString("messageId", "");
    }

    public long getSentTime() {
        return bundle.getLong("sentTime", 0L);
    }

    public String getMessageType() {
        return bundle.getString("messageType", "");
    }

    public int getTtl() {
        return bundle.getInt("ttl", 0);
    }

    public String getToken() {
        return bundle.getString("token", "");
    }
}
