/*
 * Serializable holder for one phone value whose setter returns this, so calls can be chained.
 */
package com.fennovia.android.bean;

import java.io.Serializable;

public class PhoneInfoBean implements Serializable
{
    private String value;

    public String getValue()
    {
        return value;
    }

    public PhoneInfoBean setValue(String value)
    {
        this.value = value;
        return this;
    }
}
