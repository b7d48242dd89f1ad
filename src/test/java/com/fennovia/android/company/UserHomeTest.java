/*
 * Takes a person's home screen through the friend lifecycle, with two accounts signed in by turns.
 * As a stranger, the visitor sees the operations screen without a delete entry and sends a friend
 * request. The other account then accepts through addFriend, and the visitor chats, deletes the
 * friend and reaches the complaint screen. open builds the home with the user_id and index extras,
 * settles it and lays it out. Each next screen is read through OwnCompanyTest.next.
 */
package com.fennovia.android.company;

import com.fennovia.android.Accounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.FriendBean;
import com.fennovia.android.ui.complaint.ComplaintActivity;
import com.fennovia.android.ui.user_home.AddFriendActivity;
import com.fennovia.android.ui.user_home.UserHomeActivity;
import com.fennovia.android.ui.user_home.UserOperationActivity;

/** C6: a person's home as the lists open it (user_id, index): add friend, chat, delete friend (offered to friends alone), complain. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    /**
     * The id of the person whose home is opened. The chat check looks for it in the started
     * intent's data string.
     */
    static final String ZHOU = "8613900000002";

    static UserHomeActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class);
        intent.putExtra("user_id", userId).putExtra("index", 0);
        UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        Screens.settle(400);
        return People.laidOut(activity);
    }

    @Test
    public void addAFriendChatThenDeleteTheFriendAndComplain() throws Exception {
        // Signs in by country code and number. The same account is signed in again once the other
        // side has accepted.
        Accounts.signInByCode("49", "1510000004");
        UserHomeActivity home = open(ZHOU);
        assertTrue(Screens.screen(home).toString(), Screens.screen(home).contains("ZhouMin"));
        // Before any friendship, the operations screen must offer Complaint but not Delete friend.
        home.findViewById(R.id.right_image2_layout).performClick();
        UserOperationActivity stranger = OwnCompanyTest.next(home, UserOperationActivity.class);
        assertFalse(Screens.screen(stranger).contains("Delete friend"));
        assertTrue(Screens.screen(stranger).contains("Complaint"));
        home.findViewById(R.id.add_friend).performClick();
        AddFriendActivity add = OwnCompanyTest.next(home, AddFriendActivity.class);
        ((EditText) add.findViewById(R.id.input)).setText("Anna from Nordhafen");
        // right_txt sends the request together with the typed message.
        add.findViewById(R.id.right_txt).performClick();
        Screens.settle(300);

        // The other account accepts by calling addFriend with the visitor's id, the code joined to
        // the number: "49" + "1510000004" gives "491510000004".
        Accounts.signInByCode("86", "13900000002");
        ApiConfig.userApi2.addFriend("491510000004").execute();
        Accounts.signInByCode("49", "1510000004");
        // The home is opened again so that it is built with the new friend state, not the state of
        // the earlier screen.
        home = open(ZHOU);
        home.findViewById(R.id.send_msg).performClick();
        // The chat tap starts an intent whose data string contains the person's id.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().contains(ZHOU));

        home.findViewById(R.id.right_image2_layout).performClick();
        UserOperationActivity more = OwnCompanyTest.next(home, UserOperationActivity.class);
        assertTrue(Screens.screen(more).toString(), Screens.screen(more).contains("Delete friend"));
        more.findViewById(R.id.delete_friend).performClick();
        // The confirm dialog's sure button performs the delete. The friend list fetched through
        // the API afterwards must no longer hold the id.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(300);
        FriendBean friends = ApiConfig.userApi2.getFriend().execute().body();
        for (FriendBean.Data f : friends.getDatas()) assertFalse(ZHOU.equals(f.getUserId()));

        // The same operations screen then offers Complaint, and the started component must be
        // ComplaintActivity.
        more.findViewById(R.id.complaint).performClick();
        Intent complaint = shadowOf(more).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
    }
}
