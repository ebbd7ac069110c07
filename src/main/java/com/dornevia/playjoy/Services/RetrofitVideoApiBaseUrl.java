package com.dornevia.playjoy.Services;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client for the admin panel API. Answers arrive on the main thread, as Retrofit
 * does on a device, also where it does not detect Android (the JVM under Robolectric).
 */
public class RetrofitVideoApiBaseUrl {

    public static final String BASE_URL = "http://videoapi.example/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers reach the callers on the main thread, as the list screens update views.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
