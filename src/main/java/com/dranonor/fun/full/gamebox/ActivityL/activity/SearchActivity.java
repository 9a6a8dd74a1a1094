/*
 * Shows a searchable list of game items read from a remote JSON feed, keeps the raw feed in
 * SharedPreferences so the list can be rebuilt offline, and surrounds it with AdMob and Meta
 * Audience Network banner and interstitial ads whose unit IDs come from a remotely fetched JSON
 * config. On creation the activity loads the cached feed, or fetches it when there is no cache and
 * a network is up, and a connectivity receiver repeats that check whenever the network changes.
 * Every change of the search text rebuilds filteredItemList from gameItemList and notifies the
 * adapter that displays it. An item click shows a preloaded item interstitial if one is ready,
 * then opens the item URL in a custom tab on a worker thread and requests the item ad config again
 * so another interstitial can be loaded. The public static dispatch methods let the helper
 * listener and task classes reach private members, each forwarding its arguments unchanged.
 */
package com.dranonor.fun.full.gamebox.ActivityL.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.fun.full.gamebox.ActivityL.Adapter.SeachGameitemAdapter;
import com.dranonor.fun.full.gamebox.ActivityL.model.Category;
import com.dranonor.fun.full.gamebox.ActivityL.model.Item;
import com.dranonor.fun.full.gamebox.ActivityL.model.NetworkChangeReceiver;
import com.dranonor.fun.full.gamebox.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OpenUrlTask;
import unnamed.BackClickListener;
import com.android.volley.VolleyError;
import androidx.lifecycle.viewmodel.CreationExtras;
import unnamed.RequestQueueProvider;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.ConfigErrorListener;
import unnamed.ConfigResponseListener;
import androidx.browser.customtabs.CustomTabsIntent;
import unnamed.MobileAdsInitTask;
import unnamed.AdsInitListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class SearchActivity extends AppCompatActivity implements NetworkChangeReceiver.NetworkChangeListener, SearchView.OnQueryTextListener {

    private static final int REQUEST_CODE_CUSTOM_TAB = 1001;
    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Host views for banners: adFrameLayout receives the AdMob banner, and adContainer receives
     * the Meta banner; both are looked up in onCreate before the ad config request is sent.
     */
    private FrameLayout adFrameLayout, adframeLayout1;

    /**
     * SharedPreferences file name and key for the cached feed; whether this key is present decides
     * between reading the cache and going to the network.
     */
    private static final String PREFS_NAME = "MyAppPrefs";
    private static final String GAME_DATA_KEY = "categories";
    private RecyclerView rvLista;
    private SearchView svSearch;
    private ProgressBar progressBarItems;
    /**
     * Holds every item of every category, flattened in feed order; it is the source that filter()
     * reads from and is never shown directly.
     */
    private ArrayList<Item> gameItemList;
    /**
     * Passed to the adapter in onCreate and afterwards only changed in place (clear and addAll)
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Item> filteredItemList; // List to hold filtered items
    private SeachGameitemAdapter adapter;
    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Item-click interstitials: the AdMob one is set when its load succeeds and set back to null
     * after it is dismissed or fails to show; the Meta one is assigned before its load finishes,
     * so its isAdLoaded() must be checked before use.
     */
    private InterstitialAd itemInterstitialAd;
    private com.facebook.ads.InterstitialAd itemmetainterstitialAd;
    private LinearLayout adContainer;
    private AdView adView;
    private AdView adView1;
    private com.facebook.ads.AdView metaadView;
    /**
     * Home-screen Meta interstitial, shown as soon as its load callback reports success.
     */
    private com.facebook.ads.InterstitialAd metainterstitialAd;
    private String inAdUnitId;
    private boolean adShown = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset to false each time an item AdMob interstitial loads, and checked before the home AdMob
     * interstitial is shown on load.
     */
    private boolean isAdShown = false;

    /**
     * Home-screen AdMob interstitial, shown as soon as it loads and cleared after it is dismissed
     * or fails to show.
     */
    private InterstitialAd mInterstitialAd;
    private Handler handlerad = new Handler();

    /**
     * Reset to 0 once the home interstitial has been shown.
     */
    private int retryAttempt = 0;
    /**
     * URL of the game feed requested by fetchGameCategories.
     */
    String apiKey = "https://www.gamebox-data.example/app/rim/gamezop.json";

    /**
     * The cache is preferred whenever it exists, even while online, so an existing cache is not
     * refreshed here; with no cache and no network nothing happens and the list stays as it was,
     * empty on first launch.
     */
    private void checkOfflineData() {
        if (sharedPreferences.getString(GAME_DATA_KEY, null) != null) {
            loadGameDataFromPrefs();
        } else if (isOnline()) {
            fetchGameCategories();
        }

    }

    // Static entry points used by the helper listener and task classes.
    public static void dispatchItemClick(SearchActivity searchActivity, Item item) {
        searchActivity.onGameItemClick(item);
    }

    /**
     * Static because the target needs no instance; it forwards to onMobileAdsInitialized, which
     * has an empty body.
     */
    public static void dispatchAdsInitialized(InitializationStatus initializationStatus) {
        onMobileAdsInitialized(initializationStatus);
    }

    public static void applyAdConfig(SearchActivity searchActivity, JSONObject response) {
        searchActivity.loadAdsFromConfig(response);
    }

    public static void dispatchAdConfigError(VolleyError error) {
        logConfigFetchError(error);
    }

    public static void applyItemAdConfig(SearchActivity searchActivity, JSONObject response) {
        searchActivity.loadItemAdsFromConfig(response);
    }

    public static void dispatchInitMobileAds(SearchActivity searchActivity) {
        searchActivity.InitMobileAds();
    }

    public static void dispatchBackClick(SearchActivity searchActivity, View view) {
        searchActivity.onBackClick(view);
    }

    public static void openCustomTab(CustomTabsIntent customTabIntent, Context context, String url) {
        launchCustomTab(customTabIntent, context, url);
    }

    public static void dispatchItemAdConfigError(VolleyError error) {
        logItemConfigFetchError(error);
    }

    /**
     * Sends the home ad config request through the shared Volley queue; the response is handled
     * asynchronously by the helper listeners, so the home ads appear only after the request
     * completes, if at all.
     */
    private void fetchAdConfigurationAndLoadAds() {
        String jsonRespApi = "https://api.npoint.io/YOUR_NPOINT_BIN_ID"; // Replace with your API URL
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, jsonRespApi, null,
                new ConfigResponseListener(this, 0),
                new ConfigErrorListener(9)
        );

        RequestQueueProvider.getRequestQueue(this).add(objectRequest);
    }

    /**
     * Requests the same config endpoint with a different pair of helper listeners; it runs after
     * every item click path and after an item interstitial is dismissed, which is how a fresh item
     * interstitial is loaded for the next click.
     */
    private void itemAdConfigurationAndLoadAds() {
        String jsonRespApi = "https://api.npoint.io/YOUR_NPOINT_BIN_ID"; // Replace with your API URL
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, jsonRespApi, null,
                new ConfigResponseListener(this, 1),
                new ConfigErrorListener(10)
        );

        RequestQueueProvider.getRequestQueue(this).add(objectRequest);
    }

    /**
     * The progress bar replaces the list while the request is in flight; both the success and
     * error callbacks restore the list view so the screen never stays stuck on the spinner.
     */
    private void fetchGameCategories() {
        progressBarItems.setVisibility(View.VISIBLE);
        rvLista.setVisibility(View.GONE);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, apiKey, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole response is re-serialized and cached before parsing, so the
                        // cache holds the server's object exactly as received even if parsing
                        // later finds no categories.
                        String jsonString = response.toString();
                        saveGameDataToPrefs(jsonString);
                        progressBarItems.setVisibility(View.GONE);
                        rvLista.setVisibility(View.VISIBLE);

                        // Parse and display data
                        List<Category> categories = parseJson(jsonString);
                        if (categories != null) {
                            // Both lists are cleared before refilling so that a second fetch
                            // replaces the items rather than appending duplicates.
                            gameItemList.clear();
                            filteredItemList.clear();
                            for (Category category : categories) {
                                gameItemList.addAll(category.getItems());
                            }
                            filteredItemList.addAll(gameItemList); // Initialize filtered list
                            adapter.notifyDataSetChanged();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressBarItems.setVisibility(View.GONE);
                        rvLista.setVisibility(View.VISIBLE);
                    }
                }
        );

        // Uses the queue stored in onCreate, so this method must not run before onCreate has
        // assigned requestQueue, sharedPreferences and the adapter.
        requestQueue.add(objectRequest);
    }

    /**
     * Empty text restores every item; otherwise matching is a case-insensitive substring test on
     * the item name. For example, text "Car" becomes "car", so items named "Car Racing" and "Scary
     * Cars" stay while "Bike Rush" is dropped. The result keeps the order of gameItemList.
     */
    private void filter(String text) {
        filteredItemList.clear();
        if (text.isEmpty()) {
            filteredItemList.addAll(gameItemList);
        } else {
            text = text.toLowerCase();
            for (Item item : gameItemList) {
                if (item.getName().toLowerCase().contains(text)) {
                    filteredItemList.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads two objects from the item config, each with "enabled" and "adUnitId"; org.json getters
     * throw JSONException when a key is missing, so a missing "item_interstitialAd" also skips the
     * Meta part below, and the exception is only printed.
     */
    private void loadItemAdsFromConfig(JSONObject jsonResp) {
        try {
            // Load Interstitial Ad
            JSONObject item_interstitialAd = jsonResp.getJSONObject("item_interstitialAd");
            boolean item_interstitialEnabled = item_interstitialAd.getBoolean("enabled");
            String item_interstitialAdUnitId = item_interstitialAd.getString("adUnitId");

            // An ad is requested only when the flag is true and the unit ID is non-empty;
            // otherwise the branch just logs and the field keeps its previous value.
            if (item_interstitialEnabled && item_interstitialAdUnitId != null && !item_interstitialAdUnitId.isEmpty()) {
                item_loadInterstitialAd(item_interstitialAdUnitId);
            } else {
                Log.e(TAG, "Interstitial ad unit ID is null or empty.");
            }
            // Meta Ad
            JSONObject item_metainterstitialAd = jsonResp.getJSONObject("item_metainterstitialAd");
            boolean item_metainterstitialEnabled = item_metainterstitialAd.getBoolean("enabled");
            String item_metainterstitialAdUnitId = item_metainterstitialAd.getString("adUnitId");

            if (item_metainterstitialEnabled && item_metainterstitialAdUnitId != null && !item_metainterstitialAdUnitId.isEmpty()) {
                item_metaloadInterstitialAd(item_metainterstitialAdUnitId);
            } else {
                Log.e(TAG, "Interstitial ad unit ID is null or empty.");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses in order: the AdMob item interstitial if it is non-null, then the Meta one if it
     * reports loaded, otherwise no ad. In the AdMob branch the callback installed at load time is
     * replaced by one that opens the item URL and reloads the item config whether the ad is
     * dismissed or fails to show, so the URL opens only after the ad closes.
     */
    private void onGameItemClick(Item item) {
        if (itemInterstitialAd != null) {
            // Show AdMob Interstitial
            itemInterstitialAd.show(SearchActivity.this);
            itemInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "AdMob ad dismissed. Opening URL...");
                    openUrlInChromeCustomTab(SearchActivity.this, item.getUrl());
                    itemAdConfigurationAndLoadAds();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e(TAG, "AdMob ad failed to show: " + adError.getMessage());
                    openUrlInChromeCustomTab(SearchActivity.this, item.getUrl());
                    itemAdConfigurationAndLoadAds();

                }
            });
        } else if (itemmetainterstitialAd != null && itemmetainterstitialAd.isAdLoaded()) {
            // Show Meta Interstitial Ad
            itemmetainterstitialAd.show();
            new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "Interstitial ad dismissed.");
                    openUrlInChromeCustomTab(SearchActivity.this, item.getUrl());
                    itemAdConfigurationAndLoadAds();
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    openUrlInChromeCustomTab(SearchActivity.this, item.getUrl());
                    itemAdConfigurationAndLoadAds();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            };
        } else {
            // If no ad is available, just open the URL
            Log.d(TAG, "No interstitial ad ready. Opening URL directly...");
            // With no ad ready the URL opens at once, and the config request still goes out so an
            // interstitial may be loaded for the next click.
            openUrlInChromeCustomTab(SearchActivity.this, item.getUrl());
            itemAdConfigurationAndLoadAds();

        }
    }

    /**
     * Bound to the back image through BackClickListener; it closes the activity without any ad.
     */
    private void onBackClick(View view) {
        finish();
    }

    private static void logConfigFetchError(VolleyError error) {
        Log.e(TAG, "Error fetching ad config: " + error.getMessage()); // Log error if the request fails
    }

    private static void logItemConfigFetchError(VolleyError error) {
        Log.e(TAG, "Error fetching ad config: " + error.getMessage()); // Log error if the request fails
    }

    /**
     * Order matters here: views are found first, then the lists and adapter are created before
     * checkOfflineData, because loading the cache fills those lists and notifies the adapter;
     * sharedPreferences is assigned just before that call for the same reason.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();

        // A span count of 1 lays the items out as a single column.
        rvLista.setLayoutManager(new GridLayoutManager(this, 1));

        gameItemList = new ArrayList<>();
        filteredItemList = new ArrayList<>();

        // The adapter gets the filtered list, so what it shows always reflects the current search
        // text.
        adapter = new SeachGameitemAdapter(filteredItemList, this, new ConfigResponseListener(this, 2));
        rvLista.setAdapter(adapter);

        requestQueue = RequestQueueProvider.getRequestQueue(this);

        sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        checkOfflineData();

        svSearch.setOnQueryTextListener(this);

        findViewById(R.id.backimage).setOnClickListener(new BackClickListener(this));

        networkChangeReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy; connectivity changes call back into
        // onNetworkConnected and onNetworkDisconnected.
        registerReceiver(networkChangeReceiver, filter);

        // Initialize the Mobile Ads SDK on a background thread
        new Thread(new MobileAdsInitTask(this)).start();

        // The banner host views are assigned before fetchAdConfigurationAndLoadAds so that the
        // asynchronous config response can add banners into them.
        adFrameLayout = findViewById(R.id.bannersizes_fl_adframe);
        // The Meta SDK is initialized before the config request is sent, so Meta ads loaded from
        // the config follow initialization.
        AudienceNetworkAds.initialize(this); // Initialize MetaAds SDK
        adContainer = findViewById(R.id.banner_container);  // Host Frame Layout
        fetchAdConfigurationAndLoadAds();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Runs the AdMob SDK initialization with AdsInitListener as the completion listener.
     */
    private void InitMobileAds() {
        MobileAds.initialize(this, new AdsInitListener());
    }

    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a new AdView on each call and adds it to adFrameLayout; a failed load hides the
     * whole frame. The listener is set after loadAd is called on the main thread, so it is in
     * place before the load result is delivered.
     */
    private void loadBannerAd(String bannerAdUnitId) {
        adView = new AdView(this);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(AdSize.BANNER);
        adFrameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, "Banner ad failed to load: " + loadAdError.getMessage());
                adFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The Meta banner is added to adContainer and loaded with no listener, so a failed load leaves
     * the container as it is; onDestroy destroys this view.
     */
    private void metaloadBannerAd(String bannermetaAdUnitId) {
        metaadView = new com.facebook.ads.AdView(this, bannermetaAdUnitId,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(metaadView);
        metaadView.loadAd();
    }

    /**
     * Unlike the item version, this home interstitial is shown from its own onAdLoaded callback;
     * the listener is attached through the load config, which is the only way the callbacks below
     * are reached.
     */
    private void metaloadInterstitialAd(String interstitialAdmetaUnitId) {
        metainterstitialAd = new com.facebook.ads.InterstitialAd(this, interstitialAdmetaUnitId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad.
                if (metainterstitialAd != null && metainterstitialAd.isAdLoaded()) {
                    metainterstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = metainterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        metainterstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Loads the home AdMob interstitial and shows it immediately on load when isAdShown is false.
     * Its dismissal triggers the item config request, so an item interstitial starts loading right
     * after the home ad closes.
     */
    private void loadInterstitialAd(String interstitialAdUnitId) {
        // Load the interstitial ad with your stored ad unit ID
        InterstitialAd.load(
                this,
                interstitialAdUnitId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.i(TAG, "onAdLoaded");
                        mInterstitialAd = interstitialAd; // Assign the loaded ad

                        // Set the full screen content callback to detect when the ad finishes
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when the ad is dismissed
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                                // Cleared after dismissal because a shown interstitial cannot be
                                // shown again.
                                mInterstitialAd = null;
                                itemAdConfigurationAndLoadAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError e) {
                                // Called when ad fails to show
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for the ad
                                Log.d(TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown fullscreen content
                                Log.d(TAG, "Ad showed fullscreen content.");
                            }
                        });

                        // Show the ad immediately once loaded
                        if (!isAdShown && mInterstitialAd != null) {
                            mInterstitialAd.show(SearchActivity.this);
                            retryAttempt = 0; // Reset retry attempts on success
                            Toast.makeText(getApplicationContext(), " screen ad ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, "onLoadAdError");
                        // On failure the field is nulled and no retry is made here.
                        mInterstitialAd = null;
                    }
                }
        );
    }

    /**
     * Loads the AdMob item interstitial without showing it; onGameItemClick shows it later.
     * Dismissal clears the field and requests the item config again, while failure to load or show
     * only clears the field.
     */
    private void item_loadInterstitialAd(String interstitialAdUnitId) {
        // Load the interstitial ad with your stored ad unit ID
        InterstitialAd.load(
                this,
                interstitialAdUnitId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.i(TAG, "onAdLoaded");
                        itemInterstitialAd = interstitialAd; // Assign the loaded ad
                        // Reset so the home interstitial gate sees a fresh state whenever a new
                        // item ad arrives.
                        isAdShown = false; // Reset flag when new ad is loaded

                        // Set the full screen content callback to detect when the ad finishes
                        itemInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when the ad is dismissed
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                                // Nulling here makes the next click fall through to the Meta ad or
                                // the direct open until a new item ad loads.
                                itemInterstitialAd = null;
                                itemAdConfigurationAndLoadAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError e) {
                                // Called when ad fails to show
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                itemInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for the ad
                                Log.d(TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown fullscreen content
                                Log.d(TAG, "Ad showed fullscreen content.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, "onLoadAdError");
                        itemInterstitialAd = null;
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                }
        );
    }

    /**
     * The field is assigned before loading so onGameItemClick can check isAdLoaded() on it at any
     * time; while the load is pending that check is false and the click falls through to the
     * direct open.
     */
    private void item_metaloadInterstitialAd(String item_interstitialAdmetaUnitId) {
        itemmetainterstitialAd = new com.facebook.ads.InterstitialAd(this, item_interstitialAdmetaUnitId);

        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial ad dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded; it is shown later on item click
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        // The listener takes effect only through this load config; loadAd starts the request and
        // onAdLoaded merely logs.
        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = itemmetainterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        itemmetainterstitialAd.loadAd(loadAdConfig);
    }

    /**
     * The receiver field is nulled after unregistering so a second pass through this method does
     * not unregister twice; both banners are destroyed when they were created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        if (metaadView != null) {
            metaadView.destroy();
        }
    }

    private void initViews() {
        // Looks up the list, search view and progress bar; these must exist in the layout set just
        // before, or later calls on them fail.
        rvLista = findViewById(R.id.rvListaf);
        svSearch = findViewById(R.id.svSearchf);
        progressBarItems = findViewById(R.id.progressBarItems);
    }

    /**
     * Expects a top-level object holding a "categories" array, e.g. {"categories":[{...},{...}]},
     * and maps it to Category objects with Gson. A top-level value that is not an object makes
     * getAsJsonObject throw; a missing "categories" member gives a null array, and Gson returns
     * null for it, which callers treat as no update.
     */
    private List<Category> parseJson(String jsonString) {
        Gson gson = new Gson();
        Type categoryListType = new TypeToken<List<Category>>() {}.getType();

        JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();
        JsonArray categoriesArray = jsonObject.getAsJsonArray("categories");

        return gson.fromJson(categoriesArray, categoryListType);
    }

    /* Loads interstitial and banner ads (AdMob and Meta) from a
    remotely fetched JSON configuration. */
    private void loadAdsFromConfig(JSONObject jsonResp) {
        try {
            // Load Interstitial Ad
            JSONObject interstitialAd = jsonResp.getJSONObject("interstitialAd");
            boolean interstitialEnabled = interstitialAd.getBoolean("enabled");
            String interstitialAdUnitId = interstitialAd.getString("adUnitId");

            if (interstitialEnabled && interstitialAdUnitId != null && !interstitialAdUnitId.isEmpty()) {
                loadInterstitialAd(interstitialAdUnitId);
            } else {
                Log.e(TAG, "Interstitial ad unit ID is null or empty.");
            }

            JSONObject bannerAd = jsonResp.getJSONObject("bannerAd");
            boolean bannerEnabled = bannerAd.getBoolean("enabled");
            String bannerAdUnitId = bannerAd.getString("adUnitId");

            if (bannerEnabled && bannerAdUnitId != null && !bannerAdUnitId.isEmpty()) {
                loadBannerAd(bannerAdUnitId);
            } else {
                Log.e(TAG, "Banner ad unit ID is null or empty.");
            }

            // Load Meta Interstitial Ad
            JSONObject metainterstitialAd = jsonResp.getJSONObject("metainterstitialAdHome");
            boolean interstitialMetaEnabled = metainterstitialAd.getBoolean("enabled");
            String interstitialAdmetaUnitId = metainterstitialAd.getString("adUnitId");

            if (interstitialMetaEnabled && interstitialAdmetaUnitId != null && !interstitialAdmetaUnitId.isEmpty()) {
                metaloadInterstitialAd(interstitialAdmetaUnitId);

            } else {
                Log.e(TAG, "Interstitial ad unit ID is null or empty.");
            }

            // Meta Ad
            JSONObject metabannerMetaAd = jsonResp.getJSONObject("metabannerAd");
            boolean bannerenabledMeta = metabannerMetaAd.getBoolean("enabled");
            String bannermetaAdUnitId = metabannerMetaAd.getString("adUnitId");

            if (bannerenabledMeta && bannermetaAdUnitId != null && !bannermetaAdUnitId.isEmpty()) {
                metaloadBannerAd(bannermetaAdUnitId);
            } else {
                Log.e(TAG, "Banner ad unit ID is null or empty.");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty URL is logged and ignored; otherwise the launch is handed to OpenUrlTask on
     * a new thread, so this method returns before the tab opens.
     */
    private void openUrlInChromeCustomTab(Context context, String url) {
        // Check if the URL is valid
        if (url == null || url.isEmpty()) {
            Log.e(TAG, "Invalid URL provided");
            return;
        }

        // Create an Intent to open the Chrome Custom Tab
        CustomTabsIntent customTabIntent = new CustomTabsIntent.Builder().build(); // Initialize the custom tab intent

        // Use a new thread to handle the custom tab opening logic
        Thread thread = new Thread(new OpenUrlTask(customTabIntent, context, url));
        thread.start(); // Start the thread to open the URL in the background
    }

    // Opens the URL in a custom tab, falling back to any browser that can handle it.
    private static void launchCustomTab(CustomTabsIntent customTabIntent, Context context, String url) {
        try {
            customTabIntent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Log.e(TAG, "No application can handle this request. Please install a web browser.");
            }
        }
    }

    /**
     * apply() writes asynchronously and overwrites any earlier cached feed under the same key.
     */
    private void saveGameDataToPrefs(String jsonString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GAME_DATA_KEY, jsonString);
        editor.apply();
    }

    /**
     * Follows the same parse-and-refill steps as the network success path but leaves the progress
     * bar and list visibility unchanged; a null cache or unparsable categories leave the lists as
     * they were.
     */
    private void loadGameDataFromPrefs() {
        String jsonString = sharedPreferences.getString(GAME_DATA_KEY, null);
        if (jsonString != null) {
            List<Category> categories = parseJson(jsonString);
            if (categories != null) {
                gameItemList.clear();
                filteredItemList.clear();
                for (Category category : categories) {
                    gameItemList.addAll(category.getItems());
                }
                filteredItemList.addAll(gameItemList); // Initialize filtered list
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A network that is still connecting also counts as online; with no active network the result
     * is false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Submitting adds nothing because filtering already runs on every text change; returning false
     * leaves the search view's default handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filter(newText);
        return false;
    }

    /**
     * With a cache present this reloads and re-parses it instead of fetching, so a reconnect does
     * not refresh cached data; with no cache it fetches. The offline branch relies on
     * checkOfflineData, which loads the cache if any and otherwise does nothing.
     */
    @Override
    public void onNetworkConnected() {
        Log.d(TAG, "onNetworkConnected: Called");
        if (isOnline()) {
            // Check if offline data already exists
            if (sharedPreferences.getString(GAME_DATA_KEY, null) == null) {
                fetchGameCategories(); // Fetch new data only if no offline data exists
            } else {
                Log.d(TAG, "onNetworkConnected: Offline data already available, not fetching categories.");
                checkOfflineData();
            }
        } else {
            // If not online, check and load offline data
            checkOfflineData();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        Log.d(TAG, "dev, onNetworkDisconnected:  loadOfflineData> ");
        checkOfflineData();
    }

    /**
     * Returns empty extras, so view models created through the default factory receive no creation
     * extras from this activity.
     */
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;

    }
}
