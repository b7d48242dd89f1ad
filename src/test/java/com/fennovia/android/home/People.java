package com.fennovia.android.home;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.bean.RegisterOrLoginData;

/** Signs in one of the seed people (86, phones 13900000001...) with an SMS code, as the code-login screen does. */
final class People {
    private People() {
    }

    static String signIn(String phone) throws Exception {
        AccountManager.instance = new AccountManager();
        AccountManager account = AccountManager.instance;
        account.saveMobile(phone);
        ApiConfig.authApi.sendRegisterAuthCode("86", phone, "0").execute();
        RegisterOrLoginData data = ApiConfig.userApi.loginWithCode(Accounts.inbox(phone)).execute().body();
        account.saveUser(data.getUserData());
        return data.getUserData().getUserId();
    }
}
