// Stand-in for the StartApp ad SDK's base ad class: an ad service that can't be reached here.
// No ad is ever loaded.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public abstract class Ad {
    protected final Context context;

    protected Ad(Context context) {
        this.context = context;
    }

    public String getErrorMessage() {
        return "no ad: stand-in";
    }
}
