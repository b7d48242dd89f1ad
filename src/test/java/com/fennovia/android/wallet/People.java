package com.fennovia.android.wallet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.OwnServer;
import com.fennovia.android.Screens;

/** A new account with coins, its balance, and the row of a list that shows a text. */
final class People {
    private People() {
    }

    /** A new account signed in on the test's own server, given the coins only a purchase gives; its user id. */
    static String withCoins(int coins) throws Exception {
        OwnServer.use();
        AccountManager.instance = new AccountManager();
        String uid = Accounts.registerAndSignIn(Accounts.newPhone(), "secret1").getUserData().getUserId();
        OwnServer.setCoins(uid, coins);
        return uid;
    }

    static int coins() throws Exception {
        return ApiConfig.companyApi.getFundInfo().execute().body().getDatas().getBalance();
    }

    /** The texts of the activity once its lists are laid out (the looper runs no layout pass here). */
    static String shown(android.app.Activity activity) {
        layOut(activity.getWindow().getDecorView());
        return Screens.screen(activity).toString();
    }

    private static void layOut(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1000, 3000);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) layOut(group.getChildAt(i));
        }
    }

    static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }
}
