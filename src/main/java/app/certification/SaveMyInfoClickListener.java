/*
 * Validates MyInfoActivity's form and saves it with two requests sent back to back: userUpdate for
 * the profile fields and updateContacts for website, phones and chat accounts. Both completion
 * flags are reset before either request starts, so the two callbacks can tell which one finished
 * last. The spinner shown here is dismissed by those callbacks.
 */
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
        String nickname = activity.mNameEdit.getText().toString().trim();
        // Name and company name are required. A blank one returns before any flag is reset or
        // request sent, while job and description may be empty.
        if (CommonUtils.isBlank(nickname)) {// 提醒填写姓名
            CommonUtils.showToast(R.string.name_not_null);
            return;
        }
        String nickEngName = activity.mNameEnEdit.getText().toString().trim();
        String companyName = activity.mCompanyNameView.getText().toString().trim();
        if (CommonUtils.isBlank(companyName)) {// 提醒填写公司名字
            CommonUtils.showToast(R.string.company_not_null);
            return;
        }

        String postname = activity.mJobEditText.getText().toString().trim(); // 职位为空不提醒
        String description = activity.mPersonalDescEditText.getText().toString().trim();

        // Must run before enqueueing; a true left over from an earlier save would let the first
        // response finish the screen too early.
        activity.mModified = false;
        activity.mSubmitted = false;
        activity.mLoadingDialog.showSpinnerDialog(R.string.save_user_info_now, true, false);

        // 提交第一个接口
        activity.enqueueCall(ApiConfig.userApi2.userUpdate(activity.mOriginalPic, nickname, "", nickEngName,
                companyName, activity.mCompanyCode, activity.mCountryCode, postname, description,
                activity.mOriginalCardUrl, activity.mOriginalBackCardUrl), new SaveInfoCallback(activity));

        // 提交第二个接口，QQ等
        String website =  activity.mEmailEditText.getText().toString().trim();

        ArrayList<PhoneInfoBean> phoneList = new ArrayList<PhoneInfoBean>();
        // The three phone fields go to addPhone in order, so the list follows field order.
        activity.addPhone(phoneList, activity.mTelephoneEditText1);
        activity.addPhone(phoneList, activity.mTelephoneEditText2);
        activity.addPhone(phoneList, activity.mTelephoneEditText3);
        // The shared Gson turns the list into a JSON array string, for example "[]" when no phone
        // was added.
        String phones = DreamApp.gson.toJson(phoneList); // 电话，需要转成json格式
        // QQ等
        ArrayList<TalkSoftBean> softList = new ArrayList<TalkSoftBean>();
        // Each chat account is added with a display label and a key. The QQ and LinkedIn labels
        // are fixed, while the weibo and wechat labels come from string resources.
        activity.addTalkSoft(softList, activity.mQQEditText, "QQ", "qq");
        activity.addTalkSoft(softList, activity.mLinkedInEditText, "LinkedIn", "linkedin");
        activity.addTalkSoft(softList, activity.mWeiboEditText, activity.getString(R.string.wei_bo), "weibo");
        activity.addTalkSoft(softList, activity.mWeChatEditText, activity.getString(R.string.wechat), "weixin");
        String softs = DreamApp.gson.toJson(softList); // QQ等，需要转成json格式

        // Enqueued right after the profile request without waiting for it, so either callback may
        // run first.
        activity.enqueueCall(ApiConfig.userApi2.updateContacts(website, phones, softs),
                new SaveAllInfoCallback(activity));
    }

    public SaveMyInfoClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }
}
