/*
 * Robolectric test of a company's meeting room list and of joining one room, with camera and audio
 * permissions granted in setup.
 */
package com.fennovia.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.session.AccountManager;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.message.MeetingActivity;
import com.fennovia.android.ui.message.MeetingListActivity;

/** M11: the company's video meeting rooms and joining one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h12000dp")
public class MeetingTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void theListShowsTheCompanysRoomsAndTheTenthMemberJoinsWithATile() throws Exception {
        People.seedUser("13900000001");
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        Screens.settle(400);
        List<String> shown = Ui.screen(list);
        assertTrue(shown.toString(), shown.contains("Blue Loom weekly sales meeting") && shown.contains("Blue Loom partners day"));
        // Only the seeded user's company rooms may be listed; a room belonging to another company
        // must be absent.
        assertTrue(!shown.contains("Pearl River product briefing"));

        Ui.clickRow(list, "Blue Loom partners day");
        MeetingActivity room = Ui.next(list, MeetingActivity.class);
        // Advancing the main looper by 1100 ms before settling lets work scheduled within that
        // time during joining run before the room is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Screens.settle(400);
        assertEquals("MR3", room.getRoomId());
        assertNotNull("joined the room; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ", members "
                + room.getMembers().size() + ", tiles " + room.getMemberViews().size(), room.getRoom());
        // Nine tiles are expected, and the user's own tile must be among them. The failure message
        // above reports the latest toast and both counts, to help tell why joining failed.
        assertEquals(9, room.getMemberViews().size());
        assertTrue(room.getMemberViews().contains(room.getSelfInfo()));
    }
}
