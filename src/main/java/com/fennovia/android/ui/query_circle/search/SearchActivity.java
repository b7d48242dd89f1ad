/*
 * Hosts one search box over three tabbed result pages, in pager order goods, companies and users.
 * Every trimmed edit in the box is pushed to all three fragments. The keyboard search action runs
 * a search only on the visible tab. Changing tabs turns auto-search on for the newly selected
 * fragment alone, and reruns its search if the keyword changed since its last search. The starting
 * tab comes from the "index" extra.
 */
package com.fennovia.android.ui.query_circle.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fennovia.android.R;

import app.base.BaseActivity;
import dream.base.util.ClearButtonUtils;
import dream.base.util.EditTextUtils;
import dream.base.util.KeyboardUtils;
import dream.base.widget.adapter.FragmentTabAdapter;

/**
 * 搜索Activity
 */

public class SearchActivity extends BaseActivity {
    /**
     * index is the starting tab, passed to ViewPager.setCurrentItem in onCreate; the pager order
     * below makes 0 goods, 1 companies and 2 users.
     */
    public static void start(Context context, int index) {
        Intent data = new Intent(context, SearchActivity.class);
        data.putExtra("index", index);
        context.startActivity(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        final EditText inputKey = (EditText) findViewById(R.id.input_key);
        findViewById(R.id.cancel).setOnClickListener(v -> finish());

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        final SearchGoodsFragment goodsFragment = new SearchGoodsFragment();
        // Goods starts with auto-search on because tab 0 is the pager's default page before any
        // onPageSelected call.
        goodsFragment.setAutoSearch(true);
        // Setting the text fires afterTextChanged, so a history pick reaches all three fragments,
        // not only this one; keyboard and focus are then dropped.
        goodsFragment.setOnHistoryClickListener(word -> {
            inputKey.setText(word);
            KeyboardUtils.hide(inputKey);
            EditTextUtils.clearFocus(inputKey);
        });

        final SearchCompanyFragment companyFragment = new SearchCompanyFragment();
        companyFragment.setHistoryClickListener(word -> {
            inputKey.setText(word);
            KeyboardUtils.hide(inputKey);
            EditTextUtils.clearFocus(inputKey);
        });

        final SearchUserFragment userFragment = new SearchUserFragment();
        userFragment.setOnHistoryClickListener(word -> {
            inputKey.setText(word);
            KeyboardUtils.hide(inputKey);
            EditTextUtils.clearFocus(inputKey);
        });

        ClearButtonUtils.bind(inputKey, findViewById(R.id.clear));

        inputKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming turns a keyword of only spaces into an empty string, and the fragments
                // do not search for an empty string.
                String keyword = inputKey.getText().toString().trim();
                goodsFragment.setKeyword(keyword);
                companyFragment.onKeywordChanged(keyword);
                userFragment.setKeyword(keyword);
            }
        });

        // Only the search action is handled. Any position other than 0 or 1 falls to the user tab.
        // Returning false leaves the event unconsumed.
        inputKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                int position = viewPager.getCurrentItem();
                if (position == 0) {
                    goodsFragment.search(true);
                } else if (position == 1) {
                    companyFragment.search();
                } else {
                    userFragment.search();
                }
                EditTextUtils.clearFocus(inputKey);
            }

            return false;
        });

        // This array order fixes the tab indices used by start(), the editor action and
        // onPageSelected; the titles from search_sub_title are expected in the same order.
        FragmentTabAdapter adapter = new FragmentTabAdapter<>(getSupportFragmentManager(),
                new Fragment[]{goodsFragment, companyFragment, userFragment});
        adapter.setTitles(getResources().getStringArray(R.array.search_sub_title));
        viewPager.setAdapter(adapter);

        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        // Only onPageSelected has work to do here; the other two callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All three are turned off first so that exactly one fragment auto-searches after
                // a tab change. For example, typing "abc" on tab 0 and then selecting tab 1 runs
                // the company search for "abc" once, because its last searched keyword differs.
                goodsFragment.setAutoSearch(false);
                companyFragment.setAutoSearch(false);
                userFragment.setAutoSearch(false);
                if (position == 0) {
                    inputKey.setHint(R.string.search_goods_hint);
                    goodsFragment.setAutoSearch(true);
                    goodsFragment.searchIfChanged();
                } else if (position == 1) {
                    inputKey.setHint(R.string.input_company_hint);
                    companyFragment.setAutoSearch(true);
                    companyFragment.searchIfChanged();
                } else {
                    inputKey.setHint(R.string.search_user);
                    userFragment.setAutoSearch(true);
                    userFragment.searchIfChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the listener is added, so opening on tab 1 or 2 goes through onPageSelected
        // and sets that tab's hint and auto-search. Opening on tab 0 relies on the goods
        // auto-search set above.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
