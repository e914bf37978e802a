/*
 * Static helpers shared across the app, most of which read and write one private SharedPreferences
 * file under the key constants declared at the top. Values from the server arrive through
 * saveSetting. The should… methods combine those values with the app-open counter to decide when
 * ads, the rate prompt and the local ad dialog appear. Writes use apply, so later reads see them
 * at once while the disk write happens in the background. The remaining helpers load asset fonts,
 * copy or share text, and narrow tab margins.
 */
package com.mn.bihu.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mn.bihu.R;
import com.mn.bihu.model.Setting;

public class Util {

    /**
     * These are key names inside the preferences file. Reads and writes must use the same key, and
     * renaming one leaves values stored under the old name unreachable.
     */
    public static final String USER_ID = "userid";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    /**
     * Font file names that getTypeface resolves under the assets fonts folder.
     */
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";

    /**
     * The path is built by prefixing fonts/, so MUKTAVANI_BOLD loads fonts/MuktaVaani-Bold.ttf. A
     * new Typeface is created on every call, and createFromAsset throws if the file is missing.
     */
    public static Typeface getTypeface(Context context, String type) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + type);
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * Returns an empty string until an id has been saved, so an empty result means the id is not
     * yet known.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_ID, "");
    }

    /**
     * This defaults to 1 while updateAppOpenCount defaults to 0 before adding one. As a result, a
     * fresh install reads 1 both before and after the first update.
     */
    public static int getAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1);
    }

    public static String getYoutubeApiKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Falls back to the R.string.mihir resource until a key is stored. Storing null through
        // saveSetting removes the key, so the resource default comes back.
        return sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.mihir));
    }

    public static void updateAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // With nothing stored the count becomes 1, and a stored 2 becomes 3.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        count++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, count);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String youtubeApiKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(YOUTUBE_API_KEY, youtubeApiKey);
        editor.apply();
    }

    public static void copyText(Context context, String text) {
        // A null text does nothing, not even the toast.
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareIntent(Context context, String subject, String text) {
        // Only text is checked for null; a null subject is still put into the extra. The chooser
        // is titled with the share_via string.
        if (text != null) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Until saveSetting stores local ad values, the local ad link getters fall back to the
        // same default resources as the exit image getters.
        return sharedPreferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }

    /**
     * Ads show only when all three checks pass: the stored flag (default true), the two share
     * counts not both being zero, and the ADS_VISIBILITY string resource being exactly YES. The
     * count defaults of 10 and 1 make counts true. Only stored values of 0 for both counts turn
     * ads off through that check.
     */
    public static boolean shouldShowAds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int shareCount = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 10);
        int fbShareCount = sharedPreferences.getInt(VIDEO_FB_SHARE_COUNT, 1);
        boolean counts = !(shareCount == 0 && fbShareCount == 0);
        return sharedPreferences.getBoolean(ADS_VISIBILITY, true) && counts && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Once saveAppRatedToTrue has run, this returns false on every later call.
        if (sharedPreferences.getBoolean(IS_APP_RATED, false)) {
            return false;
        }

        // Otherwise the prompt shows on every third open: counts 3, 6 and 9 give true, while 1, 2
        // and 4 give false. A count that was never updated reads 1 and gives false.
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1) % 3 == 0;
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int freq = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        // A frequency of 0, which is also the default, turns the dialog off. Returning here keeps
        // the modulo below from dividing by zero.
        if (freq == 0) {
            return false;
        }

        // For example, a frequency of 4 shows the dialog at open counts 4, 8 and 12.
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1) % freq == 0;
    }

    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    /**
     * Copies every server setting into preferences through one editor and one apply. A null string
     * value removes its key, so the matching getter returns its resource default.
     */
    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());

        // The visibility value is numeric: any positive value stores true, and zero or a negative
        // value stores false.
        if (setting.isAds_visibility() > 0) {
            editor.putBoolean(ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(ADS_VISIBILITY, false);
        }

        // The open count is advanced in the same write, so 5 becomes 6. A launch that calls both
        // this and updateAppOpenCount therefore advances it by two.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        count++;
        editor.putInt(APP_OPEN_COUNT, count);
        editor.apply();
    }

    /**
     * Sets both the left and right margin of each tab view to marginOffset pixels.
     */
    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

        // The TabLayout's first child is taken as the container of the tab views. If that child is
        // not a ViewGroup, nothing is changed.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Tab views whose layout params carry no margins are skipped instead of being
                // cast.
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }

            // Changing the layout params in place does not start a layout pass, so this single
            // request after the loop applies all the new margins.
            tabLayout.requestLayout();
        }
    }
}
