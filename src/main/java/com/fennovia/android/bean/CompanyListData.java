package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

/**
 * Carries only the fields of HttpResult; this response adds no payload of its own.
 */
@SuppressWarnings("unused")
public class CompanyListData extends HttpResult {
}
