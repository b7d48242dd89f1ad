/*
 * Stores the fetched user data in AccountManager, then posts a Placeholder event on the default
 * EventBus to trigger refreshes. The constructor keeps nothing of its activity argument.
 */
package app.certification;

import com.fennovia.android.bean.UserDataBean;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.api.callback.ResultCallback;
import app.common.model.Placeholder;
import app.session.AccountManager;

import retrofit2.Call;
import retrofit2.Response;

public class UserDataCallback extends ResultCallback<UserDataBean> {

    @Override
    public void onSuccess(Call<UserDataBean> call, Response<UserDataBean> response, UserDataBean result) {
        // 更新当前的UserData
        AccountManager.instance.updateUser(result.getUserData());
        // 触发更新
        org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());
    }

    public UserDataCallback(MyInfoActivity activity) {
    }
}
