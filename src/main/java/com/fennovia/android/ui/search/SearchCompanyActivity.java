/*
 * Searches companies by name through an embedded SearchCompanyFragment and can return a picked
 * company to the caller. Each edit sends the trimmed keyword to the fragment, the keyboard's
 * search action runs a search, and tapping a history entry refills the box. The create button
 * returns the typed name as a new company with no code, after turning full-width parentheses into
 * ASCII ones.
 */
package com.fennovia.android.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.search.SearchCompanyFragment;

import c.m.d.y7.PushHelper;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import app.base.BaseActivity;

public class SearchCompanyActivity extends BaseActivity {

    /** Opens the search for a company to return, as "company_code" and "company_name". */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchCompanyActivity.class)
                .putExtra("is_back_company", true), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        SearchCompanyFragment searchFragment = (SearchCompanyFragment) getSupportFragmentManager().findFragmentById(R.id.search_company);
        searchFragment.setAutoSearch(true);
        // Opened for a result, a tapped company comes back; else it opens the company's page.
        if (getIntent().getBooleanExtra("is_back_company", false) || getIntent().getBooleanExtra("is_back_exist_company", false)) {
        searchFragment.setCompanySelectListener(companyInfo -> {
            // The name goes out under both "get_company_name_key" and "company_name", so callers
            // reading either key get it.
            setResult(RESULT_OK, new Intent().putExtra("get_company_name_key", companyInfo.getCompanyName())
                    .putExtra("company_code", companyInfo.getCompanyCode()).putExtra("company_name", companyInfo.getCompanyName()));
            finish();
        });
        }

        EditText inputCompany = (EditText) findViewById(R.id.input_company);
        PushHelper.bindClearButton(inputCompany, findViewById(R.id.clear));
        inputCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box rather than s and trims it, so leading or trailing spaces do not
                // change the keyword.
                String keyword = inputCompany.getText().toString().trim();
                searchFragment.onKeywordChanged(keyword);
            }
        });
        inputCompany.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchFragment.search();
                CommonUtils.hideSoftInput(inputCompany);
            }
            // Returning false leaves the action to the default handling as well.
            return false;
        });
        searchFragment.setHistoryClickListener(keyword -> {
            inputCompany.setText(keyword);
            CommonUtils.showSoftInput(inputCompany);
        });

        // Works in any launch mode and always sets RESULT_OK with the typed name.
        findViewById(R.id.create_company).setOnClickListener(v -> {
            String companyName = inputCompany.getText().toString().trim();
            if (StringUtils.isEmpty(companyName)) {
                CommonUtils.showToast(R.string.company_name_not_null);
                return;
            }
            // For example, "Acme（Asia）" becomes "Acme(Asia)"; the full-width characters are not
            // regex metacharacters, so replaceAll matches them literally.
            companyName = companyName.replaceAll("（", "(")
                    .replaceAll("）", ")");
            // No "company_code" extra is set here, so a caller can tell a new name from a picked
            // company by its absence.
            setResult(RESULT_OK, new Intent().putExtra("get_company_name_key", companyName).putExtra("company_name", companyName));
            finish();
        });
    }
}
