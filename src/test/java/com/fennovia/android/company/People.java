package com.fennovia.android.company;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.bean.RegisterOrLoginData;

/** For the company tests: a screen laid out, a new account that joins a company. */
final class People {
    /** Lays the screen out on a tall window, so that its lists make their rows. */
    static <T extends android.app.Activity> T laidOut(T activity) {
        android.view.View decor = activity.getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        return activity;
    }

    private People() {
    }

    /** A new signed-in account whose profile names the company (the profile's own update call). */
    static String newEmployee(String companyCode) throws Exception {
        AccountManager.instance = new AccountManager();
        RegisterOrLoginData data = Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        ApiConfig.userApi2.userUpdate("", "Test", "Employee", "", "", companyCode, "", "Buyer", "", "", "").execute();
        return data.getUserData().getUserId();
    }
}
