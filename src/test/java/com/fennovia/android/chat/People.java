package com.fennovia.android.chat;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.RegisterOrLoginData;
import dream.base.ui.DreamApp;

/** Signed-in accounts for the chat tests: new ones, switching between them, making two of them friends. */
final class People {

    private People() {
    }

    /** A new account, signed in and connected to the IM stand-in as the app does at its start. */
    static RegisterOrLoginData newUser() throws Exception {
        RegisterOrLoginData data = Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        as(data);
        return data;
    }

    /** A seeded person (people.json), signed in by an auth code as the login screen does. */
    static RegisterOrLoginData seedUser(String phone) throws Exception {
        AccountManager.instance.saveMobile(phone);
        ApiConfig.authApi.sendRegisterAuthCode(AccountManager.instance.getCountryCode(), phone, "2").execute();
        RegisterOrLoginData data = ApiConfig.userApi.loginWithCode(Accounts.inbox(phone)).execute().body();
        as(data);
        return data;
    }

    /** The name the server gives an account with no name: its phone's last four digits. */
    static String name(RegisterOrLoginData data) {
        String phone = data.getUserData().getPhone();
        return "***" + phone.substring(phone.length() - 4);
    }

    static void as(RegisterOrLoginData data) {
        AccountManager.instance.saveUser(data.getUserData());
        DreamApp.Companion.initData();
        Screens.settle(50);
    }

    static String id(RegisterOrLoginData data) {
        return data.getUserData().getUserId();
    }

    /** a asks b, b accepts; a is signed in afterwards. */
    static void befriend(RegisterOrLoginData a, RegisterOrLoginData b) throws Exception {
        as(a);
        ApiConfig.userApi2.sendAFR(id(b), "", "hi").execute();
        as(b);
        ApiConfig.userApi2.addFriend(id(a)).execute();
        as(a);
    }
}
