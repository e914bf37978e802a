/*
 * Declares the app's HTTP GET endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each method returns a Call that sends nothing until it is executed or
 * enqueued. Each relative path is resolved against the base URL given to the Retrofit builder.
 * Most paths already carry a fixed dbname query, so only the per-call values are passed as
 * parameters. Responses are decoded into the model types or String, or left as a raw OkHttp
 * ResponseBody, using whatever converters that builder was set up with.
 */
package com.mn.bihu.services;

import com.mn.bihu.model.Ad;
import com.mn.bihu.model.Category;
import com.mn.bihu.model.CategoryVideo;
import com.mn.bihu.model.Favourite;
import com.mn.bihu.model.HomeFragmentModel;
import com.mn.bihu.model.Setting;
import com.mn.bihu.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Interface fields are implicitly public static final, so this is a shared constant. The paths
     * below spell the same text out literally, so changing it alters none of them.
     */
    String name = "assamesebihu";

    @GET("getCategories.php?dbname=assamesebihu")
    Call<ArrayList<Category>> getCategories();

    /**
     * The int categoryId is always sent. Retrofit drops a null String argument such as userId from
     * the query entirely instead of sending it empty.
     */
    @GET("getSuggestedVideos2.php?dbname=assamesebihu")
    Call<Favourite> getSuggestedVideos(@Query("userid") String userId,
                                       @Query("videoid") String videoId,
                                       @Query("categoryid") int categoryId,
                                       @Query("package") String packageName);

    @GET("getHomeFragment.php?dbname=assamesebihu")
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userId, @Query("offset") int offset);

    /**
     * offset and filter are passed straight through, so page size and how the filter is read are
     * decided by the server script.
     */
    @GET("getLatestVideos.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String filter);

    @GET("getTrendingVideos.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String filter);


    /**
     * keyword is URL-encoded by Retrofit, so spaces and non-ASCII text can be passed exactly as
     * typed.
     */
    @GET("getSearchVideos.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userId,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);

    /**
     * The three category calls differ only in the script they hit, and all decode to the same list
     * of Category.
     */
    @GET("getCategories2.php?dbname=assamesebihu")
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname=assamesebihu")
    Call<ArrayList<Category>> getCategories3();

    @GET("getNotificationVideos.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userId,
                                                 @Query("offset") int offset,
                                                 @Query("filter") String filter);

    /**
     * Unlike the plural notification call, this one decodes a single Video and takes no offset or
     * filter.
     */
    @GET("getNotificationVideo.php?dbname=assamesebihu")
    Call<Video> getNotificationVideo(@Query("userid") String userId);

    @GET("getHomeVideos.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userId,
                                         @Query("offset") int offset,
                                         @Query("filter") String filter);

    /**
     * categoryid and subcategoryid are plain ints, so they can never be omitted, and a 0 is sent
     * as 0.
     */
    @GET("getHomeVideosByCategoryId.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                                     @Query("categoryid") int categoryId,
                                                     @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset,
                                                        @Query("subcategoryid") int subCategoryId,
                                                        @Query("filter") String filter);

    /**
     * The favourite and history mutations return the undecoded ResponseBody, so no converter runs.
     * An OkHttp body received this way has to be closed by whoever consumes it.
     */
    @GET("addFavouriteVideo.php?dbname=assamesebihu")
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userId,
                                         @Query("package") String packageName,
                                         @Query("videoid") String videoId);

    @GET("removeFavouriteVideo.php?dbname=assamesebihu")
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userId,
                                            @Query("package") String packageName,
                                            @Query("videoid") String videoId);

    /**
     * The remove-all calls take no videoid; only user and package select what is removed.
     */
    @GET("removeAllFavouriteVideos.php?dbname=assamesebihu")
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userId,
                                                @Query("package") String packageName);

    /**
     * The Java name removeHistory maps to removeHistoryVideo.php. The path, not the method name,
     * decides which script runs.
     */
    @GET("removeHistoryVideo.php?dbname=assamesebihu")
    Call<ResponseBody> removeHistory(@Query("userid") String userId,
                                     @Query("package") String packageName,
                                     @Query("videoid") String videoId);

    @GET("removeAllHistoryVideos.php?dbname=assamesebihu")
    Call<ResponseBody> removeAllHistory(@Query("userid") String userId,
                                        @Query("package") String packageName);

    /**
     * There is no offset parameter here, so this call cannot page the way getHistoryVideos does.
     */
    @GET("getFavouriteVideos2.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId,
                                              @Query("package") String packageName);

    @GET("getHistoryVideos2.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userId,
                                            @Query("offset") int offset,
                                            @Query("package") String packageName);

    @GET("getHDVideos.php?dbname=assamesebihu")
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    /**
     * Decodes into the same Favourite type that getSuggestedVideos returns.
     */
    @GET("setFavouriteVideo.php?dbname=assamesebihu")
    Call<Favourite> setFavouriteVideo(@Query("userid") String userId,
                                      @Query("videoid") String videoId);

    /**
     * The comment text is sent as a URL-encoded query value of a GET request, not as a request
     * body.
     */
    @GET("addComment.php?dbname=assamesebihu")
    Call<String> addComment(@Query("userid") String userId,
                            @Query("comment") String comment,
                            @Query("videoid") String videoId);

    /**
     * Returns the user id for a device id as a String. Util.saveUserId is where such an id is kept
     * for the userid parameters of later calls.
     */
    @GET("getUserId.php?dbname=assamesebihu")
    Call<String> getUserId(@Query("deviceid") String deviceId);

    @GET("insertUserVideo.php?dbname=assamesebihu")
    Call<String> insertUserVideo(@Query("userid") String userId,
                                 @Query("videoid") String videoId,
                                 @Query("catid") String catId);

    @GET("saveReview.php?dbname=assamesebihu")
    Call<String> saveReview(@Query("userid") String userId,
                            @Query("review") String review);

    /**
     * count is an int and is always sent. Util.saveSetting is what stores the returned Setting
     * into preferences.
     */
    @GET("getSettings.php?dbname=assamesebihu")
    Call<Setting> getSettings(@Query("userid") String userId, @Query("count") int count);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname=assamesebihu")
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userId);

    @GET("updateVideoError.php?dbname=assamesebihu")
    Call<String> updateVideoError(@Query("reason") String reason,
                                  @Query("videoid") String videoId,
                                  @Query("userid") String userId);

    @GET("updateUserName.php?dbname=assamesebihu")
    Call<ResponseBody> updateUserName(@Query("userid") String userId, @Query("name") String name);

    @GET("aboutus.php?dbname=assamesebihu")
    Call<String> aboutUs();

    /**
     * The method and script names differ: getCategoryVideos calls getHomeFragment5.php and decodes
     * a CategoryVideo.
     */
    @GET("getHomeFragment5.php?dbname=assamesebihu")
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userId);

    /**
     * The ad endpoints carry no dbname in their path and identify the user with uid instead of
     * userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String uid, @Query("package") String packageName);

    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String uid,
                                     @Query("package") String packageName,
                                     @Query("adid") String adid);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String uid,
                                         @Query("package") String packageName,
                                         @Query("adid") String adid);

    /**
     * feedback sends name, mobile, type and message as query values and takes no user id.
     */
    @GET("suggestion.php?dbname=")
    Call<ResponseBody> feedback(@Query("name") String name,
                                @Query("mobile") String mobile,
                                @Query("type") String type,
                                @Query("message") String message);
}
