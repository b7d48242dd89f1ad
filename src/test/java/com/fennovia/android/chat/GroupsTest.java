/*
 * Robolectric tests for group chats built by a user with two friends. The setup makes b and c,
 * then a, and befriends a with both. createGroup picks b and c on the friends screen in create
 * mode and returns the conversation that follows. Results are checked against the group API
 * through members, which reads a group's member list and keeps only the user ids.
 */
package com.fennovia.android.chat;

import static com.fennovia.android.chat.People.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.GroupMemberBean;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.message.ConversationActivity;
import com.fennovia.android.ui.message.ConversationGroupSettingActivity;
import com.fennovia.android.ui.message.FriendsActivity;
import com.fennovia.android.ui.message.RemoveGroupMemberActivity;
import com.fennovia.android.bean.GroupId;

/** M7-M10: creating a group from friends, managing it, inviting friends, removing members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h12000dp")
public class GroupsTest {

    private RegisterOrLoginData a, b, c;

    @Before
    public void threeFriends() throws Exception {
        AccountManager.instance = new AccountManager();
        b = People.newUser();
        c = People.newUser();
        a = People.newUser();
        People.befriend(a, b);
        People.befriend(a, c);
    }

    /**
     * Returns the member ids in the order the server lists them; callers only test size and
     * membership.
     */
    static List<String> members(String groupId) throws Exception {
        List<String> ids = new ArrayList<>();
        for (GroupMemberBean.Data d : ApiConfig.groupApi.queryGroupMembers(new GroupId(groupId)).execute().body().getDatas()) {
            ids.add(d.getUserid());
        }
        return ids;
    }

    private ConversationActivity createGroup() {
        // The is_create_group_chat extra puts the friends screen into picking several friends.
        // Tapping both rows and then the right-hand action is expected to start the new group's
        // conversation.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FriendsActivity.class);
        intent.putExtra("is_create_group_chat", true);
        FriendsActivity pick = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        Screens.settle(400);
        Ui.clickRow(pick, People.name(b));
        Ui.clickRow(pick, People.name(c));
        pick.findViewById(R.id.right_txt).performClick();
        Screens.settle(400);
        return Ui.next(pick, ConversationActivity.class);
    }

    @Test
    public void twoPickedFriendsMakeAGroupChatOfThree() throws Exception {
        ConversationActivity chat = createGroup();
        assertEquals("group", chat.conversationType);
        // The default title joins the creator's name and both picked names with 、, so creator X
        // and friends Y and Z give X、Y、Z. The member count must be three: the creator plus b and
        // c.
        String name = AccountManager.instance.userData.getName() + "、" + People.name(b) + "、" + People.name(c);
        assertEquals(name, chat.titleView.getText().toString());
        List<String> ids = members(chat.targetId);
        assertEquals(3, ids.size());
        assertTrue(ids.contains(id(b)) && ids.contains(id(c)));
    }

    @Test
    public void theOwnerRenamesTheGroupSetsANicknameInvitesAFriendAndRemovesAMember() throws Exception {
        // A fourth friend, d, is added first so there is someone left to invite once the group
        // exists.
        RegisterOrLoginData d = People.newUser();
        People.befriend(a, d);
        ConversationActivity chat = createGroup();
        String groupId = chat.targetId;
        chat.findViewById(R.id.right_image).performClick();
        ConversationGroupSettingActivity settings = Ui.next(chat, ConversationGroupSettingActivity.class);

        settings.findViewById(R.id.group_name_layout).performClick();
        // Each settings row opens an input answered through Ui.confirm. The new group name must
        // appear both in settings and in the title of the chat still open behind it.
        Ui.confirm("Denim buyers");
        assertEquals("Denim buyers", ((TextView) settings.findViewById(R.id.group_name)).getText().toString());
        assertEquals("Denim buyers", chat.titleView.getText().toString());
        settings.findViewById(R.id.layout_name_in_group).performClick();
        Ui.confirm("Boss");
        Screens.settle(300);
        assertEquals("Boss", ((TextView) settings.findViewById(R.id.name_in_group)).getText().toString());

        RecyclerView grid = settings.findViewById(R.id.recycler_view);
        // A RecyclerView only has view holders for positions that were laid out, so the decor view
        // is laid out before a tile is looked up. With three members, position 3 is expected to
        // open the friend picker.
        Ui.layOut(settings.getWindow().getDecorView());
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        FriendsActivity invite = Ui.next(settings, FriendsActivity.class);
        Ui.clickRow(invite, People.name(d));
        invite.findViewById(R.id.right_txt).performClick();
        Screens.settle(400);
        assertTrue(members(groupId).contains(id(d)));

        // Settings is reopened so its grid reflects four members, and position 5 is then expected
        // to open the removal screen. Removing b from four leaves three, with d still among them.
        chat.findViewById(R.id.right_image).performClick();
        settings = Ui.next(chat, ConversationGroupSettingActivity.class);
        grid = settings.findViewById(R.id.recycler_view);
        Ui.layOut(settings.getWindow().getDecorView());
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        RemoveGroupMemberActivity remove = Ui.next(settings, RemoveGroupMemberActivity.class);
        Ui.clickRow(remove, People.name(b));
        remove.findViewById(R.id.right_txt).performClick();
        // The prompt that follows the removal is answered with no text.
        Ui.confirm(null);
        List<String> left = members(groupId);
        assertEquals(3, left.size());
        assertTrue(!left.contains(id(b)) && left.contains(id(d)));
    }
}
