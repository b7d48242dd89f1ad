/*
 * Handles a user-info HTTP result for one userId. On success it stamps the id onto the returned
 * data, and replaces any entry for that id in the shared UserInfoCache list with the new data at
 * index 0. It then pushes the converted info to the RongIM user info cache.
 */
package app.session;

import com.fennovia.android.bean.SimpleUserInfoBean;

import dream.base.http.base2.HttpResult;
import dream.base.utils.RongCloudUtils;

import io.rong.imkit.RongIM;

import java.util.Iterator;
import java.util.List;

import app.api.callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoCallback extends ResultCallback {

    public final UserInfoCache cache;
    public final String userId;
    public final UserInfoCache.UserInfoListener listener;

    public UserInfoCallback(
            UserInfoCache cache,
            String userId,
            UserInfoCache.UserInfoListener listener
    ) {
        super();
        this.cache = cache;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult result) {
        // The result is cast to SimpleUserInfoBean. When its data is null, nothing is cached or
        // refreshed.
        SimpleUserInfoBean.Data userData = ((SimpleUserInfoBean) result).getUserData();
        if (userData != null) {
            // The id comes from the request rather than the response, so the duplicate check below
            // and later lookups match on it.
            userData.setId(userId);
            // Keep a single, most recent entry for this user at the head of the list
            List<SimpleUserInfoBean.Data> userInfoList = cache.userInfoList;
            for (Iterator<SimpleUserInfoBean.Data> iterator = userInfoList.iterator(); iterator.hasNext(); ) {
                SimpleUserInfoBean.Data data = iterator.next();
                if (userId.equals(data.getId())) {
                    iterator.remove();
                }
            }
            userInfoList.add(0, userData);
            RongIM.getInstance().refreshUserInfoCache(RongCloudUtils.toUserInfo(userData));
        }
    }

}
