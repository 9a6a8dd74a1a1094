/*
 * Runs a splash screen that loads a JSON list of game categories, from the network or from a copy
 * cached in SharedPreferences, and then opens MainActivity. onCreate starts a countdown, registers
 * a connectivity receiver and calls fetchCategories, which picks cache, network or nothing. A
 * successful response is cached, its category and item images are prefetched through Glide, and it
 * is then parsed into Category and Item objects before the main screen opens. A failed request
 * falls back to the cache, or opens the main screen at once if there is none. The isActivityActive
 * flag, cleared in onDestroy, stops image prefetching from starting new downloads.
 */
package com.dranonor.fun.full.gamebox.ActivityL.Ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonor.fun.full.gamebox.ActivityL.activity.MainActivity;
import com.dranonor.fun.full.gamebox.ActivityL.model.Category;
import com.dranonor.fun.full.gamebox.ActivityL.model.Item;
import com.dranonor.fun.full.gamebox.ActivityL.model.NetworkChangeReceiver;
import com.dranonor.fun.full.gamebox.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.viewmodel.CreationExtras;
import com.bumptech.glide.request.target.SimpleTarget;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.RequestManager;
import unnamed.RequestQueueProvider;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.bumptech.glide.request.transition.Transition;

/**
 * Registers itself as the receiver's listener, so a lost connection at any point during the splash
 * opens the main screen.
 */
public class SplashActivity extends AppCompatActivity implements NetworkChangeReceiver.NetworkChangeListener {
    private static final String LOG_TAG = "SplashActivity";
    /**
     * Countdown length; the timer ticks every 1000 ms, so it reports about five whole-second
     * values before onFinish.
     */
    private static final long COUNTER_TIME_MILLISECONDS = 5000;

    /**
     * Written only by the countdown timer, as whole seconds left.
     */
    private long secondsRemaining;
    /**
     * Replaced by a fresh list on each successful parse.
     */
    private List<Category> categories;
    private SharedPreferences sharedPreferences;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Starts true and is cleared in onDestroy; the image prefetch loops check it on each pass so
     * no new Glide download starts after the activity is gone.
     */
    private boolean isActivityActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The same private preferences file holds the cached response under the key "categories".
        sharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The timer runs on its own and does not gate when the main screen opens.
        createTimer(COUNTER_TIME_MILLISECONDS);

        networkChangeReceiver = new NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered before fetchCategories so that a disconnect during the request is seen;
        // unregistered again in onDestroy.
        registerReceiver(networkChangeReceiver, intentFilter);

