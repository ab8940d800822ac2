/*
 * An image view whose displayed transform is the product of two matrices: baseMatrix fits the
 * drawable centred in the view, and userMatrix accumulates pinch scaling and drags on top of it.
 * Each touch event goes to a ScaleGestureDetector and a GestureDetector, whose listeners update
 * scale and userMatrix and then call applyMatrix to recompute and clamp the shown matrix. A new
 * drawable, resource or view size calls resetZoom, which returns to the fitted, unzoomed state.
 */
package com.chat.loha.controller.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** ImageView with pinch zoom, drag while zoomed, double tap to reset; a single tap clicks. */
public class TouchImageView extends ImageView {
    /**
     * Upper bound on total zoom relative to the fitted size; the lower bound is 1, so the image
     * never shrinks below its fit.
     */
    private static final float MAX_SCALE = 4f;

    // not final: ImageView's constructor may set a drawable before these are assigned
    private Matrix baseMatrix;
    private Matrix userMatrix;
    /**
     * Total user zoom, kept within 1..MAX_SCALE; it equals the scale part of userMatrix because
     * only onScale posts scaling to it.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        userMatrix = new Matrix();
        // The MATRIX scale type makes the view draw through setImageMatrix instead of its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total and posts only the ratio: at scale 3 a gesture factor of 2
                // gives min(4, 6)=4, so factor 4/3 is applied about the pinch focus.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags pan only while zoomed in; at scale 1 the fitted image stays put. The
                // negated distances make the image follow the finger.
                if (scale > 1f) {
                    userMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a second tap is ruled out, so registered click listeners still
                // work without reacting to double taps.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }
        });
        // Before layout the view has no size, so this call only clears the matrices; onSizeChanged
        // fits the image later.
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void resetZoom() {
        // The constructor's own resetZoom call redoes the work once the matrices exist.
        if (userMatrix == null) {
            return;
        }
        scale = 1f;
        userMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        // Fitting needs both intrinsic and view sizes; a drawable without intrinsic size or an
        // unlaid view leaves baseMatrix as identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Shows base × user matrix, keeping the image centred or its edges on the view's edges. */
    private void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(userMatrix);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(r);
            // Maps the drawable's bounds through the combined matrix and computes the shift that
            // brings each axis back in range.
            float dx = fix(r.left, r.right, getWidth());
            float dy = fix(r.top, r.bottom, getHeight());
            // The correction is folded into userMatrix too, so the next gesture starts from the
            // clamped position rather than the unclamped one.
            userMatrix.postTranslate(dx, dy);
            m.postTranslate(dx, dy);
        }
        setImageMatrix(m);
    }

    /**
     * Shift that keeps one axis in bounds: content no larger than the view is centred, while
     * larger content has a gap at either edge closed. For a view of 1000, content 0..800 gives
     * 100, content 200..1500 gives -200 and content -700..600 gives 400.
     */
    private static float fix(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
