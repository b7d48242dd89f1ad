/*
 * Declares the Retrofit service for group chats and meeting rooms. Each method posts a param
 * object as the request body, except getMeetingRoomList, which takes none. Each returns a Call
 * that does nothing until it is executed or enqueued.
 */
package app.api;

import com.fennovia.android.bean.CreateGroupChatBean;
import com.fennovia.android.bean.CreateGroupParam;
import com.fennovia.android.bean.GroupId;
import com.fennovia.android.bean.GroupInfoBean;
import com.fennovia.android.bean.GroupMemberBean;
import com.fennovia.android.bean.JoinGroupParam;
import com.fennovia.android.bean.MeetingRoomId;
import com.fennovia.android.bean.MeetingRoomInfoBean;
import com.fennovia.android.bean.MeetingRoomListBean;
import com.fennovia.android.bean.QuitGroupParam;
import com.fennovia.android.bean.RemoveGroupMemberParam;
import com.fennovia.android.bean.RenameGroupParam;
import com.fennovia.android.bean.SetNickInGroupParam;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * GroupId alone is the body for queryGroupMembers, dismissGroup and getGroupInfo, while join,
 * rename, member removal, nickname change and quit each take their own param type; short paths
 * such as create, query and quit resolve against the base URL of whichever Retrofit instance
 * builds this service.
 */
public interface GroupApi {
    //  创建群聊
    @POST("create")
    Call<CreateGroupChatBean> createGroup(@Body CreateGroupParam createGroupParam);

    //  获得群成员
    @POST("query")
    Call<GroupMemberBean> queryGroupMembers(@Body GroupId groupId);

    //  加入群聊
    @POST("join")
    Call<HttpResult> joinGroup(@Body JoinGroupParam joinGroupParam);

    //  更改群名
    @POST("changegroupname")
    Call<HttpResult> changeGroupName(@Body RenameGroupParam renameGroupParam);

    //  解散群聊
    @POST("dismiss")
    Call<HttpResult> dismissGroup(@Body GroupId groupId);

    //剔除群聊
    @POST("remove")
    Call<HttpResult> removeGroupMember(@Body RemoveGroupMemberParam removeGroupMemberParam);

    // 修改群昵称
    @POST("changenickname")
    Call<HttpResult> changeNickname(@Body SetNickInGroupParam setNickInGroupParam);

    // 获取群信息
    @POST("getgroupinfo")
    Call<GroupInfoBean> getGroupInfo(@Body GroupId groupId);

    // 退出群
    @POST("quit")
    Call<HttpResult> quitGroup(@Body QuitGroupParam quitGroupParam);

    // 获取会议室列表
    @POST("getmeetroomlst")
    Call<MeetingRoomListBean> getMeetingRoomList();

    // 获取企业会议室信息
    @POST("getmeetroominfo")
    Call<MeetingRoomInfoBean> getMeetingRoomInfo(@Body MeetingRoomId meetingRoomCodeParam);
}
