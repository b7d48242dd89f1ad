/*
 * An HttpResult response that wraps one UserData, returned as received, which may be null.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

public class UserDataBean extends HttpResult {
    private UserData user_data;

    public UserData getUserData() {
        return user_data;
    }
}
