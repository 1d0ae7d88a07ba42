/*
 * Builds the backend's Retrofit client and the parts each call sends. The base URL is read from
 * the system property each time. create keeps one shared Retrofit and rebuilds it only when the
 * property no longer matches that client's base URL, and getApiService and api build a service
 * from it. The header and parameter maps are new on every call, so a caller may add to them.
 */
package com.prinoro.caro.api;

import java.util.HashMap;
import java.util.Locale;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The backend's client; its address is the setting caro.api.url (set at start, e.g. by the backend stand-in). */
public class RetrofitHelper {
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";
    private static Retrofit retrofit;

    public static String baseUrl() {
        return System.getProperty("caro.api.url", DEFAULT_URL);
    }

    /** A path relative to the backend (as in the shipped data) made absolute; full URLs stay. */
    public static String resolve(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : baseUrl() + path;
    }

    public synchronized Retrofit create() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl())) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    public ApiService getApiService() {
        return create().create(ApiService.class);
    }

    public ApiService api() {
        return getApiService();
    }

    public HashMap<String, String> getHeaders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        return map;
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "android");
        // Language code of the device's default locale, for example "en".
        map.put("lang", Locale.getDefault().getLanguage());
        return map;
    }

    public HashMap<String, String> baseParams() {
        return getParams();
    }

    public HashMap<String, String> getBaseParams() {
        return getParams();
    }

    public <T> void enqueue(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
    }
}
