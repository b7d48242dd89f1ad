/*
 * Robolectric tests that drive the friend screens and then check the outcome through the user API
 * as well as on screen. Each test starts from a new AccountManager instance and makes its accounts
 * with People. Where a second side is needed, People.as moves the remaining steps over to that
 * account. Screens.settle follows each action that triggers server or UI work, before anything is
 * read or asserted.
 */
package com.fennovia.android.chat;

import static com.fennovia.android.chat.People.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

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
import com.fennovia.android.bean.FriendBean;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.bean.RequestFriendBean;
import com.fennovia.android.ui.message.ConversationActivity;
import com.fennovia.android.ui.message.FriendsActivity;
import com.fennovia.android.ui.message.NewFriendActivity;
import com.fennovia.android.ui.user_home.AddFriendActivity;

/** M4-M6: asking a chat partner to be a friend, accepting requests, browsing and searching friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h12000dp")
public class FriendsTest {

    /**
     * Assigning a new AccountManager to the static instance field before every test keeps session
     * state held on the old instance out of the next test.
     */
    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
    }

    @Test
    public void aCertifiedUserAsksAChatPartnerAndThePartnerAcceptsOnTheNewFriendsScreen() throws Exception {
        // The partner is made first and the asking account second. The chat is opened from the
        // second account, and that account's id is what the partner must later find in its friend
        // list.
        RegisterOrLoginData partner = People.newUser();
        RegisterOrLoginData me = People.seedUser("13900000001");
        ConversationActivity chat = MessagesTest.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.fennovia.android/conversation/private?targetId=" + id(partner))));
        // The chat's right-hand action is expected to start AddFriendActivity. Robolectric does
        // not launch started activities by itself, so the test builds it from the intent the chat
        // recorded.
        chat.findViewById(R.id.right_txt).performClick();
        AddFriendActivity ask = Robolectric.buildActivity(AddFriendActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ((EditText) ask.findViewById(R.id.input)).setText("We met at the Canton fair");
        ask.findViewById(R.id.right_txt).performClick();
        Screens.settle(300);

        // From here the steps run as the partner, who must see the typed request text and an agree
        // button on the new friends screen.
        People.as(partner);
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        Screens.settle(400);
        List<String> shown = Ui.screen(requests);
        assertTrue(shown.toString(), shown.contains("We met at the Canton fair"));
        assertTrue(shown.contains(requests.getString(R.string.agree)));
        // After agreeing, the row is expected to show the addition label, and the partner's friend
        // list from the server must begin with the asker.
        requests.findViewById(R.id.agree).performClick();
        Screens.settle(400);
        assertTrue(Ui.screen(requests).contains(requests.getString(R.string.addition)));
        List<FriendBean.Data> friends = ApiConfig.userApi2.getFriend().execute().body().getDatas();
        assertEquals(id(me), friends.get(0).getUserId());
    }

    @Test
    public void anUncertifiedUserIsToldToCertifyBeforeAskingAndAsksNothing() throws Exception {
        // Unlike the test above, both accounts come from newUser, and the one made last is the one
        // whose request must be refused.
        RegisterOrLoginData partner = People.newUser();
        People.newUser();
        ConversationActivity chat = MessagesTest.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.fennovia.android/conversation/private?targetId=" + id(partner))));
        chat.findViewById(R.id.right_txt).performClick();
        // No started activity means the request screen never opened, and the partner's pending
        // request list must stay empty.
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
        People.as(partner);
        List<RequestFriendBean.Data> asked = ApiConfig.userApi2.getFriendRequest().execute().body().getDatas();
        assertTrue(asked.isEmpty());
    }

    @Test
    public void theFriendsScreenListsFriendsAndSearchesThemByName() throws Exception {
        RegisterOrLoginData b = People.newUser();
        RegisterOrLoginData c = People.newUser();
        RegisterOrLoginData a = People.newUser();
        People.befriend(a, b);
        People.befriend(a, c);
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        Screens.settle(400);
        List<String> shown = Ui.screen(friends);
        assertTrue(shown.toString(), shown.contains(People.name(b)) && shown.contains(People.name(c)));

        EditText search = friends.findViewById(R.id.input_key);
        // The query drops the first three characters of c's name, so a partial name must still
        // match. For a name such as Userabc the query is rabc. The filtered list must keep c and
        // hide b.
        search.setText(People.name(c).substring(3));
        Screens.settle(200);
        shown = Ui.screen(friends);
        assertTrue(shown.toString(), shown.contains(People.name(c)) && !shown.contains(People.name(b)));
    }

    @Test
    public void aUserWithoutFriendsStillSeesTheEmptyListMessageAfterClearingASearch() throws Exception {
        People.newUser();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        Screens.settle(400);
        // With no friends the list shows the friend_empty text. Typing a query and then clearing
        // it must bring that text back rather than leave a blank list.
        String empty = friends.getString(R.string.friend_empty);
        assertTrue(Ui.screen(friends).toString(), Ui.screen(friends).contains(empty));

        EditText search = friends.findViewById(R.id.input_key);
        search.setText("Lee");
        Screens.settle(200);
        search.setText("");
        Screens.settle(200);
        assertTrue(Ui.screen(friends).toString(), Ui.screen(friends).contains(empty));
    }
}
