/*
 * Shows a user's profile details: company block, contact methods, business-card images and, for
 * one's own profile, a completeness score. onCreateView inflates the layout once, keeps the views
 * in fields and adds long-press copying to every contact text; bindUserData then fills them.
 * bindUserData may run before the views exist: it only stores the data, and onCreateView binds it
 * after inflating. Set isSelf before binding, because it decides both the contact privacy check
 * and whether the score is written.
 */
package app.ui.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.ContactsBean;
import com.fennovia.android.bean.PhoneInfoBean;
import com.fennovia.android.bean.TalkSoftBean;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.ui.DreamApp;
import dream.base.widget.MoreTextView;

import app.base.BaseFragment;
import app.chat.text.CommonUtils;
import app.industry.select.AppUtils;

public class UserInfoFragment extends BaseFragment {

    /**
     * Inflated only once and reused. A non-null value makes onCreateView return the same tree, and
     * it also tells bindUserData that the views are ready to fill.
     */
    public View rootView;

    /**
     * The last data passed to bindUserData, kept so onCreateView can bind it after inflating.
     */
    public UserData userData;
    /**
     * True when the profile is the viewer's own: it lifts both privacy rules and turns on the
     * completeness score, and it is read during binding.
     */
    public boolean isSelf;

    /**
     * Company block: hidden when there is no company info, otherwise filled and made clickable.
     */
    public View companyLayout;
    public SimpleDraweeView companyIcon;
    public TextView companyName;
    public TextView companyNameEn;
    public MoreTextView companyMark;

    // 手机号
    public View telephone1Layout;
    /**
     * Three fixed phone slots: only the first three numbers in the contact list can appear, and
     * any further ones are not shown.
     */
    public TextView telephone1Text;
    public View telephone2Layout;
    public TextView telephone2Text;
    public View telephone3Layout;
    public TextView telephone3Text;
    // 邮箱
    public View emailLayout;
    public TextView emailText;
    // QQ
    public View qqLayout;
    public TextView qqText;
    // LinkedIn
    public View linkedinLayout;
    public TextView linkedinText;
    // 微博
    public View weiboLayout;
    public TextView weiboText;
    // 微信
    public View wechatLayout;
    public TextView wechatText;

    /**
     * Completeness prompt, written only when isSelf is true.
     */
    public TextView editInfoText;

    /**
     * Empty-state page, made visible only when the user has neither company info nor any contact
     * detail.
     */
    public EmptyDataPage2 emptyPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls, such as when the fragment's view is
        // recreated, get the cached tree back with its bound state intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_info, container, false);

            companyLayout = rootView.findViewById(R.id.company_layout);
            companyIcon = (SimpleDraweeView) rootView.findViewById(R.id.company_icon);
            companyName = (TextView) rootView.findViewById(R.id.company_name);
            companyNameEn = (TextView) rootView.findViewById(R.id.company_name_en);
            companyMark = (MoreTextView) rootView.findViewById(R.id.company_mark);
            companyMark.setMaxLine(3);

