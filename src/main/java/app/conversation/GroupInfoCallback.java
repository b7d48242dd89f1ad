/*
 * Pushes a fetched group's id, name and portrait into RongIM's group info cache. The constructor
 * keeps nothing of its activity argument.
 */
package app.conversation;

import android.net.Uri;

import com.fennovia.android.bean.GroupInfoBean;
import com.fennovia.android.ui.message.ConversationActivity;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import retrofit2.Call;
import retrofit2.Response;

public class GroupInfoCallback extends ResultCallback<GroupInfoBean> {

    public GroupInfoCallback(ConversationActivity activity) {
    }

    @Override
    public void onSuccess(Call<GroupInfoBean> call, Response<GroupInfoBean> response, GroupInfoBean result) {
        GroupInfoBean.Data data = result.getDatas();
        // Null data leaves the RongIM cache unchanged.
        if (data != null) {
            String groupId = data.getGroupid();
            String groupName = data.getGroupname();
            Uri portraitUri = null;
            String imageUrl = data.getImgurl();
            // A blank image path leaves the portrait null. Otherwise the path goes through
            // ApiConfig.resolveApiUrl and is parsed into a Uri.
            if (!CommonUtils.isBlank(imageUrl)) {
                portraitUri = Uri.parse(ApiConfig.resolveApiUrl(imageUrl));
            }
            // RongCloud
            RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, groupName, portraitUri));
        }
    }
}
