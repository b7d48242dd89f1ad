/*
 * Response holding a company's basic profile in one Data record. Picture, background and country
 * icon getters resolve their stored paths through ApiConfig. getOrgPic and getOrgBackUrl return
 * the raw stored values, and the two setters overwrite those raw values.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import app.api.ApiConfig;

public class CompanyBaseInfo extends HttpResult {
	private Data datas;
	
	public Data getData() {
		return datas;
	}
	
	public class Data {
		private String country;
		private String countrycode;
		private String countryico;
		private String company;
		private String company_en;
		private String mobile;
		private String email;
		private String backurl;
		private String pic;
		private String address;
		private String netaddress;
		private String fax;
		private String remark;
		
		/**
		 * Raw stored path, without going through ApiConfig.resolveApiUrl.
		 */
		public String getOrgPic() {
			return pic;
		}

		public String getOrgBackUrl() {
			return backurl;
		}
		
		/**
		 * Stores the value unresolved; getPic resolves it on the next read, while getOrgPic
		 * returns it as stored.
		 */
		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setBackUrl(String backurl) {
			this.backurl = backurl;
		}

		public String getRemark() {
			return remark;
		}
		
		public String getCountry() {
			return country;
		}
		
		public String getCountryCode() {
			return countrycode;
		}
		
		public String getCountryIco() {
			// Resolved like the picture paths.
			return ApiConfig.resolveApiUrl(countryico);
		}
		
		public String getCompany() {
			return company;
		}
		
		public String getCompanyEn() {
			return company_en;
		}
		
		public String getMobile() {
			return mobile;
		}
		
		public String getEmail() {
			return email;
		}
		
		/**
		 * Resolved counterpart of getOrgBackUrl, so the two return different strings for the same
		 * field.
		 */
		public String getBackUrl() {
			return ApiConfig.resolveApiUrl(backurl);
		}
		
		public String getPic() {
			return ApiConfig.resolveApiUrl(pic);
		}
		
		public String getAddress() {
			return address;
		}
		
		public String getWebAddress() {
			return netaddress;
		}
		
		public String getFax() {
			return fax;
		}
		
	}
}
