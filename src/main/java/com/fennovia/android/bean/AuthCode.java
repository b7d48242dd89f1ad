/*
 * Response carrying an auth code and a phone code as plain strings.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

public class AuthCode extends HttpResult {
	private String auth_code;
	private String phone_code;
	
	public String getAuth_code() {
		return auth_code;
	}
	
	public String getPhone_code() {
		return phone_code;
	}
}
