/*
 * A row view for one goods item that shows its HS code, name, import and export star ratings and
 * image, and opens the goods detail screen on tap. Child views are found in onFinishInflate, so
 * bind works only on an inflated instance and can be called again for new data.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import c.m.d.y7.PushHelper;
import com.fennovia.android.ui.goods4.Goods4DetailActivity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.StarLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;

public class CompanyGoods4View extends LinearLayout {

  private TextView innerGoodsCodeView;
  private TextView innerGoodsNameView;
  private View emptyView;
  private View importStartView;
  private View exportStartView;
  private StarLayout importStar;
  private StarLayout exportStar;
  private SimpleDraweeView goodsPicView;

  public CompanyGoods4View(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    innerGoodsCodeView = (TextView) findViewById(R.id.inner_goods_code);
    innerGoodsNameView = (TextView) findViewById(R.id.inner_goods_name);
    emptyView = findViewById(R.id.empty);
    importStartView = findViewById(R.id.import_goods_4_start);
    exportStartView = findViewById(R.id.export_goods_4_start);
    importStar = (StarLayout) findViewById(R.id.import_star);
    exportStar = (StarLayout) findViewById(R.id.export_star);
    goodsPicView = (SimpleDraweeView) findViewById(R.id.goods_pic);
  }

  /**
   * A star row appears only when its count is above zero, and emptyView appears when at least one
   * row does. With 3 import stars and 0 export stars, emptyView and the import row (three stars)
   * show and the export row is gone. With 0 and 0, all three are hidden.
   */
  public void bind(String goodsCode, String goodsName, int importStarNum, int exportStarNum, String goodsImgUrl) {
    innerGoodsCodeView.setText("HS " + goodsCode);
    innerGoodsNameView.setText(goodsName);

    emptyView.setVisibility(importStarNum > 0 || exportStarNum > 0 ? VISIBLE : GONE);
    if (importStarNum > 0) {
      importStartView.setVisibility(VISIBLE);
      importStar.setStarCount(importStarNum);
    } else {
      importStartView.setVisibility(GONE);
    }

    if (exportStarNum > 0) {
      exportStartView.setVisibility(VISIBLE);
      exportStar.setStarCount(exportStarNum);
    } else {
      exportStartView.setVisibility(GONE);
    }

    // The listener is replaced on every bind, so a reused view opens the code it was last bound
    // to.
    setOnClickListener(v -> PushHelper.startActivityWithString(getContext(), Goods4DetailActivity.class, goodsCode));

    CommonUtils.setImage(goodsImgUrl, goodsPicView);
  }
}
