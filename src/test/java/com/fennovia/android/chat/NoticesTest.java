/*
 * Robolectric tests for the red dots on MainActivity's message tab and the screens they lead to.
 * Each test creates its notices through the app's own API calls made by another account. It then
 * builds MainActivity as the receiving account, opens the message tab and checks view visibility.
 */
package com.fennovia.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ApiConfig;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.AddDemandCommentParam;
import com.fennovia.android.bean.CompanyEmployeeParam;
import com.fennovia.android.bean.DemandData;
import com.fennovia.android.bean.PublishData;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.message.NewFriendActivity;
import com.fennovia.android.ui.notify.DemandMsgActivity;
import com.fennovia.android.ui.notify.SystemMsgActivity;

/** M12: the message tab's notice hub: red dots for a friend request, a demand comment and a system notice, and their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h12000dp")
public class NoticesTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
        // These stored values match the ones MessagesTest.pastTheGuides writes, and they are set
        // before any MainActivity is built.
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        PushHelper.saveBoolean("create_group_chat_guide", false);
        PushHelper.saveBoolean("create_new_msg_guide", false);
    }

    @Test
    public void aCommentAndAFriendRequestLightTheirDotsAndOpenTheirScreens() throws Exception {
        // me posts one demand with a single code in its list. It then reads that demand back as
        // item 0 of page 1, page size 10, of its own demands, which holds only that one.
        RegisterOrLoginData me = People.newUser();
        PublishData post = new PublishData();
        post.setRemark("Buying 500 kg of dried ginger");
        post.setHslist(new ArrayList<>(java.util.Arrays.asList("091011")));
        ApiConfig.demandApi.addDemand(post).execute();
        DemandData mine = ApiConfig.demandApi.getDemandByUser(People.id(me), 1, 10).execute().body().getDatas().get(0);
        // A second account comments on the demand and sends me a friend request. People.as(me)
        // returns to the receiver before the screens are built.
        People.newUser();
        ApiConfig.demandApi.addComment(new AddDemandCommentParam(mine.getDemandid(), "We can ship in May",
                new ArrayList<>(), "", "")).execute();
        ApiConfig.userApi2.sendAFR(People.id(me), "", "hello").execute();
        People.as(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        main.findViewById(R.id.message).performClick();
        Screens.settle(600);
        // A comment and a request must light the demand count, the top count and the new friend
        // dot. The system count stays invisible because no system notice was sent.
        assertEquals(View.VISIBLE, main.findViewById(R.id.demand_msg_count).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.system_msg_count).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_notify_count).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_friend_red_dot).getVisibility());

        main.findViewById(R.id.demand_comment_msg).performClick();
        // Each row must start its own screen, checked by the class name of the started component.
        assertEquals(DemandMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.new_friend).performClick();
        assertEquals(NewFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSystemNoticeLightsTheSystemDotUntilItIsRead() throws Exception {
        OwnServer.use();
        People.seedUser("13900000002"); // the admin of C1007 lets a colleague spend the company's coins
        // The employee right granted here is what the account seeded next must see as a system
        // notice.
        ApiConfig.companyApi.addEmployeeAuth(new CompanyEmployeeParam("C1007", "8613900000093")).execute();
        People.seedUser("13900000093");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        main.findViewById(R.id.message).performClick();
        Screens.settle(600);
        assertEquals(View.VISIBLE, main.findViewById(R.id.system_msg_count).getVisibility());

        main.findViewById(R.id.system_msg_layout).performClick();
        // The notice screen must show the granted right. After moving to the mine tab and back,
        // the system count must be invisible, since the notice has now been read.
        assertTrue(Ui.screen(Ui.next(main, SystemMsgActivity.class)).toString().contains("You may now spend the coins of Pearl River Electronics"));
        main.findViewById(R.id.mine).performClick();
        main.findViewById(R.id.message).performClick();
        Screens.settle(600);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.system_msg_count).getVisibility());
    }
}