            telephone1Layout = rootView.findViewById(R.id.telephone1_layout);
            telephone1Text = (TextView) rootView.findViewById(R.id.input_telephone1);
            // Every contact text view gets long-press copying with the localized copy label and
            // completion message; the same call repeats for all eight contact text views below.
            PushHelper.setTextLongClickCopy(telephone1Text, DreamApp.getLocalizedString(R.string.copy), DreamApp.getLocalizedString(R.string.copy_complete), true);
            telephone2Layout = rootView.findViewById(R.id.telephone_layout2);
            telephone2Text = (TextView) rootView.findViewById(R.id.input_telephone2);
            PushHelper.setTextLongClickCopy(telephone2Text, DreamApp.getLocalizedString(R.string.copy), DreamApp.getLocalizedString(R.string.copy_complete), true);
            telephone3Layout = rootView.findViewById(R.id.telephone_layout3);
            telephone3Text = (TextView) rootView.findViewById(R.id.input_telephone3);
            PushHelper.setTextLongClickCopy(telephone3Text, DreamApp.getLocalizedString(R.string.copy), DreamApp.getLocalizedString(R.string.copy_complete), true);
            emailLayout = rootView.findViewById(R.id.email_layout);
            emailText = (TextView) rootView.findViewById(R.id.input_email);
            PushHelper.setTextLongClickCopy(emailText, DreamApp.getLocalizedString(R.string.copy), DreamApp.getLocalizedString(R.string.copy_complete), true);
            qqLayout = rootView.findViewById(R.id.qq_layout);
            qqText = (TextView) rootView.findViewById(R.id.input_qq);
            PushHelper.setTextLongClickCopy(qqText, DreamApp.getLocalizedString(R.string.copy), DreamApp.getLocalizedString(R.string.copy_complete), true);
            linkedinLayout = rootView.findViewById(R.id.linkedin_layout);
            linkedinText = (TextView) rootView.findViewById(R.id.input_linkedin);
            PushHelper.setTextLongClickCopy(linkedinText, DreamApp.getLocalizedString(R.string.copy), DreamApp.getLocalizedString(R.string.copy_complete), true);
            weiboLayout = rootView.findViewById(R.id.weibo_view);
            weiboText = (TextView) rootView.findViewById(R.id.input_weibo);
            PushHelper.setTextLongClickCopy(weiboText, DreamApp.getLocalizedString(R.string.copy), DreamApp.getLocalizedString(R.string.copy_complete), true);
            wechatLayout = rootView.findViewById(R.id.wechat_view);
            wechatText = (TextView) rootView.findViewById(R.id.input_wechat);
            PushHelper.setTextLongClickCopy(wechatText, DreamApp.getLocalizedString(R.string.copy), DreamApp.getLocalizedString(R.string.copy_complete), true);

            emptyPage = (EmptyDataPage2) rootView.findViewById(R.id.empty_page2);

            // The empty-state image and text are set once here, so bindUserData only needs to
            // change its visibility.
            emptyPage.getImageView().setImageResource(R.drawable.img_data_empty2);
            emptyPage.getInfoView().setText(R.string.empty_data2);

