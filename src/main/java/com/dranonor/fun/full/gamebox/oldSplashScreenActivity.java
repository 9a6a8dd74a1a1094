/*
 * Shows a splash screen with a progress bar that fills over about five seconds while it gets the
 * categories JSON, then opens MainActivity. At start, and again when NetworkChangeReceiver reports
 * a change, it either downloads the JSON with Volley from BuildConfig.API_KEY2 or uses the copy
 * cached in the MyAppPrefs preferences under "categories". A successful download is written to
 * that cache, its images are prefetched through Glide, and the JSON is parsed into Category and
 * Item objects before navigating. The dataLoaded flag, checked by loadData, loadOfflineData and
 * onNetworkConnected, keeps a second load from starting once one has succeeded. With no network
 * and no cache, a dialog lets the user open network settings or continue anyway.
 */
package com.dranonor.fun.full.gamebox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonor.fun.full.gamebox.ActivityL.activity.MainActivity;
import com.dranonor.fun.full.gamebox.ActivityL.model.Category;
import com.dranonor.fun.full.gamebox.ActivityL.model.Item;
import com.dranonor.fun.full.gamebox.ActivityL.model.NetworkChangeReceiver;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.viewmodel.CreationExtras;
import com.bumptech.glide.request.target.SimpleTarget;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import unnamed.RequestQueueProvider;
import com.android.volley.DefaultRetryPolicy;
import com.bumptech.glide.request.transition.Transition;

public class oldSplashScreenActivity extends AppCompatActivity implements NetworkChangeReceiver.NetworkChangeListener {

