/*
 * Fetches a remote JSON switch deciding whether ads show and stores it in the static
 * AdsUnits.is_Ads. A single lazily created instance builds its request queue on the first
 * makeAdsStringRequest call and reuses it. The flag is set from "is_ads" on success and forced to
 * false on a parse or network error; cancelAdsRequest drops requests still pending.
 */
package com.dranonor.fun.full.gamebox.ActivityL.Ads;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestQueueProvider;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;

public class adsenable {
    private static final String TAG = "adsenable";
    private static adsenable instance;
    /**
     * Null until the first makeAdsStringRequest, so cancelAdsRequest does nothing before then.
     */
    private RequestQueue requestQueue;

    private adsenable() {
    }

    /**
     * Synchronized so two threads calling this first still share one instance.
     */
    public static synchronized adsenable getInstance() {
        if (instance == null) {
            instance = new adsenable();
        }
        return instance;
    }

    public void cancelAdsRequest() {
        if (requestQueue != null) {
            // cancel every running request tagged with this instance; the tag is matched by
            // identity, so only requests tagged with this exact instance are cancelled.
            requestQueue.cancelAll(this);
        }
    }

    public void makeAdsStringRequest(Context context) {
        if (requestQueue == null) {
            requestQueue = RequestQueueProvider.newRequestQueue(context);
        }

        // This StringRequest constructor sends a GET.
        StringRequest showAdsRequest = new StringRequest("https://content.example/app/allgames_fun/adapi/show_ads.json", response -> {
            try {
                JSONObject obj = new JSONObject(response);
                // A missing or non-boolean "is_ads" throws, and the catch below turns the flag
                // off.
                AdsUnits.is_Ads = obj.getBoolean("is_ads");
            } catch (JSONException e) {
                e.printStackTrace();
                AdsUnits.is_Ads = false;
            }
        }, error -> {
            Log.e("Volley Error", error.toString());
            AdsUnits.is_Ads = false;
        });

        // Tagged with this instance so cancelAll(this) in cancelAdsRequest can find it.
        showAdsRequest.setTag(this);
        requestQueue.add(showAdsRequest);
        // Logged right after queuing, before any response arrives.
        Log.d(TAG, "ads12, makeAdsStringRequest: Called");
    }
}
