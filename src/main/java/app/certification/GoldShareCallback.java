package app.certification;

import com.fennovia.android.bean.GoldHoldInfo;

import app.api.callback.ResultCallback;
import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for the addCredit("1") request MeFragment sends after a share while shareapp is
 * "0".
 */
public class GoldShareCallback extends ResultCallback<HttpResult> {

    public GoldShareCallback(ResultCallback<GoldHoldInfo> callback) {
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult datas) {
    }

}