            // Binds data that arrived before the view was created, which pairs with bindUserData's
            // early return.
            if (userData != null) {
                bindUserData(this.userData);
            }
        }
        return rootView;
    }

    /**
     * Stores the data and, once the views exist, fills every section. userData must not be null,
     * because its company info is read at once. Calling it again rebinds: each section's
     * visibility is worked out again rather than assumed.
     */
    public void bindUserData(UserData userData) {
        this.userData = userData;

        // With no views yet there is nothing to fill; onCreateView calls back here after
        // inflating.
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.user_info_layout).setVisibility(View.VISIBLE);

        // hasBasic and hasCompany come only from company info. hasContact turns on for any shown
        // contact detail or card image. Together they decide the contact header, the divider and
        // the empty page.
        boolean hasBasic = false;
        boolean hasContact = false;
        boolean hasCompany = false;
        final UserData.CompanyInfo companyInfo = userData.getCompanyinfo();
        // Cleared first, so a listener from an earlier binding does not remain on the company
        // block when this user has no company.
        companyLayout.setOnClickListener(null);
        if (companyInfo == null) {
            companyLayout.setVisibility(View.GONE);
        } else {
            hasBasic = true;
            hasCompany = true;
            companyLayout.setVisibility(View.VISIBLE);
            CommonUtils.setImage(companyInfo.getPhoto(), companyIcon);

            AppUtils.setTextPairSmart(companyName, companyNameEn, companyInfo.getCompany_name_gov(), companyInfo.getCompany_name_en());

            String remark = companyInfo.getRemark();
            if (CommonUtils.isBlank(remark)) {
                companyMark.setVisibility(View.GONE);
            } else {
                companyMark.setVisibility(View.VISIBLE);
                companyMark.setText(remark);
            }

            // The listener takes the userData passed to this call, so a later rebind replaces it
            // with a new one.
            companyLayout.setOnClickListener(new CompanyHomeClickListener(this, userData));
        }

        // Privacy rule: "1" hides contact details from viewers who are neither the owner nor a
        // friend, and "2" hides them from everyone but the owner. Any other value, including null,
        // shows them. Example: privateType "1", isSelf false and isFriend true give isDeny false,
        // so the details show.
        String privateType = userData.getPrivatetype();
        boolean isDeny = false;
        if ("1".equals(privateType)) {
            if (!isSelf && !userData.isFriend()) {
                isDeny = true;
            }
        } else if ("2".equals(privateType)) {
            if (!isSelf) {
                isDeny = true;
            }
        }
        View contactView = rootView.findViewById(R.id.contact_layout);
        View contactDeny = rootView.findViewById(R.id.contact_hide_layout);
        // In the denied branch only the contact block and the hint change; the header, divider and
        // empty page are set only in the else branch.
        if (isDeny) {
            contactView.setVisibility(View.GONE);
            contactDeny.setVisibility(View.VISIBLE);
            TextView reasonView = (TextView) rootView.findViewById(R.id.contact_hide_reason);
            // The hint names the audience allowed to see the details, using the same privateType
            // values as the rule above.
            if ("1".equals(privateType)) {
                reasonView.setText(DreamApp.getFormattedString(R.string.other_set_permission_hint, DreamApp.getLocalizedString(R.string.only_friend_see)));
            } else if ("2".equals(privateType)) {
                reasonView.setText(DreamApp.getFormattedString(R.string.other_set_permission_hint, DreamApp.getLocalizedString(R.string.only_me_see)));
            }
        } else {
            contactView.setVisibility(View.VISIBLE);
            contactDeny.setVisibility(View.GONE);

            // 联系方式对象
            ContactsBean contactsBean = userData.getContact();
            // 手机
            PhoneInfoBean[] phones = contactsBean != null ? contactsBean.getPhone() : null;
            // count drives the three phone slots: slot n is visible only when count is greater
            // than n - 1. Example: two numbers show slots 1 and 2 and hide slot 3.
            int count = 0;
            if (phones != null) {
                count = phones.length;
            }
            boolean has = false;
            if (count > 0) {
                has = true;
                // The first slot sets hasContact as soon as one entry exists, even if its value is
                // empty; slots 2 and 3 set it only when their value is non-empty.
                hasContact = true;
            }
            telephone1Layout.setVisibility(has ? View.VISIBLE : View.GONE);
            String phone = "";
            if (has) {
                phone = phones[0].getValue();
            }
            telephone1Text.setText(phone);
            // Click listeners go on both the row and the text only when the number is non-null and
            // non-empty.
            if (phone != null && phone.length() > 0) {
                telephone1Layout.setOnClickListener(new CopyNumberClickListener(this, phone));
                telephone1Text.setOnClickListener(new CopyCodeClickListener(this, phone));
            }
            has = false;
            if (count > 1) {
                has = true;
            }
            telephone2Layout.setVisibility(has ? View.VISIBLE : View.GONE);
            phone = "";
            if (has) {
                phone = phones[1].getValue();
            }
            telephone2Text.setText(phone);
            if (phone != null && phone.length() > 0) {
                telephone2Layout.setOnClickListener(new CopyTextClickListener(this, phone));
                telephone2Text.setOnClickListener(new CopyNameClickListener(this, phone));
                hasContact = true;
            }
            has = false;
            if (count > 2) {
                has = true;
            }
            telephone3Layout.setVisibility(has ? View.VISIBLE : View.GONE);
            phone = "";
            if (has) {
                phone = phones[2].getValue();
            }
            telephone3Text.setText(phone);
            if (phone != null && phone.length() > 0) {
                telephone3Layout.setOnClickListener(new CopyLinkClickListener(this, phone));
                telephone3Text.setOnClickListener(new CopyIdClickListener(this, phone));
                hasContact = true;
            }
            // 邮箱
            String email = contactsBean != null ? contactsBean.getEmail() : null;
            // Email counts and shows only when it is not blank, while its listeners need just a
            // non-null, non-empty value.
            has = !CommonUtils.isBlank(email);
            if (has) {
                hasContact = true;
            }
            emailLayout.setVisibility(has ? View.VISIBLE : View.GONE);
            emailText.setText(has ? email : "");
            if (email != null && email.length() > 0) {
                emailLayout.setOnClickListener(new ShowDialogClickListener(this, email));
                emailText.setOnClickListener(new ShowConfirmDialogClickListener(this, email));
            }
            String qq = "";
            String wechat = "";
            String weibo = "";
            String linkedin = "";
            // Each messenger entry is matched by exact key and unknown keys are skipped; a
            // repeated key keeps the last value. Example: entries qq=1 then qq=2 leave qq as "2".
            TalkSoftBean[] talkSofts = contactsBean != null ? contactsBean.getTalkSoft() : null;
            if (talkSofts != null && talkSofts.length > 0) {
                for (TalkSoftBean talkSoft : talkSofts) {
                    // QQ
                    if ("qq".equals(talkSoft.getKey())) {
                        qq = talkSoft.getValue();
                    }
                    // 微信
                    else if ("weixin".equals(talkSoft.getKey())) {
                        wechat = talkSoft.getValue();
                    }
                    // 微博
                    else if ("weibo".equals(talkSoft.getKey())) {
                        weibo = talkSoft.getValue();
                    }
                    // linkedin
                    else if ("linkedin".equals(talkSoft.getKey())) {
                        linkedin = talkSoft.getValue();
                    }
                }
            }
            // hasWhat is reset before each messenger, so one filled field never makes the next row
            // visible.
            boolean hasWhat = false;
            // QQ
            if (!CommonUtils.isBlank(qq)) {
                hasContact = true;
                hasWhat = true;
            }
            qqLayout.setVisibility(hasWhat ? View.VISIBLE : View.GONE);
            qqText.setText(hasWhat ? qq : "");
            hasWhat = false;
            // 微信
            if (!CommonUtils.isBlank(wechat)) {
                hasContact = true;
                hasWhat = true;
            }
            wechatLayout.setVisibility(hasWhat ? View.VISIBLE : View.GONE);
            wechatText.setText(hasWhat ? wechat : "");
            hasWhat = false;
            // 微博
            if (!CommonUtils.isBlank(weibo)) {
                hasContact = true;
                hasWhat = true;
            }
            weiboLayout.setVisibility(hasWhat ? View.VISIBLE : View.GONE);
            weiboText.setText(hasWhat ? weibo : "");
            hasWhat = false;
            // LinkedIn
            if (!CommonUtils.isBlank(linkedin)) {
                hasContact = true;
                hasWhat = true;
            }
            linkedinLayout.setVisibility(hasWhat ? View.VISIBLE : View.GONE);
            linkedinText.setText(hasWhat ? linkedin : "");

            // 名片
            String img_up = userData.getCardUrl();
            String img_down = userData.getBackCardUrl();
            // 正反面是否存在
            boolean upExist = false;
            boolean downExist = false;
            // 上
            if (!CommonUtils.isBlank(img_up)) {
                upExist = true;
            }
            // 下
            if (!CommonUtils.isBlank(img_down)) {
                downExist = true;
            }
            // 存在
            if (upExist || downExist) {
                rootView.findViewById(R.id.user_info_card).setVisibility(View.VISIBLE);

                // 显示名片
                rootView.findViewById(R.id.card_layout).setVisibility(View.VISIBLE);

                // When both card sides exist, each gets its own image view with its own preview
                // listener.
                SimpleDraweeView imgUp = (SimpleDraweeView) rootView.findViewById(R.id.img_card1);
                SimpleDraweeView imgDown = (SimpleDraweeView) rootView.findViewById(R.id.img_card2);
                // 正面存在
                if (upExist) {
                    // 上
                    imgUp.setVisibility(View.VISIBLE);
                    CommonUtils.setImage(img_up, imgUp);

                    // 点击预览
                    imgUp.setOnClickListener(new PreviewImageClickListener(this, img_up));

                    // 下
                    if (downExist) {
                        imgDown.setVisibility(View.VISIBLE);
                        CommonUtils.setImage(img_down, imgDown);

                        // 点击预览
                        imgDown.setOnClickListener(new ViewImageClickListener(this, img_down));
                    }
                }
                // 仅仅存在下
                else {
                    // 上
                    imgUp.setVisibility(View.VISIBLE);
                    // Only the back exists here, so it is shown in the front image view.
                    CommonUtils.setImage(img_down, imgUp);

                    // 点击预览
                    imgUp.setOnClickListener(new ShowImageClickListener(this, img_down));
                }

                // Any card side counts as contact data, which keeps the contact header visible
                // even with no phone, email or messenger.
                hasContact = true;
            }

            // The header needs some contact data, and the divider needs both the company and
            // contact sections. Example: company info only hides the header and divider and keeps
            // the empty page hidden.
            rootView.findViewById(R.id.has_contact).setVisibility(hasContact ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.line).setVisibility(hasCompany && hasContact ? View.VISIBLE : View.GONE);

            // INVISIBLE rather than GONE keeps the empty page's space in the layout while it is
            // hidden; it shows only when neither company nor contact data exists.
            emptyPage.setVisibility(hasBasic || hasContact ? View.INVISIBLE : View.VISIBLE);
        }

        // Completeness score: it starts at 10 and adds 10 for each of nine items (company code,
        // job, any phone, email, any messenger entry, signature, card front, card back, avatar),
        // so it runs from 10 to 100. Example: company code and avatar only give 30. Unlike the
        // display above, phones and messenger entries score by array length alone, even when their
        // values are blank.
        if (isSelf) {

            // 获取信息完成度占比
            int score = 10;
            // 公司代码
            String companyCode = userData.getCompanyCode();
            // A text field counts when it is non-null and StringsKt.isBlank returns false for it.
            if (companyCode != null && !kotlin.text.StringsKt.isBlank(companyCode)) {
                // 已填写
                score += 10;
            }
            // 职位
            String postion = userData.getJob();
            if (postion != null && !kotlin.text.StringsKt.isBlank(postion)) {
                // 已填写
                score += 10;
            }
            // Phone, email and messenger can score only when a contact object exists; a null
            // contact adds nothing to the score.
            ContactsBean contactsBean = userData.getContact();
            if (contactsBean != null) {
                // 电话
                PhoneInfoBean[] phones = contactsBean.getPhone();
                if (phones != null && phones.length != 0) {
                    // 已填写
                    score += 10;
                }
                // 邮箱
                String email = contactsBean.getEmail();
                if (email != null && !kotlin.text.StringsKt.isBlank(email)) {
                    // 已填写
                    score += 10;
                }
                // 即时通讯工具
                TalkSoftBean[] talkSofts = contactsBean.getTalkSoft();
                if (talkSofts != null && talkSofts.length != 0) {
                    // 已填写
                    score += 10;
                }
            }
            // 签名
            String signature = userData.getSignature();
            if (signature != null && !kotlin.text.StringsKt.isBlank(signature)) {
                // 已填写
                score += 10;
            }
            // 名片正面
            String img_up = userData.getCardUrl();
            if (img_up != null && !kotlin.text.StringsKt.isBlank(img_up)) {
                // 已上传
                score += 10;
            }
            // 名片反面
            String img_down = userData.getBackCardUrl();
            if (img_down != null && !kotlin.text.StringsKt.isBlank(img_down)) {
                // 已上传
                score += 10;
            }
            // 头像
            String photo = userData.getPic();
            if (photo != null && !kotlin.text.StringsKt.isBlank(photo)) {
                // 已上传
                score += 10;
            }

            // 显示完备度
            editInfoText.setText(DreamApp.getFormattedString(R.string.edit_personal_info, score));
            // The score goes into the localized format string, and the click listener is replaced
            // on every binding.
            editInfoText.setOnClickListener(new OpenMyInfoClickListener(this));
        }

    }

}
