/*
 * Response body for creating a payment order. Data carries the trade and order ids plus the signed
 * parameters a client-side payment request needs, and every field is read-only through getters.
 */
package com.fennovia.android.bean;

import com.google.gson.annotations.SerializedName;

import dream.base.http.base2.HttpResult;

public class AddPayOrderBean extends HttpResult {
	private Data datas;
	
	public Data getDatas() {
		return datas;
	}
	
	public class Data {
		private String tradeid;
		private String orderid;
		
		private String appid;
		private String partnerid;
		private String prepayid;
		private String noncestr;
		private String timestamp;
		/**
		 * JSON key "package" is a Java keyword, so it is mapped onto packageStr.
		 */
		@SerializedName("package")
		private String packageStr;
		private String sign;
		
		public String getTradeid() {
			return tradeid;
		}

		public String getOrderid() {
			return orderid;
		}

		public String getAppid() {
			return appid;
		}
		
		public String getPartnerid() {
			return partnerid;
		}
		
		public String getPrepayid() {
			return prepayid;
		}
		
		public String getNonceStr() {
			return noncestr;
		}
		
		public String getTimestamp() {
			return timestamp;
		}
		
		public String getPackageStr() {
			return packageStr;
		}
		
		public String getSign() {
			return sign;
		}
		
	}
}
