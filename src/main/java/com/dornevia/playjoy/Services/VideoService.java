/*
 * Retrofit turns each method into a GET on the admin panel API. Every call sends the key as
 * api_key; the paged lists add page and type as query parameters, and the category list puts its
 * kind into the path.
 */
package com.dornevia.playjoy.Services;

import com.dornevia.playjoy.Models.Categorygif;
import com.dornevia.playjoy.Models.Gifs;
import com.dornevia.playjoy.Models.TextStatus;
import com.dornevia.playjoy.Models.Videos;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The admin panel API. type is the request type: "statuslist" (all), "popularstatus" (most popular
 * first) or a category's name.
 */
public interface VideoService {

    /**
     * Each call returns one page; the list screens pass their current page number, so showing page
     * 2 takes a second call.
     */
    @GET("admin_panel/api/statuses")
    Call<TextStatus> getHomePageStatus(@Query("api_key") String apiKey, @Query("page") int page, @Query("type") String type);

    @GET("admin_panel/api/gifs")
    Call<Gifs> getHomePageGif(@Query("api_key") String apiKey, @Query("page") int page, @Query("type") String type);

    @GET("admin_panel/api/dps")
    Call<Gifs> getHomePageDp(@Query("api_key") String apiKey, @Query("page") int page, @Query("type") String type);

    @GET("admin_panel/api/videos")
    Call<Videos> getHomePageVideos(@Query("api_key") String apiKey, @Query("page") int page, @Query("type") String type);

    /**
     * Same page shape as the plain video list, served from a separate endpoint.
     */
    @GET("admin_panel/api/fs_videos")
    Call<Videos> getFullScreenVideos(@Query("api_key") String apiKey, @Query("page") int page, @Query("type") String type);

    /**
     * kind is "status", "gif" or "dp".
     */
    @GET("admin_panel/api/{kind}_categories")
    Call<Categorygif> getCategories(@Path("kind") String kind, @Query("api_key") String apiKey);
}
