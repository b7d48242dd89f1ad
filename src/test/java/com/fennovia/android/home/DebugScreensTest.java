/*
 * One test covering three debug screens. It points the free translation screen at
 * ApiConfig.apiBaseUrl through a system property, which is cleared after each test. It translates
 * Chinese to English, switches the target language and translates English back to Chinese. It then
 * counts the tags in the flow layout screen and the entries in the image-mode list.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.ApiConfig;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import dream.base.glide.TestGlideActivity;
import dream.base.translate.TestFreeTranslateActivity;
import dream.base.widget.flow_layout.TestFlowLayoutActivity;

/** S15: the debug screens - free translation both ways, the flow layout, the image-loading modes. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @After
    public void noOutsideSetting() {
        // System properties last for the whole JVM, so the URL must be cleared or it would affect
        // later tests.
        System.clearProperty("fennovia.outside_base_url");
    }

    @Test
    public void freeTranslateBothWaysFlowLayoutAndImageModes() {
        // Must be set before the translate activity is built so that its requests go to the test
        // server's base URL.
        System.setProperty("fennovia.outside_base_url", ApiConfig.apiBaseUrl);
        TestFreeTranslateActivity translate = Robolectric.buildActivity(TestFreeTranslateActivity.class).setup().get();
        ((EditText) translate.findViewById(R.id.input)).setText("大米");
        translate.findViewById(R.id.translate).performClick();
        Screens.settle(800);
        TextView result = translate.findViewById(R.id.result);
        assertEquals("rice", result.getText().toString());

        // The same result TextView is read again, so the second check sees the new translation,
        // not the first one.
        translate.findViewById(R.id.switch_to_language).performClick(); // now zh-CN
        ((EditText) translate.findViewById(R.id.input)).setText("Green coffee beans");
        translate.findViewById(R.id.translate).performClick();
        Screens.settle(800);
        assertEquals("生咖啡豆", result.getText().toString());

        List<String> tags = Screens.texts(Robolectric.buildActivity(TestFlowLayoutActivity.class).setup().get()
                .findViewById(R.id.txt_flow));
        // The flow layout screen shows five tags, and one of them is "测试宽度".
        assertEquals(5, tags.size());
        assertTrue(tags.contains("测试宽度"));

        ListView modes = Robolectric.buildActivity(TestGlideActivity.class).setup().get().findViewById(R.id.list);
        // The list has one entry for each name in sizeModeNames.
        assertEquals(TestGlideActivity.sizeModeNames.length, modes.getAdapter().getCount());
    }
}
