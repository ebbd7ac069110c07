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
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
