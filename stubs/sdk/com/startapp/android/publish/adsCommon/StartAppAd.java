// Stand-in for the StartApp ad SDK's interstitial: an ad service that can't be reached here.
// It shows no ad: every load is reported as failed, on the main thread.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private static final String TAG = "StartAppAd";

    public StartAppAd(Context context) {
        super(context);
    }

    public static void disableSplash() {
        Log.i(TAG, "disableSplash");
    }

    public void loadAd(final AdEventListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean showAd() {
        return false;
    }
}
