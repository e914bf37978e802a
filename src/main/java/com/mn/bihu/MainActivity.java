/*
 * Runs a chain of Retrofit calls whose answers ApiClient posts to the main thread, so each
 * onAnswer may touch views directly. onCreate either reuses the saved user id or asks the server
 * for one keyed by the device's ANDROID_ID. Only once an id exists does load fire its two
 * independent requests, which may finish in either order. Every call goes through Answer, so an
 * error or network failure shows a Toast and the steps after it never run. showHome stores the
 * five lists in homeLists, which onTabSelected indexes by tab position.
 */
package com.mn.bihu;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mn.bihu.model.HomeFragmentModel;
import com.mn.bihu.model.Setting;
import com.mn.bihu.model.Video;
import com.mn.bihu.services.ApiClient;
import com.mn.bihu.services.ApiService;
import com.mn.bihu.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: gets the user id, saves the server's settings, and shows the home screen's five lists
 * as tabs over a list of video titles.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private ApiService apiService;
    private TabLayout tabLayout;
    private ListView listView;
    /**
     * Null until the home answer arrives. It holds the lists in the same order as the names in
     * R.array.home_tabs, so tab position n shows list n.
     */
    private List<ArrayList<Video>> homeLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tabs);
        listView = findViewById(R.id.videos);
        apiService = ApiClient.create(getString(R.string.base_url));

        String userId = Util.getUserId(this);
        // Util.getUserId gives an empty string when no id has been saved, as UtilTest shows, so an
        // empty value means no id is stored yet.
        if (userId.isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            apiService.getUserId(deviceId).enqueue(new Answer<String>() {
                @Override
                void onAnswer(String newUserId) {
                    // The id is saved before load, so the next launch takes the else branch and
                    // skips this request.
                    Util.saveUserId(MainActivity.this, newUserId);
                    load(newUserId);
                }
            });
        } else {
            load(userId);
        }
    }

    private void load(String userId) {
        // The open count is read before saveSetting runs, and saveSetting increments it. The
        // server therefore receives the count as it stood before this answer is saved.
        apiService.getSettings(userId, Util.getAppOpenCount(this)).enqueue(new Answer<Setting>() {
            @Override
            void onAnswer(Setting setting) {
                Util.saveSetting(MainActivity.this, setting);
            }
        });
        apiService.getHomeFragment(userId, 0).enqueue(new Answer<HomeFragmentModel>() {
            @Override
            void onAnswer(HomeFragmentModel model) {
                showHome(model);
            }
        });
    }

    private void showHome(HomeFragmentModel model) {
        homeLists = Arrays.asList(model.getRecommendedVideos(), model.getContinueWatchingVideos(),
                model.getNewVideos(), model.getEvergreensongs(), model.getOldsongs());
        // The listener is added before the first tab because TabLayout selects the first tab
        // added. That selection calls onTabSelected and fills the list with tab 0's titles.
        tabLayout.addOnTabSelectedListener(this);
        for (String name : getResources().getStringArray(R.array.home_tabs)) {
            tabLayout.addTab(tabLayout.newTab().setText(name));
        }
        Util.reduceMarginsInTabs(tabLayout, 0);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        List<String> titles = new ArrayList<>();
        // A null list from the server shows an empty ListView instead of throwing.
        ArrayList<Video> videos = homeLists.get(tab.getPosition());
        if (videos != null) {
            for (Video video : videos) {
                titles.add(video.getTitle());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Hands a successful answer on, and shows any failure in a Toast.
     */
    private abstract class Answer<T> implements Callback<T> {

        abstract void onAnswer(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                onAnswer(response.body());
            } else {
                Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