        fetchCategories();
    }

    @Override
    public void onDestroy() {
        // Cleared before anything else so prefetch loops still running stop starting new
        // downloads.
        isActivityActive = false;
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    private void createTimer(long milliseconds) {
        CountDownTimer countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 4999 ms left is stored as 4.
                secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                secondsRemaining = 0;
            }
        };
        countDownTimer.start();
    }

    private void fetchCategories() {
        // Null when no response has ever been stored.
        String cachedData = sharedPreferences.getString("categories", null);

        // The cache is used up front only when offline; when online the network is always tried,
        // and the cache is kept only as the fallback on error. With neither, the method just logs
        // and the screen stays up.
        if (cachedData != null && !isInternetAvailable()) {
            Log.d(LOG_TAG, "Using cached categories data (Offline Mode)");
            parseAndDisplayCategories(cachedData);
        } else if (isInternetAvailable()) {
            // A new request queue is built on every call.
            RequestQueue queue = RequestQueueProvider.newRequestQueue(this);
            String url = "https://content.example/app/rim/gamezop.json";

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    this::handleCategoriesFetched, error -> handleCategoriesFetchError(cachedData, error));
            // Ten seconds for the first attempt, up to three retries, with Volley's default
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);
        } else {
            Log.e(LOG_TAG, "No internet connection and no cached data available.");
        }
    }


    /**
     * On API 23 and up it asks whether the active network reports the INTERNET capability, which
     * says the network should reach the internet but not that it has been checked; older versions
     * use NetworkInfo.isConnected. A null system service gives false.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities =
                        connectivityManager.getNetworkCapabilities(network);
                return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } else {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }
        }
        return false;
    }

    /**
     * Caching comes first so a later offline launch can use this response, and prefetching is
     * queued before parsing because parsing finishes the activity.
     */
    private void handleCategoriesFetched(JSONObject response) {
        String responseString = response.toString();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("categories", responseString);
        // apply writes to disk in the background, so the call does not block the main thread.
        editor.apply();

        downloadAndCacheImages(responseString);

        parseAndDisplayCategories(responseString);
    }

    /**
     * cachedData is the value read when the request was made, not a fresh read.
     */
    private void handleCategoriesFetchError(String cachedData, VolleyError error) {
        Log.e(LOG_TAG, "fetchCategories: onErrorResponse: Failed to load data", error);

        if (cachedData != null) {
            Log.d(LOG_TAG, "Using cached categories data (Fallback Mode)");
            parseAndDisplayCategories(cachedData);
        } else {
            startMainActivity();
        }
    }

    /**
     * getJSONArray and getString throw on a missing key, which ends the whole walk at that point;
     * downloads already queued keep running. Only "items1" is optional.
     */
    private void downloadAndCacheImages(String responseString) {
        if (!isActivityActive) return;

        try {
            JSONObject rootObject = new JSONObject(responseString);
            JSONArray categoriesArray = rootObject.getJSONArray("categories");

            for (int categoryIndex = 0; categoryIndex < categoriesArray.length() && isActivityActive; categoryIndex++) {
                JSONObject categoryObject = categoriesArray.getJSONObject(categoryIndex);

                String channelImageUrl = categoryObject.getString("imageUrl");
                downloadImage(channelImageUrl);

                JSONArray itemsArray1 = categoryObject.getJSONArray("items");
                for (int itemIndex = 0; itemIndex < itemsArray1.length() && isActivityActive; itemIndex++) {
                    JSONObject itemObject = itemsArray1.getJSONObject(itemIndex);

                    String imageUrl = itemObject.getString("image");
                    downloadImage(imageUrl);
                }

                // optJSONArray returns null instead of throwing when "items1" is absent.
                JSONArray itemsArray2 = categoryObject.optJSONArray("items1"); // Use optJSONArray to handle missing arrays
                if (itemsArray2 != null) {
                    for (int itemIndex = 0; itemIndex < itemsArray2.length() && isActivityActive; itemIndex++) {
                        JSONObject itemObject = itemsArray2.getJSONObject(itemIndex);

                        String imageUrl = itemObject.getString("image");
                        downloadImage(imageUrl);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * downloadOnly fetches the file into Glide's disk cache without decoding it; the application
     * context ties the request to the app's lifetime rather than this screen's.
     */
    private void downloadImage(String imageUrl) {
        if (!isActivityActive) return;

        RequestManager requestManager = Glide.with(getApplicationContext());
        requestManager.downloadOnly()
                .load(imageUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File file, Transition<? super File> transition) {
                        Log.d(LOG_TAG, "Image downloaded and cached: " + file.getPath());
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Log.e(LOG_TAG, "Failed to download image: " + imageUrl);
                    }
                });
    }

    /**
     * Every category needs "Categoryname", "imageUrl" and "items", and every item "name", "image"
     * and "url"; one missing key throws, the error is logged, and the main screen is not opened
     * from here.
     */
    private void parseAndDisplayCategories(String responseString) {
        try {
            JSONObject rootObject = new JSONObject(responseString);
            JSONArray categoriesArray = rootObject.getJSONArray("categories");

            categories = new ArrayList<>();

            for (int categoryIndex = 0; categoryIndex < categoriesArray.length(); categoryIndex++) {
                JSONObject categoryObject = categoriesArray.getJSONObject(categoryIndex);

                Category category = new Category();
                category.setCategoryname(categoryObject.getString("Categoryname"));
                category.setImageUrl(categoryObject.getString("imageUrl"));

                JSONArray itemsArray = categoryObject.getJSONArray("items");
                ArrayList<Item> items = new ArrayList<>();

                for (int itemIndex = 0; itemIndex < itemsArray.length(); itemIndex++) {
                    JSONObject itemObject = itemsArray.getJSONObject(itemIndex);
                    Item item = new Item();
                    item.setName(itemObject.getString("name"));
                    item.setImage(itemObject.getString("image"));
                    item.setUrl(itemObject.getString("url"));
                    items.add(item);
                }

                category.setItems(items);
                categories.add(category);
            }

            // Reached only after every category has parsed.
            startMainActivity();

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "parseAndDisplayCategories: Failed to parse categories", e);
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // to it.
        finish();
    }

    // ViewModels of this screen get no default creation extras
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onNetworkDisconnected() {
        // Can fire while the category request is still in flight, and leaves the splash without
        // waiting for it.
        startMainActivity();
    }
}
