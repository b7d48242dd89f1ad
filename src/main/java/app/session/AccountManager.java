/*
 * Process-wide holder of the signed-in account: country code, mobile, and a UserData that is
 * persisted as JSON through PushHelper under fixed keys. The constructor restores that state,
 * saveUser and updateUser write it back, and logout clears it. getCacheKey derives a key prefix
 * from the current user's phone.
 */
package app.session;

import app.chat.text.CommonUtils;
import app.chat.text.MainHandlerHolder;

import c.m.d.y7.PushHelper;

import com.fennovia.android.bean.UserData;

import dream.base.ui.DreamApp;

import io.rong.imkit.RongIM;

public class AccountManager {

    public static AccountManager instance = new AccountManager();

    public String countryCode;
    public String mobile;

    public UserData userData;

    public String cacheKey;

    /**
     * Reads back the values that saveMobile and saveUser store under the same keys. A blank stored
     * JSON leaves userData null, so isLoggedIn starts false.
     */
    public AccountManager() {
        countryCode = PushHelper.getString2("server_ali_cloud_country_code", "86");
        mobile = PushHelper.getString2("server_ali_cloud_mobile", "");
        String userDataJson = PushHelper.getString2("server_ali_cloud_user_data", "");
        if (!CommonUtils.isBlank(userDataJson)) {
            userData = DreamApp.gson.fromJson(userDataJson, UserData.class);
        }
    }

    /**
     * The country code is kept. Clearing cacheKey together with userData makes the next
     * getCacheKey call return the visitor prefix.
     */
    public void logout() {
        userData = null;
        PushHelper.removeAppStore("server_ali_cloud_user_data");
        mobile = "";
        PushHelper.removeAppStore("server_ali_cloud_mobile");
        cacheKey = null;
        RongIM.getInstance().logout();
    }

    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public String getCacheKey() {
        // The visitor prefix is not stored, so the key is built from the phone once a user is
        // present.
        if (CommonUtils.isBlank(cacheKey)) {
            if (userData == null) {
                return "server_ali_cloud_visitor_";
            }
            cacheKey = new StringBuilder("server_ali_cloud_")
                    .append(userData.getPhone())
                    .append("_")
                    .toString();
        }
        return cacheKey;
    }

    public String getToken() {
        if (userData == null) {
            return "";
        }
        String token = userData.getToken();
        return token == null ? "" : token;
    }

    public boolean isLoggedIn() {
        return userData != null;
    }

    public void saveUser(UserData userData) {
        if (userData != null) {
            this.userData = userData;
            PushHelper.saveString("server_ali_cloud_user_data", DreamApp.gson.toJson(userData));
            // A saved user also triggers reloads of RequestFriendCache and CountryCache.
            RequestFriendCache.instance.load();
            CountryCache.instance.load();
        }
    }

    public void saveMobile(String mobile) {
        this.mobile = mobile;
        PushHelper.saveString("server_ali_cloud_mobile", mobile);
    }

    public void updateUser(UserData userData) {
        if (userData != null) {
            if (this.userData != null) {
                // The current token overwrites the incoming object's token, and this modifies the
                // caller's object in place.
                userData.setToken(this.userData.getToken());
            }
            if (this.userData != null) {
                String oldCode = this.userData.getCompanyCode();
                String newCode = userData.getCompanyCode();
                // A refresh is posted 300ms later only when the code changes to a non-blank value.
                // For example, null to "A" posts a refresh, but "A" to null does not.
                if (!CommonUtils.isBlank(newCode) && !newCode.equals(oldCode)) {
                    MainHandlerHolder.mainHandler.postDelayed(RefreshRunnable.INSTANCE, 300L);
                }
            }
            this.userData = userData;
            PushHelper.saveString("server_ali_cloud_user_data", DreamApp.gson.toJson(userData));
        }
    }

}
