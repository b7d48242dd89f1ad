package app.certification;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.PhoneInfoBean;
import com.fennovia.android.bean.TalkSoftBean;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;

import dream.base.ui.DreamApp;

import java.util.ArrayList;

public final class SaveMyInfoClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        MyInfoActivity activity = this.activity;

        // 判断名字是否为空...
        String nickname = activity.nameInput.getText().toString().trim();
        // Name and company are required; English name, job and description may be empty.
        if (CommonUtils.isBlank(nickname)) {// 提醒填写姓名
            CommonUtils.showToast(R.string.name_not_null);
            return;
        }
        String nickEngName = activity.nameEnInput.getText().toString().trim();
        String companyName = activity.companyNameView.getText().toString().trim();
        if (CommonUtils.isBlank(companyName)) {// 提醒填写公司名字
            CommonUtils.showToast(R.string.company_not_null);
            return;
        }

        String postname = activity.jobInput.getText().toString().trim(); // 职位为空不提醒
        String description = activity.descInput.getText().toString().trim();

        // Both flags are reset before the two requests, so results from an earlier save cannot
        // finish the page early.
        activity.modified = false;
        activity.submitted = false;
        // Shown before enqueueing; only the second success or a failure closes it.
        activity.loadingDialog.show(R.string.save_user_info_now, true, false);

        // 提交第一个接口
        activity.enqueueCall(ApiConfig.userApi2.userUpdate(activity.originalPic, nickname, "", nickEngName,
                companyName, activity.companyCode, activity.countryCode, postname, description,
                activity.originalCardUrl, activity.originalBackCardUrl), new SaveInfoCallback(activity));

        // 提交第二个接口，QQ等
        String website =  activity.emailInput.getText().toString().trim();

        // The contact request is sent alongside the first one, without waiting for it.
        ArrayList<PhoneInfoBean> phoneList = new ArrayList<PhoneInfoBean>();
        activity.addPhone(phoneList, activity.phoneInput1);
        activity.addPhone(phoneList, activity.phoneInput2);
        activity.addPhone(phoneList, activity.phoneInput3);
        // An empty list serializes to "[]".
        String phones = DreamApp.gson.toJson(phoneList); // 电话，需要转成json格式
        // QQ等
        ArrayList<TalkSoftBean> softList = new ArrayList<TalkSoftBean>();
        // The last argument is a fixed key per service; only some display labels are localized.
        activity.addTalkSoft(softList, activity.qqInput, "QQ", "qq");
        activity.addTalkSoft(softList, activity.linkedinInput, "LinkedIn", "linkedin");
        activity.addTalkSoft(softList, activity.weiboInput, activity.getString(R.string.wei_bo), "weibo");
        activity.addTalkSoft(softList, activity.wechatInput, activity.getString(R.string.wechat), "weixin");
        String softs = DreamApp.gson.toJson(softList); // QQ等，需要转成json格式

        activity.enqueueCall(ApiConfig.userApi2.updateContacts(website, phones, softs),
                new SaveAllInfoCallback(activity));
    }

    public SaveMyInfoClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }
}
