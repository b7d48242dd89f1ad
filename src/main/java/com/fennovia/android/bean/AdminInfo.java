/*
 * Response for an account holder's profile, with an apply status beside a nested Data record. Only
 * the picture goes through ApiConfig.resolveApiUrl; every other getter returns the stored string
 * as is.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import app.api.ApiConfig;

public class AdminInfo extends HttpResult {
	private String applystatus;
	private Data datas;
	/**
	 * Reads applystatus, which sits on the outer response rather than inside Data.
	 */
	public String getApplyStatus() {
		return applystatus;
	}
	public Data getData() {
		return datas;
	}
	
	public class Data {
		private String realemployee;
		private String name;
		private String pic;
		private String job;
		private String company;
		private String superaccount;
		private String usrid;
		public String getRealEmployee() {
			return realemployee;
		}
		public String getName() {
			return name;
		}
		/**
		 * Resolves the stored path through ApiConfig instead of returning it raw.
		 */
		public String getPic() {
			return ApiConfig.resolveApiUrl(pic);
		}
		public String getJob() {
			return job;
		}
		public String getCompany() {
			return company;
		}
		public String getSuperAccount() {
			return superaccount;
		}
		public String getUserId() {
			return usrid;
		}
		
		
	}
}
