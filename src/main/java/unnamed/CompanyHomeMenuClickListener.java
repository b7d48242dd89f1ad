/*
 * Handles clicks on the company home screen's menu entries, with type choosing the action and
 * target holding the object it acts on. For all types but 1, target is a
 * CompanyHomeActivity.CompanyInfoHelper, and its activity supplies companyCode, tradeType and
 * companyData. For type 1, target is a PopupWindow. Most branches open another screen through
 * PushHelper.startActivityWithString with the company code, or through WebActivity.Companion.start
 * with a built URL. Any type outside 0 to 9 throws a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import c.m.d.y7.PushHelper;

import app.industry.select.AppUtils;

import com.fennovia.android.bean.CompanyData;
import com.fennovia.android.ui.company_home.CompanyDemandActivity;
import com.fennovia.android.ui.company_home.CompanyEmployeeActivity;
import com.fennovia.android.ui.company_home.CompanyFansActivity;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.company_home.CompanyOtherDetailActivity;
import com.fennovia.android.ui.salesman.SalesmanHomeActivity;

import dream.base.ui.web.WebActivity;

import java.net.URLEncoder;

public final class CompanyHomeMenuClickListener implements View.OnClickListener {
  /**
   * Picks the branch in onClick and so also decides which class target must be; a mismatched pair
   * fails with a ClassCastException at the cast.
   */
  public final int type;
  public final Object target;

  public CompanyHomeMenuClickListener(int type, Object obj) {
    this.type = type;
    this.target = obj;
  }

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        // The report URL appends companyCode and tradeType unencoded, so either one is sent as is,
        // and a null value becomes the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append("https://mp.portal.example/entiy-trade-report/?companycode=");
        sb.append(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyCode);
        sb.append("&tradetype=");
        sb.append(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.tradeType);
        String url = sb.toString();
        CompanyData.Data companyData = ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyData;
        // A null companyData passes null for both names into mergeCompanyNames rather than
        // skipping the page, so the web page still opens with whatever title that helper returns.
        String companyName = companyData != null ? companyData.getCompany() : null;
        CompanyData.Data companyData2 = ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyData;
        String title = AppUtils.mergeCompanyNames(companyName, companyData2 != null ? companyData2.getCompanyEn() : null);
        // Unlike type 7, this opens with the merged company names as the title and false as the
        // fourth argument.
        WebActivity.Companion.start(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity, url, title, false, "", "", "", null);
        return;
      case 1:
        ((PopupWindow) this.target).dismiss();
        return;
      case 2:
        ((CompanyHomeActivity.CompanyInfoHelper) this.target).toggleFollow((CompanyHomeActivity.CompanyInfoHelper) this.target, true);
        return;
      case 3:
        ((CompanyHomeActivity.CompanyInfoHelper) this.target).toggleFollow((CompanyHomeActivity.CompanyInfoHelper) this.target, false);
        return;
      case 4:
        // Types 4, 5, 6 and 9 open a different company screen with companyCode as the single
        // string extra.
        PushHelper.startActivityWithString(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity, CompanyOtherDetailActivity.class, ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyCode);
        return;
      case 5:
        PushHelper.startActivityWithString(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity, CompanyEmployeeActivity.class, ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyCode);
        return;
      case 6:
        PushHelper.startActivityWithString(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity, CompanyFansActivity.class, ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyCode);
        return;
      // The two company names are URL-encoded with the platform default charset; a missing one is
      // sent empty. companyCode is appended as is.
      case 7:
        WebActivity.Companion companion = WebActivity.Companion;
        CompanyHomeActivity companyHomeActivity = ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("https://mp.portal.example/china-import-food/food-permit?");
        sb2.append("companycode=");
        sb2.append(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyCode);
        sb2.append("&companyname=");
        CompanyData.Data companyData3 = ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyData;
        sb2.append(companyData3 != null && companyData3.getCompany() != null ? URLEncoder.encode(companyData3.getCompany()) : "");
        sb2.append("&companyname_en=");
        CompanyData.Data companyData4 = ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyData;
        sb2.append(companyData4 != null && companyData4.getCompanyEn() != null ? URLEncoder.encode(companyData4.getCompanyEn()) : "");
        String sb3 = sb2.toString();
        // Opens with an empty title and true as the fourth argument, unlike type 0.
        companion.start(companyHomeActivity, sb3, "", true, "", "", "", null);
        return;
      case 8:
        // Opens the salesman home only when companyData, its saleinfo and that saleinfo's userid
        // are all non-null. Any null along that chain returns without opening anything.
        CompanyData.Data companyData5 = ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyData;
        if (companyData5 != null) {
          CompanyData.SalesInfo saleinfo = companyData5.getSaleinfo();
          if (saleinfo != null) {
            String userid = saleinfo.getUserid();
            if (userid != null) {
              PushHelper.startActivityWithString(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity, SalesmanHomeActivity.class, userid);
              return;
            }
            return;
          }
          return;
        }
        return;
      case 9:
        PushHelper.startActivityWithString(((CompanyHomeActivity.CompanyInfoHelper) this.target).activity, CompanyDemandActivity.class, ((CompanyHomeActivity.CompanyInfoHelper) this.target).activity.companyCode);
        return;
      default:
        // A type outside 0 to 9 reaches this line and throws a NullPointerException.
        throw null;
    }
  }
}
