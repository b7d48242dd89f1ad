/*
 * Shows two swipeable tabs: a scrollable introduction image and a list of three built-in
 * companies. Tapping a company opens its home page, passing that company's code. The adapter's
 * constructor fills the shared companies list. Binding reads rows from that list, and each row's
 * click handler looks up its entry there too. onCreate must set the inflater before the
 * RecyclerView asks the adapter for rows.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;
import app.base.BaseActivity;
import dream.base.widget.FixRatioImageView;
import dream.base.widget.adapter.ListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TradeServiceActivity extends BaseActivity {

    /**
     * Shared by the adapter and the view holders, which reach it as inner classes. It is filled
     * once, when onCreate builds the single adapter, so it holds three entries.
     */
    private List<CompanyInfo> companies = new ArrayList<>();
    /**
     * Set in onCreate before the adapter is attached; onCreateViewHolder uses it and would fail if
     * it were still null.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_service);
        inflater = LayoutInflater.from(this);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        // The image sits inside a NestedScrollView so a picture taller than the page can scroll
        // inside its tab.
        FixRatioImageView imageView = new FixRatioImageView(this, null);
        imageView.setImageResource(R.drawable.img_service_trade_info);
        NestedScrollView fl = new NestedScrollView(this);
        fl.addView(imageView);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new TradeServiceAdapter());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Pages and titles pair by index: page 0 is the image tab "服务介绍", page 1 is the company
        // list "推荐企业".
        ListPagerAdapter adapter = new ListPagerAdapter<>(new View[]{fl, recyclerView});
        adapter.setTitles(new String[]{"服务介绍", "推荐企业"});
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Called after the pager has its adapter, so the tabs can take their labels from the
        // adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class TradeServiceAdapter extends RecyclerView.Adapter<CompanyViewHolder> {

        // Fills the fixed list of recommended companies
        public TradeServiceAdapter() {
            // The variable is reused, but each entry gets a new object, so the three list items
            // stay distinct.
            CompanyInfo companyInfo = new CompanyInfo();
            companyInfo.iconUri = "res:///2131230983";
            companyInfo.name = "新兴铸管(上海)金属资源有限公司";
            companyInfo.description = "新兴铸管集团作为国务院国资委监管的中央企业，是集资产管理、资本运营和生产经营于一体的大型国有独资公司，由总后勤部管理的企业改制而成的，业务领域涉及金属冶炼及加工、矿产资源开发、纺织服装、装备制造及房地产开发等方面，主要产品有球墨铸铁管、管件、钢格板、钢材、工程机械、特种和专用车辆改装、油料器材、纺织品、服装、染整、皮革皮鞋、橡胶制品、装具等。所属企业遍布全国24个省区市和蒙古、印度、赞比亚等国家。集团目前拥有中国第一、世界第二的球墨铸管生产研发基地，国内最大的钢格板和后勤军需品、职业装、职业鞋靴生产研发基地，是中国领先的工程机械制造商。拥有2个国家级企业技术中心和1个企业博士后工作站，2009年被确定为国家创新型试点企业，2009年申请专利数量达到400项。现有员工约8万人。2009年集团公司在中央企业阵营的营业收入和利润排名居前50位左右。 新兴铸管（上海）金属资源有限公司作为其新成立所属子企业，主要从事再生资源贸易，金属材料及矿产品进出口，废旧金属拆解，实业投资，技术进出口等业务。公司以“有限投资、稳健发展、建设资源型企业”为发展目标，依托国内庞大的铜消费市场，以再生铜金属为进入金属贸易行业的切入点，通过发展矿山资源及再生金属资源的进口贸易，逐渐打造成具有国际竞争优势的贸易公司，并将在“十二五”末形成以再生有色金属原料进口贸易、拆解加工为主，以其他有色矿山资源、黑色再生金属及黑色矿山资源的贸易为辅的产业格局。现因公司业务发展需要，特开放以下岗位，向社会招募有志精英。";
            companyInfo.companyCode = "qql93128407";
            companies.add(companyInfo);

            companyInfo = new CompanyInfo();
            companyInfo.iconUri = "res:///2131230982";
            companyInfo.name = "浙江物产金属集团有限公司";
            companyInfo.description = "成立于1963年，于2003年改制为国有控股型企业。公司是2017年位居世界500强348位、中国最大的大宗商品流通服务集成商之一、浙江省政府直属的特大型国有企业、连续多年居浙江百强企业第1位的物产中大集团股份有限公司的主要成员企业，母公司已于2015年完成上市（股票简称：物产中大，代码：SH600704）。";
            companyInfo.companyCode = "qql09536128";
            companies.add(companyInfo);

            companyInfo = new CompanyInfo();
            companyInfo.iconUri = "res:///2131230984";
            companyInfo.name = "一重集团国际资源有限公司";
            companyInfo.description = "始建于1954年，是目前中央管理的涉及国家安全和国民经济命脉的国有重要骨干企业之一，拥有上市公司中国第一重型机械股份公司（601106.SH），是国家创新型试点企业、国家高新技术企业，拥有国家级企业技术中心、重型技术装备国家工程研究中心、国家能源重大装备材料研发中心。";
            companyInfo.companyCode = "qql830491582";
            companies.add(companyInfo);
        }

        @Override
        public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
            // only so the row's layout parameters resolve.
            return new CompanyViewHolder(inflater.inflate(R.layout.item_trade_service, parent, false));
        }

        @Override
        public void onBindViewHolder(CompanyViewHolder holder, int position) {
            // Adapter positions map straight to list indexes: position 2 shows the third company
            // added in the constructor.
            CompanyInfo companyInfo = companies.get(position);
            CommonUtils.setImage(companyInfo.iconUri, holder.logoView);
            holder.nameView.setText(companyInfo.name);
            holder.descView.setText(companyInfo.description);
        }

        @Override
        public int getItemCount() {
            // Returns 3 once the constructor has run.
            return companies.size();
        }
    }

    /**
     * An inner, non-static class, so the click handler can read companies and start the next
     * activity from the outer activity.
     */
    private class CompanyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView logoView;
        private TextView nameView;
        private TextView descView;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.service_company_icon);
            nameView = (TextView) itemView.findViewById(R.id.company_name);
            descView = (TextView) itemView.findViewById(R.id.company_desc);
            // Opens the detail page of the tapped company
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns -1 when the holder is not bound to a row. The range
                // check drops such clicks, as well as positions past the list's end, before
                // indexing.
                int pos = getAdapterPosition();
                if (pos < 0 || pos >= companies.size()) return;
                CompanyInfo companyInfo = companies.get(pos);
                CompanyHomeActivity.start(TradeServiceActivity.this, companyInfo.companyCode);
            });
        }
    }

    /**
     * Plain record of one row's data. Its private fields are still readable by the enclosing
     * activity's code because the class is nested.
     */
    private class CompanyInfo {
        private String iconUri, name, description, companyCode;
    }

}
