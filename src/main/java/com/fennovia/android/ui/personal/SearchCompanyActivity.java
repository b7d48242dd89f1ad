package com.fennovia.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.search.SearchCompanyFragment;

import dream.base.util.InputUtils;
import dream.base.util.KeyboardUtils;
import dream.base.util.SoftInputUtils;
import dream.base.util.StringUtils;
import dream.base.util.ToastUtils;
import app.base.BaseActivity;

/**
 * Picks a company name and returns it as "get_company_name_key" with RESULT_OK.
 */
public class SearchCompanyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        SearchCompanyFragment searchFragment = (SearchCompanyFragment) getSupportFragmentManager().findFragmentById(R.id.search_company);
        searchFragment.setAutoSearch(true);
        searchFragment.setCompanySelectListener(companyInfo -> {
            // Search selections return the name unchanged, without bracket normalization.
            setResult(RESULT_OK, new Intent().putExtra("get_company_name_key", companyInfo.getCompanyName()));
            finish();
        });

        EditText inputCompany = (EditText) findViewById(R.id.input_company);
        InputUtils.bindClearButton(inputCompany, findViewById(R.id.clear));
        inputCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed before it reaches the fragment.
                String keyword = inputCompany.getText().toString().trim();
                searchFragment.onKeywordChanged(keyword);
            }
        });
        inputCompany.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchFragment.search();
                SoftInputUtils.hideKeyboard(inputCompany);
            }
            // Returns false, so the IME's default handling of the action still runs.
            return false;
        });
        searchFragment.setHistoryClickListener(keyword -> {
            // Setting the text also fires afterTextChanged, which updates the fragment's keyword.
            inputCompany.setText(keyword);
            KeyboardUtils.showKeyboard(inputCompany);
        });

        findViewById(R.id.create_company).setOnClickListener(v -> {
            String companyName = inputCompany.getText().toString().trim();
            if (StringUtils.isEmpty(companyName)) {
                ToastUtils.show(R.string.company_name_not_null);
                return;
            }
            // Full-width brackets become ASCII ones, so "A（B）" returns as "A(B)". Neither
            // character is special in a regex.
            companyName = companyName.replaceAll("（", "(")
                    .replaceAll("）", ")");
            setResult(RESULT_OK, new Intent().putExtra("get_company_name_key", companyName));
            finish();
        });
    }
}
