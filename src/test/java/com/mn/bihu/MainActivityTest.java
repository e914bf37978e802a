/*
 * Launches MainActivity against a VideoServer listening on the port of the app's base_url. It
 * waits for both load requests, then checks what was saved and what each tab lists.
 */
package com.mn.bihu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.mn.bihu.util.Util;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchSavesTheUserAndSettingsAndShowsTheHomeLists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoServer server = new VideoServer(URI.create(context.getString(R.string.base_url)).getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tabs);
            ListView videos = activity.findViewById(R.id.videos);
            String defaultKey = context.getString(R.string.mihir);
            // Polls for up to 200 rounds of 25 ms, and each idle runs the callbacks that ApiClient
            // posted to the main looper. The loop waits on both the tabs and the saved key because
            // the two requests can finish in either order.
            for (int i = 0; i < 200 && (tabs.getTabCount() == 0 || Util.getYoutubeApiKey(context).equals(defaultKey)); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A fresh server numbers device ids from its map size plus one, so the first device
            // gets "1".
            assertEquals("1", Util.getUserId(context));
            assertEquals("stand-in-key", Util.getYoutubeApiKey(context));
            assertEquals(5, tabs.getTabCount());
            assertEquals(5, videos.getAdapter().getCount());
            assertEquals("Bihu Dance at Dawn", videos.getAdapter().getItem(0));
            tabs.getTabAt(3).select();
            assertEquals(2, videos.getAdapter().getCount());
            assertEquals("Evergreen Melody", videos.getAdapter().getItem(0));
        } finally {
            server.stop();
        }
    }
}
