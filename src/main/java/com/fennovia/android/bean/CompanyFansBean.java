/*
 * Response listing users who follow a company. The photo is resolved through ApiConfig, and each
 * flag is true only when its stored string is exactly "1", so a missing or null value counts as
 * false.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class CompanyFansBean extends HttpResult {
	private List<Data> datas;
	
	public List<Data> getDatas() {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		return datas;
	}
	
	public static class Data {
		private String usrid;
		private String photo;
		private String company;
		private String job;
		private String realemployee;
		private String nn;
		private String ordervip;
        private String isfriend; // 是否为好友
		
		public String getJob() {
			return job;
		}
		
		public String getNick() {
			return nn;
		}
		
		/**
		 * Resolves the stored photo path; nick, company and the other getters return raw values.
		 */
		public String getPhoto() {
			return ApiConfig.resolveApiUrl(photo);
		}
		
		public String getCompany() {
			return company;
		}

		public String getUserId() {
			return usrid;
		}
		
		/**
		 * Reads the ordervip flag, which is true only for "1".
		 */
		public boolean isLadingVip() {
			return "1".equals(ordervip);
		}
		
		public boolean isRealEmployee() {
			return "1".equals(realemployee);
		}

        public boolean isfriend() {
            return "1".equals(isfriend);
        }
	}
}
