/*
 * Loads a drawable resource through the shared INSTANCE, picking the loader by API level so that
 * vector resources also inflate on devices older than API 21.
 */
package app.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public final class DrawableLoader {
    public static final DrawableLoader INSTANCE = new DrawableLoader();

    public final Drawable loadDrawable(int resId, Context context) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT < 21) {
            try {
                drawable = VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
            } catch (Exception unused) {
                drawable = ContextCompat.getDrawable(context, resId);
            }
        } else {
            // Passing a null theme means theme attributes inside the drawable are not resolved.
            drawable = context.getResources().getDrawable(resId, null);
        }
        return drawable;
    }
}
