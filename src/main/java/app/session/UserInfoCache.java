/*
 * Singleton list of fetched user info, kept newest-first with one entry per id by
 * UserInfoCallback.
 */
package app.session;

import com.fennovia.android.bean.SimpleUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoCache {

    public interface UserInfoListener {}

    public static UserInfoCache instance = new UserInfoCache();

    public List<SimpleUserInfoBean.Data> userInfoList = new ArrayList<>();

}
