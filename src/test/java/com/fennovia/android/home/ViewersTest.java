/*
 * Opens each viewer screen, either from a bare host activity or from real app screens, and checks
 * what it shows or loads. Web screens are checked by the URL they were told to load, and server
 * pages by fetching that URL directly with HttpURLConnection. The next helper builds whatever
 * screen the host started last, so each call must follow exactly one start from the host. Tests
 * that touch the home screen or a deep link first store the privacy version and prompt flags so
 * those prompts stay out of the way. The outside base URL property is cleared after each test.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.api.ApiConfig;
import app.firstpage.FirstPageFragment;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.common.ImageActivity;
import com.fennovia.android.ui.common.ImagesActivity;
import com.fennovia.android.ui.common.WatchTranslateActivity;
import com.fennovia.android.ui.common.WebAudioActivity;
import com.fennovia.android.ui.common.WebPdfActivity;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.setting.SettingActivity;
import dream.base.ui.web.UriWebActivity;
import dream.base.ui.web.WebActivity;

/** S11: view an image, a gallery, a PDF, an audio file, a translated text, a page from a deep link, and the server's pages. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    /**
     * A bare activity used only to start other screens. Its started intents are read back by next.
     */
    private Activity host;

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void noOutsideSetting() {
        System.clearProperty("fennovia.outside_base_url");
    }

    private <T extends Activity> T next(Class<T> type) {
        // Builds the given screen from the intent the host started, consuming that intent, so a
        // second call needs a second start.
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String loaded(Activity activity) {
        // Reads the URL last passed to the screen's web_view, which is what the screen asked to
        // show rather than anything fetched.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** What the server answers for the page a web screen loaded (the WebView here fetches nothing itself). */
    private static String fetched(Activity web) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(loaded(web)).openConnection();
        // The URL is the failure message, so a wrong page address shows up in the report.
        assertEquals(loaded(web), 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // Content type and body are joined into one string, and callers search it with
            // contains.
            return connection.getContentType() + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theAgreementAndThePolicyOpenFromSettingsWithTheirText() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.user_protocol).performClick();
        // Each link's intent is consumed right after its click, so the second build gets the
        // policy's intent rather than the agreement's again.
        assertTrue(fetched(Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get())
                .contains("<h1>User Agreement</h1><p>This agreement is between you and Fennovia"));
        settings.findViewById(R.id.privacy_policy).performClick();
        assertTrue(fetched(Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get())
                .contains("<h1>Privacy Policy</h1>"));
    }

    @Test
    public void theHomeEntriesAndTheBannerOpenPagesOfTheServer() throws Exception {
        // This test expects the entry pages on the configured API server, so the property is set
        // to the API base before the main screen is built.
        System.setProperty("fennovia.outside_base_url", ApiConfig.apiBaseUrl);
        // The stored privacy version and flags keep the privacy prompt, the splash page and the
        // home function guide from coming first.
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        PushHelper.saveBoolean("first_page_func_guide_20221108", false);
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(800);
        // Row 0 of the home list is the header that holds the function entries and the banner.
        View header = Rows.at(((FirstPageFragment) main.tabManager.fragments.get(0)).firstPageListView, 0);
        String[] pages = {"china-month", "china-import-food/quarantine", "china-import-food/factory", "china-province"};
        int[] entries = {1, 3, 4, 5}; // Chinese trade, Animal plant, Food business, China province
        // pages and entries are parallel arrays: entry position 1 must open the page headed
        // china-month, position 3 the quarantine page, and so on. Each click's intent is consumed
        // before the next click.
        for (int i = 0; i < 4; i++) {
            Rows.at(header.findViewById(R.id.func_list), entries[i]).performClick();
            Activity web = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertTrue(fetched(web).contains("<h1>" + pages[i] + "</h1>"));
        }
        ViewGroup banner = header.findViewById(R.id.banner);
        // Exactly one banner child is expected, and tapping it must open the platform introduction
        // page.
        assertEquals(1, banner.getChildCount());
        banner.getChildAt(0).performClick();
        assertTrue(fetched(Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()).contains("platform-intro"));
        // The banner picture's URL comes from the main-page API. It is resolved with
        // resolveApiUrl, and the server must serve it as image/png.
        String picture = ApiConfig.tradeApi.getMainPage().execute().body().getDatas().getImglst().get(0).getImgurl();
        HttpURLConnection image = (HttpURLConnection) new URL(ApiConfig.resolveApiUrl(picture)).openConnection();
        assertEquals("image/png", image.getContentType());
    }

    @Test
    public void anImageZoomsFromAFileAndTheGalleryOpensAtTheTappedOne() throws Exception {
        File png = new File(host.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40 by 30 PNG is written to the cache directory so the image screen has a
            // decodable file to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageActivity.start(host, png.getAbsolutePath());
        ImageActivity image = next(ImageActivity.class);
        Screens.settle(500);
        ImageView view = image.findViewById(R.id.image);
        assertNotNull(view.getDrawable());
        // Tapping the shown image closes the screen.
        view.performClick();
        assertTrue(image.isFinishing());

        // The gallery gets three names and start index 1, so the pager must open on the second
        // item and show the indicator.
        ImagesActivity.Companion.start(host, new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")), 1);
        ImagesActivity gallery = next(ImagesActivity.class);
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.indicator_view).getVisibility());
    }

    @Test
    public void aPdfAndAnAudioFileOpenInTheLocalViewerPages() throws Exception {
        PushHelper.startActivityWithParams(host, WebPdfActivity.class, "Contract", "files/7/contract.pdf");
        String pdf = loaded(next(WebPdfActivity.class));
        // The PDF path is resolved with resolveImageUrl, URL-encoded and passed as the file
        // parameter of the bundled viewer page.
        assertEquals("file:///android_asset/pdf-web/web/viewer.html?file="
                + URLEncoder.encode(ApiConfig.resolveImageUrl("files/7/contract.pdf"), "utf-8"), pdf);
        // Opening and closing the asset proves the viewer page the URL points to is bundled,
        // because AssetManager.open throws when the asset is absent.
        host.getAssets().open("pdf-web/web/viewer.html").close();

        // An empty title is passed, and only the start of the loaded URL is checked for the audio
        // player page.
        PushHelper.startActivityWithParams(host, WebAudioActivity.class, "", "files/8/voice.mp3");
        assertTrue(loaded(next(WebAudioActivity.class)).startsWith("file:///android_asset/play-audio.html?file="));
        host.getAssets().open("play-audio.html").close();
    }

    @Test
    public void aTextTranslatesAndBack() {
        System.setProperty("fennovia.outside_base_url", ApiConfig.apiBaseUrl);
        host.startActivity(new Intent(host, WatchTranslateActivity.class).putExtra("title", "Offer").putExtra("desc", "我们每月供应咖啡豆500吨。"));
        WatchTranslateActivity activity = next(WatchTranslateActivity.class);
        TextView desc = activity.findViewById(R.id.desc);
        // right_txt shows the translation once the server has answered. right_txt2 restores the
        // original text at once, with no settle needed.
        activity.findViewById(R.id.right_txt).performClick();
        Screens.settle(800);
        assertEquals("we every month supply coffee beans 500 tons.", desc.getText().toString());
        activity.findViewById(R.id.right_txt2).performClick();
        assertEquals("我们每月供应咖啡豆500吨。", desc.getText().toString());
    }

    @Test
    public void aDeepLinkWaitsForTheSignInThenOpensItsPage() throws Exception {
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        PushHelper.saveBoolean("first_page_func_guide_20221108", false);
        String page = ApiConfig.apiBaseUrl + "news/?id=3";
        // The page URL is URL-encoded into the url parameter of the custom link, so its own query
        // string survives inside the link.
        Uri link = Uri.parse("fennovia://web?url=" + URLEncoder.encode(page, "utf-8"));
        UriWebActivity first = Robolectric.buildActivity(UriWebActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // With no one signed in, the link screen first sends the user to the login screen.
        assertEquals("LoginActivity", shadowOf(first).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // pending links open 1.5 s after the start
        Intent opened = null;
        // All started intents are drained and the one whose data equals the original link is kept,
        // since the main screen may start other screens too.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) if (link.equals(i.getData())) opened = i;
        // Building the link screen again from that intent, now signed in, must load the page from
        // the link.
        assertEquals(page, loaded(Robolectric.buildActivity(UriWebActivity.class, opened).setup().get()));
    }
}
