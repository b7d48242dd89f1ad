package app.session;

import c.m.d.y7.PushHelper;

/**
 * The push tokens and registration ids of the push services this device registered with. Each
 * value is restored from what the push receivers saved through PushHelper and is never null, so
 * the request headers can always carry it. The receivers change them through the instance.
 */
public class PushTokens {

    public static final String TAG = "PushTokens";

    public static final PushTokens instance = new PushTokens();

    public static String hmsToken = PushHelper.getString2("hms_token", "");
    public static String miRegId = PushHelper.getString2("mi_reg_id", "");
    public static String oppoRegId = PushHelper.getString2("oppo_reg_id", "");
    public static String vivoRegId = PushHelper.getString2("vivo_reg_id", "");
    public static String googleToken = PushHelper.getString2("google_token", "");

    public String getHmsToken() {
        return hmsToken;
    }

    public void setHmsToken(String token) {
        hmsToken = token == null ? "" : token;
    }

    public String getMiRegId() {
        return miRegId;
    }

    public void setMiRegId(String regId) {
        miRegId = regId == null ? "" : regId;
    }

    public String getOppoRegId() {
        return oppoRegId;
    }

    public void setOppoRegId(String regId) {
        oppoRegId = regId == null ? "" : regId;
    }

    public String getVivoRegId() {
        return vivoRegId;
    }

    public void setVivoRegId(String regId) {
        vivoRegId = regId == null ? "" : regId;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String token) {
        googleToken = token == null ? "" : token;
    }
}
