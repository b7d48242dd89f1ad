/*
 * Fills a list row describing one country group: a name, a star rating, up to four flag-and-name
 * previews and a button leading to the full list. bind is the entry point; it hides the row for an
 * empty list and otherwise hands off to the button and preview helpers. All of them look up
 * children by id, so the row's layout must already be inflated.
 */
package com.fennovia.android.ui.query_circle.import_export_area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.StarLayout;
import com.fennovia.android.ui.query_circle.company_detail.CompanyGoodsMoreAreaActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表项，国家的分析界面
 * <p>
 * 小图标，名字，星星，[都是哪个国家]，所有国家按钮
 */
public class ImportExportAreaAnalyzeView extends LinearLayout {

    public ImportExportAreaAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定数据
     */
    public void bind(String name, int star, List<CountryItem> list) {
        // An empty list collapses the row with GONE, so it takes up no space.
        if (list.size() > 0) {
            setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.name)).setText(name);
            ((StarLayout) findViewById(R.id.star)).setStarCount(star);

            bindAllCountryButton(list, name);
            bindCountryPreviews(list);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 绑定所有国家的按钮
     */
    private void bindAllCountryButton(List<CountryItem> list, String name) {
        View allCountryButton = findViewById(R.id.all_country);
        // The button appears only when there are more items than the four preview slots; INVISIBLE
        // keeps its space when hidden.
        if (list.size() > 4) {
            allCountryButton.setVisibility(View.VISIBLE);

            // The full-list screen takes an ArrayList, so the click is wired only when the list
            // already is one.
            if (list instanceof ArrayList) {
                allCountryButton.setOnClickListener(
                        v -> CompanyGoodsMoreAreaActivity.start(getContext(), name, (ArrayList<CountryItem>) list));
            }
        } else {
            allCountryButton.setVisibility(View.INVISIBLE);
        }
    }

    private void bindCountryPreviews(List<CountryItem> list) {
        // The flag and name id arrays must stay index-aligned, because slot i uses flags[i] and
        // names[i] together.
        int[] flags = new int[]{
                R.id.country1, R.id.country2, R.id.country3, R.id.country4,
        };
        int[] names = new int[]{
                R.id.country1_name, R.id.country2_name, R.id.country3_name, R.id.country4_name,
        };
        int size = list.size();
        // Slots fill in order: with 2 items, slots 0 and 1 show data and slots 2 and 3 turn
        // INVISIBLE while keeping their space.
        for (int i = 0; i < 4; i++) {
            SimpleDraweeView draweeView = findViewById(flags[i]);
            TextView textView = findViewById(names[i]);

            if (i < size) {
                draweeView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);

                CountryItem item = list.get(i);
                CommonUtils.setImage(item.getFlagUrl(), draweeView);
                textView.setText(item.getName());
            } else {
                draweeView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
