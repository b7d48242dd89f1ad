/*
 * Holds a register or login response: a new-user flag coded as "1", a UserData object, and an int
 * gold count that reads 0 when absent.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

public class RegisterOrLoginData extends HttpResult
{
    private String newuser ;
    private UserData user_data ;
    private int gold ;

    public int getGold()
    {
        return gold;
    }

    public UserData getUserData()
    {
        return user_data;
    }

    public boolean isNewUser()
    {
        return "1".equals(newuser);
    }
}
