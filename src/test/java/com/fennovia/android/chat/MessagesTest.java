/*
 * Robolectric tests for the chats list, private and customer service chats, and private chat
 * settings, plus helpers that the other chat tests reuse. find walks a view tree for the first
 * view of a type, and rows turns every adapter row into a view through getView and reads its
 * texts. open builds a ConversationActivity from an intent and settles it. Messages are planted
 * and read back through the RongIMClient instance, so each test checks what the client stored, not
 * only what the screen showed.
 */
package com.fennovia.android.chat;

import static com.fennovia.android.chat.People.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.AccountManager;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.message.ConversationActivity;
import com.fennovia.android.ui.message.ConversationListActivity;
import com.fennovia.android.ui.message.ConversationSettingActivity;
import dream.base.util.IMHelper;
import dream.base.utils.RongCloudUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** M1-M3: the chats list (and its link), private chats and customer service, private chat settings. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h12000dp")
public class MessagesTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
    }

    /**
     * Depth-first, pre-order search. The root itself is tested first, then each child in index
     * order, so the first match in layout order wins. Returns null when no view of the type
     * exists.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The texts of every row the list's adapter holds, laid out or not. */
    static List<String> rows(View root) {
        // Expects a ListView somewhere under root. Calling getView with no recycled view for each
        // adapter position turns even rows that were never laid out into views, whose texts
        // Screens.texts collects in row order.
        ListView list = find(root, ListView.class);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    static ConversationActivity open(Intent intent) {
        // setup takes the activity through create, start and resume before the 400 ms settle, so
        // the conversation fragment exists when callers look it up.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        Screens.settle(400);
        return chat;
    }

    /**
     * Stores the same four preference values that NoticesTest writes in its setup; the tests here
     * that build MainActivity call it first.
     */
    static void pastTheGuides() {
        c.m.d.y7.PushHelper.saveInt("show_privacy_policy_version", 8);
        c.m.d.y7.PushHelper.saveBoolean("show_splash_page1", false);
        c.m.d.y7.PushHelper.saveBoolean("create_group_chat_guide", false);
        c.m.d.y7.PushHelper.saveBoolean("create_new_msg_guide", false);
    }

    @Test
    public void theChatsListShowsAStrangersChatByNameOpensItAndTheReplyIsKept() throws Exception {
        // b is made before a, and the test later expects a as the reply's sender. The planted
        // message arrives from b in the private chat with b.
        RegisterOrLoginData b = People.newUser();
        RegisterOrLoginData a = People.newUser();
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, id(b), id(b),
                TextMessage.obtain("Samples ready"), null);

        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class,
                new Intent(Intent.ACTION_VIEW, IMHelper.getConversationListUri())).setup().get();
        Screens.settle(200);
        List<String> shown = Ui.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Samples ready") && shown.contains(People.name(b)));
        ListView rows = find(list.getWindow().getDecorView(), ListView.class);
        // performItemClick on row 0, using the view from getView, acts as a tap and is expected to
        // start b's conversation.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        ConversationActivity chat = open(shadowOf(list).getNextStartedActivity());
        assertEquals(id(b), chat.targetId);
        assertEquals(People.name(b), chat.titleView.getText().toString());
        assertTrue(rows(chat.getWindow().getDecorView()).contains("Samples ready"));
        // Since a and b are not friends, the chat must offer the add friend action.
        assertTrue("not a friend yet: the add-friend action", Ui.screen(chat).contains(chat.getString(R.string.add_friend)));

        View root = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        find(root, EditText.class).setText("Thanks, sending the address");
        // The send button is found among the fragment's touchable views by its Send label, not by
        // id.
        for (View v : root.getTouchables()) if (v instanceof Button && "Send".contentEquals(((Button) v).getText())) v.performClick();
        Screens.settle(100);
        List<Message> kept = RongIMClient.getInstance().getMessagesNow(Conversation.ConversationType.PRIVATE, id(b));
        // Two stored messages are expected: b's incoming one at index 0 and a's reply at index 1.
        assertEquals(2, kept.size());
        assertEquals(id(a), kept.get(1).getSenderUserId());
    }

    @Test
    public void aFriendPickedForANewChatOpensThePrivateChat() throws Exception {
        pastTheGuides();
        RegisterOrLoginData b = People.newUser();
        RegisterOrLoginData a = People.newUser();
        People.befriend(a, b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        main.findViewById(R.id.message).performClick();
        Screens.settle(300);
        main.findViewById(R.id.create_chat).performClick();
        Intent pickIntent = shadowOf(main).getNextStartedActivity();
        com.fennovia.android.ui.message.FriendsActivity pick =
                Robolectric.buildActivity(com.fennovia.android.ui.message.FriendsActivity.class, pickIntent).setup().get();
        Screens.settle(400);
        Ui.clickRow(pick, People.name(b));
        // Tapping a friend must finish the picker at once. Robolectric does not hand results back
        // by itself, so the picker's result code and intent are delivered to main with
        // receiveResult, after which main should start the private chat.
        assertTrue(pick.isFinishing());
        shadowOf(main).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Screens.settle(100);
        ConversationActivity chat = open(shadowOf(main).getNextStartedActivity());
        assertEquals(id(b), chat.targetId);
        assertEquals(People.name(b), chat.titleView.getText().toString());
    }

    @Test
    public void aChatsListLinkResolvesToTheMainScreenWhichShowsTheChatsTab() throws Exception {
        pastTheGuides();
        People.newUser();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.fennovia.android/conversationlist"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The chats list link and the push message link must both resolve to MainActivity through
        // the manifest's intent filters. Built with the chats list link, main must select tab
        // index 3.
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(new Intent(link)
                .setData(android.net.Uri.parse("rong://com.fennovia.android/push_message")), 0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Screens.settle(300);
        assertEquals(3, main.tabManager.selectedIndex);
    }

    @Test
    public void customerServiceOpensTheServiceChatOnlyForASignedInUser() throws Exception {
        // The host only needs to exist to start activities from, so it is created but never
        // started or resumed.
        ConversationListActivity host = Robolectric.buildActivity(ConversationListActivity.class).create().get();
        RongCloudUtils.startCustomerChat(host, "");
        // With no account yet, the started intent carries no data, which the message reads as the
        // login screen. After newUser, the same call must open a chat whose target id is the fixed
        // service id and whose title is the circledin_customer string.
        assertEquals("signed out: the login screen", null, shadowOf(host).getNextStartedActivity().getData());

        People.newUser();
        RongCloudUtils.startCustomerChat(host, "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ConversationActivity chat = open(intent);
        assertEquals("8613900000000", chat.targetId);
        assertEquals(chat.getString(R.string.circledin_customer), chat.titleView.getText().toString());
    }

    @Test
    public void aFriendsChatOffersSettingsThatPinMuteAndClear() throws Exception {
        RegisterOrLoginData b = People.newUser();
        RegisterOrLoginData a = People.newUser();
        People.befriend(a, b);
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, id(b), id(b),
                TextMessage.obtain("Price list attached"), null);
        ConversationActivity chat = open(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("rong://com.fennovia.android/conversation/private?targetId=" + id(b))));
        View settings = chat.findViewById(R.id.right_image);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();

        ConversationSettingActivity set = Robolectric.buildActivity(ConversationSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        Screens.settle(100);
        set.findViewById(R.id.msg_top).performClick();
        set.findViewById(R.id.msg_not_notify).performClick();
        Screens.settle(100);
        // The chat with b is the only private conversation, so index 0 is it. Pinning and muting
        // must both reach the stored conversation.
        Conversation c = RongIMClient.getInstance().getConversationListNow(Conversation.ConversationType.PRIVATE).get(0);
        assertTrue(c.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, c.getNotificationStatus());

        // Clearing must leave no stored messages in the chat with b, including the one planted at
        // the start.
        set.findViewById(R.id.clear_msg).performClick();
        Screens.settle(100);
        Screens.settle(100);
        assertTrue(RongIMClient.getInstance().getMessagesNow(Conversation.ConversationType.PRIVATE, id(b)).isEmpty());
    }
}
