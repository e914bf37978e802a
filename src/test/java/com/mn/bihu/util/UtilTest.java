/*
 * Tests Util's stored settings, open counting, dialog rules, clipboard, sharing, fonts and tab
 * margins under Robolectric. The counts and empty defaults asserted assume each test starts with
 * no saved preferences.
 */
package com.mn.bihu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mn.bihu.R;
import com.mn.bihu.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gson parses leniently here, so the unquoted names and single-quoted strings in these tests
     * are accepted. Fields the text leaves out stay null or 0.
     */
    private static Setting setting(String json) {
        return new Gson().fromJson(json, Setting.class);
    }

    @Test
    public void saveSettingStoresTheServerSettingsAndCountsAnOpen() {
        Util.saveSetting(context, setting("{exit_image_link: 'e', exit_image_click_link: 'ec', youtube_api_key: 'k',"
                + " local_ad_click_link: 'lc', local_ad_frequency: 2, local_ad_img_type: 'video',"
                + " local_ad_img_link: 'l', ads_visibility: 1}"));
        assertEquals("e", Util.getExitImageLink(context));
        assertEquals("ec", Util.getExitImageClickLink(context));
        assertEquals("k", Util.getYoutubeApiKey(context));
        assertEquals("l", Util.getLocalAdImageLink(context));
        assertEquals("lc", Util.getLocalAdImageClickLink(context));
        assertEquals("video", Util.getLocalAdImageType(context));
        assertTrue(Util.shouldShowAds(context));
        // saveSetting also counts an open, so one save brings the count to 1.
        assertEquals(1, Util.getAppOpenCount(context));
        // With a local ad frequency of 2, open count 1 shows no local ad dialog, while count 2
        // below does.
        assertFalse(Util.shouldShowLocalAdsDialog(context));

        // This answer names only two fields, so the others stay null and the getters below return
        // the app's defaults, including "app" for the image type. Its ads_visibility of 0 turns
        // ads off.
        Util.saveSetting(context, setting("{local_ad_frequency: 2, ads_visibility: 0}"));
        assertEquals(2, Util.getAppOpenCount(context));
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        assertFalse(Util.shouldShowAds(context));
        assertEquals(context.getString(R.string.exit_ad_image_default_link), Util.getExitImageLink(context));
        assertEquals(context.getString(R.string.mihir), Util.getYoutubeApiKey(context));
        assertEquals("app", Util.getLocalAdImageType(context));

        // The third save brings the count to 3, and a frequency of 0 shows no dialog.
        Util.saveSetting(context, setting("{local_ad_frequency: 0}"));
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void rateDialogShowsOnTheThirdOpenUntilTheAppIsRated() {
        // Two opens give count 2 and no rate dialog. The third open shows it, and marking the app
        // rated hides it again.
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertEquals(2, Util.getAppOpenCount(context));
        assertFalse(Util.shouldShowRateDialog(context));
        Util.updateAppOpenCount(context);
        assertTrue(Util.shouldShowRateDialog(context));
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void userIdAndYoutubeKeyFallBackUntilSaved() {
        // Before any save, the user id is an empty string and the key is the R.string.mihir
        // default.
        assertEquals("", Util.getUserId(context));
        assertEquals(context.getString(R.string.mihir), Util.getYoutubeApiKey(context));
        Util.saveUserId(context, "42");
        Util.saveYoutubeApiKey(context, "key");
        assertEquals("42", Util.getUserId(context));
        assertEquals("key", Util.getYoutubeApiKey(context));
    }

    @Test
    public void copyTextPutsTheTextOnTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text leaves the clipboard with no primary clip.
        Util.copyText(context, null);
        assertFalse(clipboard.hasPrimaryClip());
        Util.copyText(context, "hello");
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareIntentStartsAChooserWithTheTextAndSubject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null text starts no activity. With text, the started intent is a chooser whose wrapped
        // intent carries the text and subject as extras.
        Util.shareIntent(activity, "subject", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "subject", "text");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("subject", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void getTypefaceLoadsEachFont() {
        // Each of the three font constants must load a non-null Typeface.
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_MEDIUM));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_BOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_SEMIBOLD));
    }

    @Test
    public void reduceMarginsInTabsSetsEachTabsMargins() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The layout is built in code and attached to an activity; its first child is the strip
        // holding one view per tab.
        TabLayout tabLayout = new TabLayout(activity);
        tabLayout.addTab(tabLayout.newTab().setText("one"));
        tabLayout.addTab(tabLayout.newTab().setText("two"));
        activity.setContentView(tabLayout);
        // 7 is applied to both the left and right margin of every tab view; MainActivity passes 0.
        Util.reduceMarginsInTabs(tabLayout, 7);
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(2, tabStrip.getChildCount());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabStrip.getChildAt(i).getLayoutParams();
            assertEquals(7, params.leftMargin);
            assertEquals(7, params.rightMargin);
        }
    }
}
