/*
 * Drives the demand hall in MainActivity's circle tab, plus the demand detail and create screens,
 * against the server. Between steps it switches the signed-in account through People, so that one
 * account publishes or comments and another looks. The helpers open the hall, find its own
 * fragment view, publish through the API and pull to refresh by calling the layout's listener.
 * Tests that swap the API service or change another account's company restore it in finally,
 * because the static service field and the server's data outlast a single test.
 */
package com.fennovia.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import app.dialog2.ListDialog;
import app.demand.list.DemandCategoryFragment;
import app.demand.list.DemandHallFragment;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.DemandData;
import com.fennovia.android.bean.PublishData;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.complaint.ComplaintActivity;
import com.fennovia.android.ui.demand.CreateDemandActivity;
import com.fennovia.android.ui.demand.DemandDetailActivity;
import com.fennovia.android.ui.main.MainActivity;
import dream.base.ui.DreamApp;

/** D1-D3: the demand hall (block, delete own), reading, commenting on a demand and replying to a comment, publishing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h12000dp")
public class DemandsTest {

    @Before
    public void fresh() {
        // The same presets as the session tests, so hall() reaches the tabs without a consent
        // dialog or splash page.
        AccountManager.instance = new AccountManager();
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
    }

    static MainActivity hall() {
        // Sets MainActivity up, then clicks the circle tab and waits 600 ms for the hall's lists
        // to load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        main.findViewById(R.id.my_circle).performClick();
        Screens.settle(600);
        return main;
    }

    /** The demand hall's own page, apart from the other tabs' pages with the same ids. */
    static View hallView(MainActivity main) {
        // Searches only the activity's top-level fragments. If no DemandHallFragment is among
        // them, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof DemandHallFragment) return f.getView();
        throw new AssertionError("no demand hall");
    }

    static List<String> demandIds(String userId) throws Exception {
        List<String> ids = new ArrayList<>();
        // Reads only the first page of ten demands. publish relies on element 0 being the demand
        // just added.
        for (DemandData d : ApiConfig.demandApi.getDemandByUser(userId, 1, 10).execute().body().getDatas()) ids.add(d.getDemandid());
        return ids;
    }

    /** Publishes a demand as the signed-in user; its id. */
    static String publish(String remark, String code) throws Exception {
        PublishData post = new PublishData();
        post.setRemark(remark);
        post.setHslist(new ArrayList<>(java.util.Arrays.asList(code)));
        // Returns null when addDemand's body is null, without reading the list. Otherwise it takes
        // the signed-in user's first listed demand as the one just published.
        return ApiConfig.demandApi.addDemand(post).execute().body() == null ? null
                : demandIds(AccountManager.instance.userData.getUserId()).get(0);
    }

    @Test
    public void theHallListsDemandsAndDeletesTheUsersOwn() throws Exception {
        // Two accounts each publish one demand. Only the second, which is still signed in when the
        // hall opens, should see a delete button, and only on its own row.
        People.newUser();
        publish("Looking for USB-C cable makers, 1 m and 2 m, braided.", "854442");
        RegisterOrLoginData me = People.newUser();
        publish("Wanted: 2 t green coffee beans", "090111");

        MainActivity main = hall();
        View root = main.getWindow().getDecorView();
        List<String> shown = Ui.texts(root);
        // The denim demand is expected from the server's starting data, not from anything this
        // test publishes.
        assertTrue(shown.toString(), shown.contains("Denim fabric, 12 oz"));
        assertFalse("the spinner stops", ((SwipeRefreshLayout) main.findViewById(R.id.refresh_layout)).isRefreshing());

        assertTrue(shown.contains("Looking for USB-C cable makers, 1 m and 2 m, braided."));

        View own = Ui.row(root, "Wanted: 2 t green coffee beans");
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete_demand).getVisibility());
        own.findViewById(R.id.delete_demand).performClick();
        // Once Ui.confirm has run, the server must list no demands for this user, and the row must
        // be gone from the same root without a reload.
        Ui.confirm(null);
        assertTrue(demandIds(People.id(me)).isEmpty());
        assertFalse(Ui.texts(root).contains("Wanted: 2 t green coffee beans"));
    }

    @Test
    public void aDemandComplainedOfAndBlockedInMyFollowsLeavesTheReloadedHall() throws Exception {
        String blocked = "Wanted: hot-rolled steel coils, 2 mm, 300 t.", other = "Wanted: steel coils under 3 mm, 50 t a month.";
        // The poster publishes both coil demands under 720839. A second account then follows that
        // code, so its follows tab lists both.
        RegisterOrLoginData poster = People.newUser();
        publish(other, "720839");
        publish(blocked, "720839");
        People.newUser();
        ApiConfig.tradeApi.followQuote("720839", "1", "").execute();
        MainActivity main = hall();
        View root = main.getWindow().getDecorView();
        View hall = hallView(main);
        TabLayout tabs = hall.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        Screens.settle(600);
        // Item 0 of the row's more menu opens ComplaintActivity with the poster's id as user_id.
        // Item 1 blocks the demand, which must remove its row at once.
        Ui.row(root, blocked).findViewById(R.id.demand_more_operate).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        Intent complaint = shadowOf(main).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(People.id(poster), complaint.getStringExtra("user_id"));
        Ui.row(root, blocked).findViewById(R.id.demand_more_operate).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
        assertFalse(Ui.texts(root).contains(blocked));

        // Back on tab 0, a pull reloads the hall. The other demand by the same poster must stay
        // and the blocked one must not return, so the block applies to one demand and not to the
        // whole user.
        tabs.getTabAt(0).select();
        pull(hall.findViewById(R.id.refresh_layout));
        List<String> shown = Ui.texts(root);
        assertTrue(shown.contains(other));
        assertFalse(shown.contains(blocked));
    }

    /** A pull on the refresh layout, as the user's finger starts it. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling onRefresh
        // on it runs the same load that a finger pull would start.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        Screens.settle(800);
    }

    @Test
    public void aCompanyBuyersRowShowsNoOtherRowsCompanyAfterARefresh() throws Exception {
        People.newUser();
        // Following both codes fills the follows tab with rows from both.
        ApiConfig.tradeApi.followQuote("520942", "1", "").execute();
        ApiConfig.tradeApi.followQuote("090111", "1", "").execute();
        MainActivity main = hall();
        View root = main.getWindow().getDecorView();
        View hall = hallView(main);
        ((TabLayout) hall.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Screens.settle(600);
        assertTrue(Ui.texts(Ui.row(root, "Robusta green coffee")).contains("Greenfield Coffee Trading Co., Ltd."));
        // After unfollowing 520942 and pulling, the arabica buyer's row must show no company name
        // left over from another row of the earlier list.
        ApiConfig.tradeApi.unfollowQuote("520942").execute();
        pull(hall.findViewById(R.id.refresh_layout));
        String buyer = Ui.texts(Ui.row(root, "Looking for arabica suppliers")).toString();
        assertFalse(buyer, buyer.contains("Greenfield") || buyer.contains("Blue Loom"));
    }

    @Test
    public void aSupplyRowWhosePublisherLeftHisCompanyShowsNoCompanyAfterARefresh() throws Exception {
        RegisterOrLoginData seller = People.seedUser("13900000002");
        RegisterOrLoginData me = People.newUser();
        ApiConfig.tradeApi.followQuote("520942", "1", "").execute();
        ApiConfig.tradeApi.followQuote("850440", "1", "").execute();
        MainActivity main = hall();
        View root = main.getWindow().getDecorView();
        View hall = hallView(main);
        ((TabLayout) hall.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Screens.settle(600);
        assertTrue(Ui.texts(Ui.row(root, "65 W laptop adapters")).contains("Pearl River Electronics Co., Ltd."));
        // The seller's company is cleared by updating with an empty company code. The session then
        // returns to the test's own account for the pull.
        People.as(seller);
        ApiConfig.userApi2.userUpdate(null, null, null, null, null, "", null, null, null, null, null).execute();
        try {
            People.as(me);
            pull(hall.findViewById(R.id.refresh_layout));
            String row = Ui.texts(Ui.row(root, "65 W laptop adapters")).toString();
            assertFalse(row, row.contains("Pearl River") || row.contains("Blue Loom"));
        } finally {
            // Puts the seller back into C1007, so later tests find the seller's company as it was
            // before.
            People.as(seller);
            ApiConfig.userApi2.userUpdate(null, null, null, null, null, "C1007", null, null, null, null, null).execute();
        }
    }

    @Test
    public void theHallsSpinnerStopsWhenTheIndustryMenuFails() throws Exception {
        People.newUser();
        app.api.DemandApi live = ApiConfig.demandApi;
        // Swaps in a demand service whose requests the test expects to fail, while keeping the
        // app's callback executor so answers still arrive on the main looper. The live service is
        // restored in finally, because ApiConfig.demandApi is a static field the next tests use.
        ApiConfig.demandApi = new retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
                .client(DreamApp.Companion.getHttpClient())
                .callbackExecutor(r -> new android.os.Handler(android.os.Looper.getMainLooper()).post(r)) // as the app's own services
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build().create(app.api.DemandApi.class);
        try {
            MainActivity main = hall();
            assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refresh_layout)).isRefreshing());
        } finally {
            ApiConfig.demandApi = live;
        }
    }

    @Test
    public void loadingMoreOfACategoryShowsNoPullSpinner() throws Exception {
        People.newUser();
        MainActivity main = hall();
        SwipeRefreshLayout spinner = main.findViewById(R.id.refresh_layout);
        // Category pages sit two fragment managers below the activity's fragments, so the search
        // goes three levels deep and stops at the first DemandCategoryFragment. loadPage(false) is
        // the load-more call, and it must leave the pull spinner off.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment g : f.getChildFragmentManager().getFragments()) {
                for (Fragment page : g.getChildFragmentManager().getFragments()) {
                    if (page instanceof DemandCategoryFragment) {
                        ((DemandCategoryFragment) page).loadPage(false);
                        assertFalse(spinner.isRefreshing());
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no category page");
    }

    @Test
    public void aDemandOpensFromTheHallAndTakesAComment() throws Exception {
        People.newUser();
        // A new account publishes the demand, then the session moves to a seeded account that
        // comments on it.
        String id = publish("Looking for USB-C cable makers, 1 m and 2 m, braided.", "854442");
        People.seedUser("13900000002");
        MainActivity main = hall();
        Ui.row(main.getWindow().getDecorView(), "Looking for USB-C cable makers, 1 m and 2 m, braided.").performClick();
        // Ui.next builds the detail screen that the row's click recorded as started.
        DemandDetailActivity detail = Ui.next(main, DemandDetailActivity.class);
        assertTrue(Ui.screen(detail).contains("Looking for USB-C cable makers, 1 m and 2 m, braided."));

        // The comment box opens a dialog. Its select_pic button starts a pick, Ui.pickFromAlbum
        // supplies the photo file, and send posts the text and the photo together.
        detail.findViewById(R.id.input_comment).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_comment)).setText("We make braided cables, 1 m and 2 m");
        dialog.findViewById(R.id.select_pic).performClick();
        java.io.File photo = Ui.pickFromAlbum(detail);
        dialog.findViewById(R.id.send).performClick();
        Screens.settle(600);
        assertTrue(Ui.screen(detail).contains("We make braided cables, 1 m and 2 m"));
        // The server must count one review and keep the attachment under /files/ with the picked
        // file's name, which ties the upload to that file.
        assertEquals("1", ApiConfig.demandApi.getDemandInfo(id).execute().body().getDatas().getReviewcnt());
        String url = ApiConfig.demandApi.getComment(id, 1, 20).execute().body().getDatas().getList().get(0).getAttachment().get(0).getUrl();
        assertTrue(url, url.contains("/files/") && url.endsWith(photo.getName()));
    }

    @Test
    public void aReplyToACommentShowsWhomItAnswers() throws Exception {
        People.newUser();
        String id = publish("Selling washed Arabica, 20 t a month.", "090111");
        People.seedUser("13900000001");
        // The question is added directly through the API, with no attachments and empty reply
        // fields, so the detail screen has a comment to reply to.
        ApiConfig.demandApi.addComment(new com.fennovia.android.bean.AddDemandCommentParam(id, "Which grade is it?", new ArrayList<>(), "", "")).execute();
        People.seedUser("13900000002"); // certified: only a real employee may comment in the app
        MainActivity main = hall();
        Ui.row(main.getWindow().getDecorView(), "Selling washed Arabica, 20 t a month.").performClick();
        DemandDetailActivity detail = Ui.next(main, DemandDetailActivity.class);
        Ui.row(detail.getWindow().getDecorView(), "Which grade is it?").findViewById(R.id.reply).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_comment)).setText("Screen 18, grade 1");
        dialog.findViewById(R.id.send).performClick();
        Screens.settle(600);
        View reply = Ui.row(detail.getWindow().getDecorView(), "Screen 18, grade 1");
        // The reply row must quote the asked comment's author and text after @, which shows the
        // reply was linked to that comment.
        assertTrue(Screens.texts(reply).toString(), Screens.texts(reply).contains("@Lin Wei: Which grade is it?"));
    }

    @Test
    public void aCertifiedUserPublishesADemandForAGoodsCode() throws Exception {
        RegisterOrLoginData me = People.seedUser("13900000001");
        MainActivity main = hall();
        // Records a start of the create screen with goods code 520942, so that Ui.next can build
        // it. After Ui.layOut, the first child of the images strip is clicked to begin the photo
        // pick.
        PushHelper.startActivityWithString(main, CreateDemandActivity.class, "520942");
        CreateDemandActivity create = Ui.next(main, CreateDemandActivity.class);
        ((EditText) create.findViewById(R.id.input_remark)).setText("Stretch denim 10 oz, 3000 m a month");
        Ui.layOut(create.getWindow().getDecorView());
        ((android.view.ViewGroup) create.findViewById(R.id.images)).getChildAt(0).performClick();
        java.io.File photo = Ui.pickFromAlbum(create);
        // right_txt submits the demand. The screen must then finish, and the user's newest demand
        // must carry the remark, the code and exactly one uploaded picture.
        create.findViewById(R.id.right_txt).performClick();
        Screens.settle(400);
        assertTrue(create.isFinishing());
        DemandData top = ApiConfig.demandApi.getDemandByUser(People.id(me), 1, 10).execute().body().getDatas().get(0);
        assertEquals("Stretch denim 10 oz, 3000 m a month", top.getRemark());
        assertEquals("520942", top.getHscode());
        assertEquals(1, top.getPiclist().size());
        assertTrue(top.getPiclist().get(0), top.getPiclist().get(0).contains("/files/") && top.getPiclist().get(0).endsWith(photo.getName()));
    }
}
