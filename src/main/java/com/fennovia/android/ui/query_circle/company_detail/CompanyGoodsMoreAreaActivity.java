/*
 * Shows a plain list of countries or regions that arrive in the launching intent, under a title
 * from the same intent, without any network request. start packs the title and the list as extras,
 * onCreate reads both back, and CountryAdapter draws each item's icon and name.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.import_export_area.CountryItem;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示全部国家/地区列表
 */
public class CompanyGoodsMoreAreaActivity extends BaseActivity {

    private LayoutInflater inflater;

    /**
     * The list is passed as an ArrayList because the extra must be Serializable, so its
     * CountryItem elements must be serializable as well.
     */
    public static void start(Context context, String title, ArrayList<CountryItem> countryList) {
        Intent intent = new Intent(context, CompanyGoodsMoreAreaActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("country_list", countryList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_goods_more_area);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // An unchecked cast of the "country_list" extra; if it is absent the list is null and the
        // adapter shows zero rows.
        List<CountryItem> countryList = (List<CountryItem>) intent.getSerializableExtra("country_list");

        ((TextView) findViewById(R.id.top_title)).setText(title);
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.recycler_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(new CountryAdapter(countryList));
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryViewHolder> {
        /**
         * Fixed for the activity's lifetime; there is no way to replace it after construction.
         */
        private List<CountryItem> countries;

        private CountryAdapter(List<CountryItem> countries) {
            this.countries = countries;
        }

        @Override
        public int getItemCount() {
            return countries == null ? 0 : countries.size();
        }

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountryViewHolder(inflater.inflate(R.layout.item_company_goods_more_area, parent, false));
        }

        @Override
        public void onBindViewHolder(CountryViewHolder viewHolder, int position) {
            CountryItem countryItem = countries.get(position);
            CommonUtils.setImage(countryItem.getIconUrl(), viewHolder.iconView);
            viewHolder.nameView.setText(countryItem.getName());
        }
    }

    private class CountryViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iconView;
        private TextView nameView;

        private CountryViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
