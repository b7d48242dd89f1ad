package com.fennovia.android;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.bean.RegisterOrLoginData;

/**
 * Accounts on the server stand-in, made through the app's own AuthApi: the auth code is read from
 * the stand-in's inbox (its SMS stand-in).
 */
public final class Accounts {

    private static int next = (int) (System.nanoTime() % 1000000);

    private Accounts() {
    }

    /** A phone number no test has used on this server run. */
    public static String newPhone() {
        return String.format("1370%07d", (next++ % 10000000));
    }

    /** The last auth code the stand-in sent to the phone. */
    public static String inbox(String phone) throws Exception {
        URL url = new URL(ApiConfig.apiBaseUrl + "_inbox?phone=" + phone);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** Registers a new account with the password and keeps it signed in, as the register screen does. */
    public static RegisterOrLoginData registerAndSignIn(String phone, String password) throws Exception {
        AccountManager account = AccountManager.instance;
        account.saveMobile(phone);
        ApiConfig.authApi.sendRegisterAuthCode(account.getCountryCode(), phone, "1").execute();
        RegisterOrLoginData data = ApiConfig.authApi.registerAccount(inbox(phone), password).execute().body();
        account.saveUser(data.getUserData());
        return data;
    }

    /** Signs a seeded person in through the code login, as the login screen does. */
    public static RegisterOrLoginData signInByCode(String cc, String phone) throws Exception {
        AccountManager.instance = new AccountManager();
        AccountManager account = AccountManager.instance;
        account.countryCode = cc;
        account.saveMobile(phone);
        ApiConfig.authApi.sendRegisterAuthCode(cc, phone, "2").execute();
        RegisterOrLoginData data = ApiConfig.userApi.loginWithCode(inbox(phone)).execute().body();
        account.saveUser(data.getUserData());
        return data;
    }
}
