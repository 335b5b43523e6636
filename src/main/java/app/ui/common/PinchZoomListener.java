/*
 * Turns a pinch gesture into a single resize-mode choice for an ExoPlayer AspectRatioFrameLayout.
 * onScaleBegin resets the accumulated factor to 1, each onScale multiplies in the detector's step
 * factor, and onScaleEnd passes the callback RESIZE_MODE_ZOOM if the total ended above 1, or
 * RESIZE_MODE_FIT otherwise. The listener only works once it is attached to a
 * ScaleGestureDetector, which calls these methods in that order.
 */
package app.ui.common;

import android.view.ScaleGestureDetector;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Function1<Integer, Unit> callback;
    /**
     * Product of the step factors since the last onScaleBegin; for example, steps 1.1 and 1.2 give
     * 1.32, which reports zoom.
     */
    public float scaleFactor;

    @SuppressWarnings("unchecked")
    public PinchZoomListener(Function1<? super Integer, Unit> callback) {
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Each event's factor is relative to the previous one, so the gesture's whole factor is
        // their product.
        this.scaleFactor *= scaleGestureDetector.getScaleFactor();
        // Returning true marks the event as handled, so the detector measures the next factor from
        // this event, which keeps the multiplication correct.
        return true;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        this.scaleFactor = 1f;
        // Returning true lets the detector continue the gesture; false would stop the onScale and
        // onScaleEnd calls for it.
        return true;
    }

    /** Reports zoom after a pinch-out, fit otherwise. */
    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        if (this.scaleFactor > 1f) {
            this.callback.invoke(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else {
            this.callback.invoke(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }
}
