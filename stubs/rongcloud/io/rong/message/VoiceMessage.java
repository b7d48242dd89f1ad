// Stand-in for the RongCloud IM SDK (io.rong.message.VoiceMessage): a voice clip message body (file URI and duration in
// seconds), encoded as JSON.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    public VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public VoiceMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String u = json.optString("uri", null);
            uri = u == null || u.isEmpty() ? null : Uri.parse(u);
            duration = json.optInt("duration", 0);
        } catch (JSONException ignored) {
        }
    }

    public VoiceMessage(Parcel in) {
        String u = ParcelUtils.readFromParcel(in);
        uri = u == null ? null : Uri.parse(u);
        duration = in.readInt();
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Only the URI string and the duration are written. RongCloud's VoiceMessage carries
            // the audio itself, Base64-encoded in "content", so whoever decodes this stub's bytes
            // gets only the URI, not the clip.
            if (uri != null) json.put("uri", uri.toString());
            json.put("duration", duration);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uri == null ? null : uri.toString());
        dest.writeInt(duration);
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
