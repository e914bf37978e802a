/*
 * Calls every ApiService endpoint synchronously against a VideoServer that each test starts
 * afresh, so user ids, favourites, history and view counts never carry from one test to the next.
 * Some tests also round-trip answers through Util's stored preferences.
 */
package com.mn.bihu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mn.bihu.model.CategoryVideo;
import com.mn.bihu.model.Favourite;
import com.mn.bihu.model.HomeFragmentModel;
import com.mn.bihu.model.Video;
import com.mn.bihu.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private VideoServer server;
    private ApiService api;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back to build the base URL.
        server = new VideoServer(0);
        api = ApiClient.create(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * execute() blocks on the test thread, so no callback executor is involved. Any non-2xx
     * answer, such as the server's 404 for an unknown path, fails here.
     */
    private static <T> T body(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        assertTrue(response.isSuccessful());
        return response.body();
    }

    private static String text(Call<ResponseBody> call) throws IOException {
        return body(call).string();
    }

    private static List<String> ids(List<Video> videos) {
        return videos.stream().map(Video::getVideoid).collect(Collectors.toList());
    }

    @Test
    public void userIdIsOnePerDevice() throws IOException {
        // The server keeps one id per device id, so repeating device-a returns the same id and
        // device-b gets a new one.
        String first = body(api.getUserId("device-a"));
        assertEquals(first, body(api.getUserId("device-a")));
        assertNotEquals(first, body(api.getUserId("device-b")));
        Context context = RuntimeEnvironment.getApplication();
        Util.saveUserId(context, first);
        assertEquals(first, Util.getUserId(context));
    }

    @Test
    public void settingsTurnAdsOffForAnAdFreeUser() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Util.saveSetting(context, body(api.getSettings("1", 1)));
        assertTrue(Util.shouldShowAds(context));
        assertEquals("stand-in-key", Util.getYoutubeApiKey(context));
        // Marking user 1 ad-free makes the server set ads_visibility to 0 in that user's later
        // settings, which turns shouldShowAds off.
        assertEquals("success", body(api.updateOnServerThatUserMadeAdFree("1")));
        Util.saveSetting(context, body(api.getSettings("1", 2)));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void homeFragmentHoldsItsFiveLists() throws IOException {
        // One view of video 7 puts it first in trending, which sorts by descending view count. It
        // also makes 7 the only entry in user 1's history.
        body(api.insertUserVideo("1", "7", "4"));
        HomeFragmentModel home = body(api.getHomeFragment("1", 0));
        assertEquals("7", home.getRecommendedVideos().get(0).getVideoid());
        assertEquals(List.of("7"), ids(home.getContinueWatchingVideos()));
        // newVideos sorts by descending numeric videoid, so the highest id, 12, leads.
        assertEquals("12", home.getNewVideos().get(0).getVideoid());
        // The last two lists are filtered by the category ids listed under home in the server's
        // data.
        assertEquals(List.of("5", "6"), ids(home.getEvergreensongs()));
        assertEquals(List.of("7", "8"), ids(home.getOldsongs()));
    }

    @Test
    public void categoriesAndTheirVideos() throws IOException {
        assertEquals("Evergreen Songs", body(api.getCategories()).get(2).getName());
        assertEquals(4, body(api.getCategories2()).size());
        assertEquals(4, body(api.getCategories3()).size());
        CategoryVideo categoryVideo = body(api.getCategoryVideos("1"));
        assertEquals(4, categoryVideo.getCategories().size());
        assertEquals(12, categoryVideo.getVideos().size());
    }

    @Test
    public void videoListsArePagedFromTheOffset() throws IOException {
        // Offset 0 of the newest-first list gives one page of 5: ids 12 down to 8.
        assertEquals(List.of("12", "11", "10", "9", "8"), ids(body(api.getLatestVideos(0, "all"))));
        // Offset 10 of 12 videos takes subList(10, 12), a short page of the two oldest.
        assertEquals(List.of("2", "1"), ids(body(api.getNotificationVideos("1", 10, "all"))));
        assertEquals("12", body(api.getNotificationVideo("1")).getVideoid());
        // getHomeVideos pages the videos in stored order, so offset 5 gives the sixth to tenth.
        assertEquals(List.of("6", "7", "8", "9", "10"), ids(body(api.getHomeVideos("1", 5, "all"))));
        // A page holds at most 5, so category 2's three matches come back as a short page.
        assertEquals(List.of("3", "4", "11"), ids(body(api.getHomeVideosByCategoryId(0, 2, "all"))));
        assertEquals(List.of("3", "4"), ids(body(api.getHomeVideosBySubCategoryId(0, 21, "all"))));
        assertEquals(List.of("1", "3", "5", "8", "9"), ids(body(api.getHDVideos(0))));
        // Video 9 gets two views and video 4 one. The stable sort keeps the rest, all at zero
        // views, in stored order, so video 1 comes third.
        body(api.insertUserVideo("1", "9", "1"));
        body(api.insertUserVideo("2", "9", "1"));
        body(api.insertUserVideo("2", "4", "2"));
        assertEquals(List.of("9", "4", "1"), ids(body(api.getTrendingVideos(0, "all"))).subList(0, 3));
    }

    @Test
    public void searchMatchesTitlesIgnoringCase() throws IOException {
        // Both the keyword and each title are lowercased before matching, so the uppercase HUSORI
        // still finds them.
        assertEquals(List.of("3", "4", "11"), ids(body(api.getSearchVideos("1", "HUSORI", 0))));
        assertTrue(body(api.getSearchVideos("1", "nothing like it", 0)).isEmpty());
    }

    @Test
    public void favouritesAreOneListPerUser() throws IOException {
        // Each user's favourites form an ordered set, so removing 3 leaves only 5.
        assertEquals("success", text(api.addFavouriteVideo("1", "app", "3")));
        text(api.addFavouriteVideo("1", "app", "5"));
        text(api.removeFavouriteVideo("1", "app", "3"));
        assertEquals(List.of("5"), ids(body(api.getFavouriteVideos("1", "app"))));
        text(api.removeAllFavouriteVideos("1", "app"));
        assertTrue(body(api.getFavouriteVideos("1", "app")).isEmpty());
    }

    @Test
    public void setFavouriteTurnsTheStateOverAndSuggestionsShowIt() throws IOException {
        // setFavouriteVideo toggles: it removes the id if present, otherwise adds it, then reports
        // whether it is now a favourite.
        assertTrue(body(api.setFavouriteVideo("1", "5")).isFavourite());
        Favourite suggested = body(api.getSuggestedVideos("1", "5", 3, "app"));
        assertTrue(suggested.isFavourite());
        // Suggestions are the videos of the given category, 3 here, other than video 5 itself.
        assertEquals(List.of("6"), ids(suggested.getVideos()));
        assertFalse(body(api.setFavouriteVideo("1", "5")).isFavourite());
        assertFalse(body(api.getSuggestedVideos("1", "5", 3, "app")).isFavourite());
    }

    @Test
    public void historyIsNewestFirstAndHoldsAVideoOnce() throws IOException {
        body(api.insertUserVideo("1", "2", "1"));
        body(api.insertUserVideo("1", "6", "3"));
        // Viewing 2 again moves it to the front instead of adding a second entry, so history reads
        // 2 then 6.
        body(api.insertUserVideo("1", "2", "1"));
        assertEquals(List.of("2", "6"), ids(body(api.getHistoryVideos("1", 0, "app"))));
        assertEquals("success", text(api.removeHistory("1", "app", "2")));
        assertEquals(List.of("6"), ids(body(api.getHistoryVideos("1", 0, "app"))));
        text(api.removeAllHistory("1", "app"));
        assertTrue(body(api.getHistoryVideos("1", 0, "app")).isEmpty());
    }

    @Test
    public void writeCallsAnswerSuccessAndAboutUsItsText() throws IOException {
        assertEquals("success", body(api.addComment("1", "nice", "5")));
        assertEquals("success", body(api.saveReview("1", "good app")));
        assertEquals("success", body(api.updateVideoError("broken", "5", "1")));
        assertEquals("success", text(api.updateUserName("1", "Mridul")));
        assertEquals("success", text(api.feedback("Mridul", "100", "bug", "crash")));
        assertEquals("Bihu songs and dances, old and new.", body(api.aboutUs()));
    }

    @Test
    public void adsAreServedAndMarkedSeen() throws IOException {
        assertEquals("ad1", body(api.getAds("1", "app")).getAdid());
        assertEquals("success", text(api.updateAdsSeen("1", "app", "ad1")));
        assertEquals("success", text(api.updateBackAdsSeen("1", "app", "ad1")));
    }
}
