/*
 * Response listing countries in groups, where each Data entry holds an id and its Country list.
 * The getters guard against missing JSON arrays so that callers never receive null lists or a null
 * Country name.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.ui.sort.SortableItem;

public class AllCountryBean extends HttpResult {
	private List<Data> datas;
	
	/**
	 * Creates and keeps an empty list when datas is absent, so later additions persist.
	 */
	public List<Data> getDatas() {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		return datas;
	}
	
	public static class Data {
		private String _id;
		private List<Country> countrys;
		
		public String get_id() {
			return _id;
		}
		
		public List<Country> getCountrys() {
			// Returns a fresh empty list that is not stored, so anything added to it is lost.
			return countrys == null ? new ArrayList<Country>() : countrys;
		}
	}
	
	public static class Country extends SortableItem {
		private String name_chn;
		private String ico;
		private String code;
		
		public String getCode() {
			return code;
		}
		
		public String getIco() {
			return ico;
		}

		@Override
		public String getContent() {
			// Swaps null for "" and stores it, so getContent never returns null.
			if (name_chn == null) {
				name_chn = "";
			}
			return name_chn;
		}
	}
}