    private static final String TAG = "oldSplashScreenActivity";
    private ProgressBar progressBar;
    /**
     * Advanced by the background thread in startProgressUpdate and read on the main thread through
     * handler; values run from 0 to 100.
     */
    private int progressStatus = 0;
    private Handler handler;
    /**
     * Filled by parseAndDisplayCategories; it holds the last parsed list and is replaced on each
     * parse.
     */
    private List<Category> categories;
    private SharedPreferences sharedPreferences;
    /**
     * Set to true just before or after navigateToHomeActivity on each path that has data, so later
     * network callbacks do not load or navigate again.
     */
    private boolean dataLoaded = false;
    private RequestQueue requestQueue;
    /**
     * Connectivity at onCreate; onNetworkConnected loads only when this was false, because
     * onCreate already started the load when it was true.
     */
    private boolean isNetworkAvailableAtStart = false;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Prefetches every category image and every image under "items" and the optional "items1" into
     * Glide's disk cache. Connectivity is checked again before each image; a break in an inner
     * loop only leaves that loop, and the outer check then stops the rest. For example, two
     * categories with three items each and no "items1" give 2 + 6 = 8 downloads. A missing
     * required key raises JSONException, which ends the whole prefetch.
     */
    private void downloadAndCacheImages(String jsonData) {
        if (!isInternetAvailable()) return;

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray categoriesArray = jsonObject.getJSONArray("categories");
            for (int i = 0; i < categoriesArray.length(); i++) {
                if (!isInternetAvailable()) break;
                JSONObject category = categoriesArray.getJSONObject(i);
                downloadImage(category.getString("imageUrl"));

                JSONArray itemsArray = category.getJSONArray("items");
                for (int j = 0; j < itemsArray.length(); j++) {
                    if (!isInternetAvailable()) break;
                    JSONObject item = itemsArray.getJSONObject(j);
                    downloadImage(item.getString("image"));
                }

                JSONArray items1Array = category.optJSONArray("items1");
                if (items1Array != null) {
                    for (int j = 0; j < items1Array.length(); j++) {
                        if (!isInternetAvailable()) break;
                        JSONObject item1 = items1Array.getJSONObject(j);
                        downloadImage(item1.getString("image"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous Glide download-only request, so it returns at once and the result is
     * only logged. The application context is used so the request is not tied to this activity's
     * lifecycle.
     */
    private void downloadImage(String imageUrl) {
        Glide.with(getApplicationContext())
                .downloadOnly()
                .load(imageUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        Log.d(TAG, "Image downloaded and cached: " + resource.getPath());
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Log.e(TAG, "Failed to download image: " + imageUrl);
                    }
                });
    }

    private void fetchCategories() {
        String cachedData = sharedPreferences.getString("categories", null);

        // Offline with a cache: the cache is parsed here, but this branch neither sets dataLoaded
        // nor navigates.
        if (cachedData != null && !isInternetAvailable()) {
            Log.d(TAG, "Using cached categories data (Offline Mode)");
            parseAndDisplayCategories(cachedData);
        } else if (isInternetAvailable()) {
            RequestQueue queue = RequestQueueProvider.getInstance(this);
            String url = BuildConfig.API_KEY2;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    this::onCategoriesLoaded,
                    error -> onCategoriesError(cachedData, error)
            );

            // Each attempt times out after 10 seconds, with up to 3 retries at Volley's default
            // backoff multiplier, before onCategoriesError runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));

            queue.add(jsonObjectRequest);
        }
    }

    /**
     * On API 23 and above it asks for the capabilities of the active network and needs
     * NET_CAPABILITY_INTERNET; older versions fall back to NetworkInfo.isConnected. A missing
     * ConnectivityManager or no active network gives false.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }
        }
        return false;
    }

    private void onCategoriesLoaded(JSONObject response) {
        String jsonData = response.toString();
        // The raw response replaces any earlier cache, so later offline starts use the newest
        // data; apply writes it asynchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("categories", jsonData);
        editor.apply();

        downloadAndCacheImages(jsonData);
        parseAndDisplayCategories(jsonData);
        dataLoaded = true;
        navigateToHomeActivity();
    }

    /**
     * cachedData is the value read when the request was built, not a fresh read.
     */
    private void onCategoriesError(String cachedData, VolleyError error) {
        Log.e(TAG, "fetchCategories: onErrorResponse: Failed to load data", error);
        if (cachedData != null) {
            Log.d(TAG, "Using cached categories data (Fallback Mode)");
            parseAndDisplayCategories(cachedData);
            dataLoaded = true;
            navigateToHomeActivity();
        } else {
            showNetworkDialog();
        }
    }

    /**
     * Its parameters are unused; the signature matches DialogInterface.OnClickListener so it can
     * be passed as a method reference from showNetworkDialog.
     */
    private void showNetworkTypeChooser(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Choose Network")
                .setItems(new String[]{"Wi-Fi", "Mobile Network"}, (dialogInterface, i) -> {
                    // Index 0 opens Wi-Fi settings and index 1 opens mobile operator settings,
                    // matching the order of the items array.
                    switch (i) {
                        case 0:
                            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                            break;
                        case 1:
                            startActivity(new Intent("android.settings.NETWORK_OPERATOR_SETTINGS"));
                            break;
                    }
                })
                .setNegativeButton("Cancel", (dialog1, which1) -> dialog1.dismiss());
        builder.create().show();
    }

    /**
     * Navigates even though no data was loaded; dataLoaded stays false.
     */
    private void continueToHomeFromDialog(DialogInterface dialog, int which) {
        navigateToHomeActivity();
        dialog.dismiss();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns the empty extras instead of the default ones, so ViewModels made through the
        // default factory get no entries from this activity.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        progressBar = findViewById(R.id.progressBarsp);
        sharedPreferences = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        requestQueue = RequestQueueProvider.getInstance(this);
        // A Handler made with no arguments binds to the looper of the calling thread, here the
        // main thread, which is why progress bar updates are posted through it.
        handler = new Handler();

        isNetworkAvailableAtStart = isInternetAvailable();
        networkChangeReceiver = new NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver calls back into onNetworkConnected and onNetworkDisconnected on this
        // activity until onDestroy unregisters it.
        registerReceiver(networkChangeReceiver, intentFilter);

        // dataLoaded is always false this early, so this in effect only tests connectivity.
        if (isNetworkAvailableAtStart && !dataLoaded) {
            loadData();
        }

        startProgressUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
    }

    @Override
    public void onNetworkConnected() {
        Log.d(TAG, "Network connected, reloading data...");
        // Runs the load only if onCreate skipped it because the device was offline at start.
        if (!dataLoaded && !isNetworkAvailableAtStart) {
            loadData();
            Toast.makeText(this, "Network reconnected, loading data", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        Log.d(TAG, "Network disconnected, loading offline data...");
        // If data is already loaded this returns at once; otherwise it uses the cache or shows the
        // no-network dialog.
        loadOfflineData();
    }

    private void startProgressUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One step every 50 ms for 100 steps gives about five seconds; the thread only
                // moves the bar and never triggers navigation.
                while (progressStatus < 100) {
                    progressStatus += 1;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressStatus);
                        }
                    });

                    try {
                        Thread.sleep(50); // Adjust sleep time to control the speed of the progress bar
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Online it downloads; offline it goes straight to the cache path.
     */
    private void loadData() {
        if (dataLoaded) return;

        if (isInternetAvailable()) {
            fetchCategories();
        } else {
            loadOfflineData();
        }
    }

    private void loadOfflineData() {
        // Unlike the online paths, this navigates without parsing the cached JSON.
        if (dataLoaded) return;

        String cachedData = sharedPreferences.getString("categories", null);

        if (cachedData != null) {
            dataLoaded = true;
            navigateToHomeActivity();
            Toast.makeText(this, "offline t1", Toast.LENGTH_LONG).show();
        } else {
            showNetworkDialog();
        }
    }

    private void navigateToHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash screen from the back stack, and onDestroy then unregisters the
        // receiver.
        finish();
    }

    /**
     * Builds the categories list; Categoryname, imageUrl, items, name, image and url are required,
     * and items1 is not read. Because the list is assigned before the loop, a JSONException
     * partway through leaves only the categories parsed so far, and the error is logged.
     */
    private void parseAndDisplayCategories(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray categoriesArray = jsonObject.getJSONArray("categories");
            categories = new ArrayList<>();
            for (int i = 0; i < categoriesArray.length(); i++) {
                JSONObject categoryObject = categoriesArray.getJSONObject(i);
                Category category = new Category();
                category.setCategoryname(categoryObject.getString("Categoryname"));
                category.setImageUrl(categoryObject.getString("imageUrl"));
                JSONArray itemsArray = categoryObject.getJSONArray("items");
                List<Item> items = new ArrayList<>();
                for (int j = 0; j < itemsArray.length(); j++) {
                    JSONObject itemObject = itemsArray.getJSONObject(j);
                    Item item = new Item();
                    item.setName(itemObject.getString("name"));
                    item.setImage(itemObject.getString("image"));
                    item.setUrl(itemObject.getString("url"));
                    items.add(item);
                }
                category.setItems(items);
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parseAndDisplayCategories: Failed to parse categories", e);
        }
    }

    private void showNetworkDialog() {
        // Showing a dialog on a finishing or destroyed activity fails, so a late network error or
        // callback only logs.
        if (!isFinishing() && !isDestroyed()) {
            // "Turn On" lets the user pick a network settings screen; "Cancel" continues to the home screen
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection")
                    .setMessage("Please turn on your network connection to continue.")
                    .setCancelable(false)
                    .setPositiveButton("Turn On", this::showNetworkTypeChooser)
                    .setNegativeButton("Cancel", this::continueToHomeFromDialog);
            builder.create().show();
        } else {
            Log.d(TAG, "Cannot show dialog, activity is finishing or destroyed.");
        }
    }
}
