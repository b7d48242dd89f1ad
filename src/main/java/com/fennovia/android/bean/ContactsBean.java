/*
 * Holds a contact's email plus arrays of phone and talk-soft entries; the arrays are returned as
 * stored, so they may be null.
 */
package com.fennovia.android.bean;

import java.io.Serializable;

public class ContactsBean implements Serializable
{
    private String email;

    private PhoneInfoBean[] phone;
    private TalkSoftBean[] talksoft;

    public String getEmail()
    {
        return email;
    }

    public PhoneInfoBean[] getPhone()
    {
        return phone;
    }

    public TalkSoftBean[] getTalkSoft()
    {
        return talksoft;
    }
}
