package com.gartebex.frescozoomablelib.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The zoom and pan of an image inside its view: a transform applied when drawing, limited to
 * scales from 1 to the maximum and kept so the image covers the view where it can.
 */
public class ZoomableController {

    private static final float MAX_SCALE = 3.0f;

    private final Matrix transform = new Matrix();
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final RectF transformedBounds = new RectF();
    private final float[] values = new float[9];

    void setImageBounds(RectF bounds) {
        imageBounds.set(bounds);
    }

    void setViewBounds(RectF bounds) {
        viewBounds.set(bounds);
    }

    Matrix getTransform() {
        return transform;
    }

    /**
     * Where the image lies now, in view coordinates.
     */
    public RectF getImageBounds() {
        transform.mapRect(transformedBounds, imageBounds);
        return transformedBounds;
    }

    public float getScaleFactor() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    void reset() {
        transform.reset();
    }

    void zoom(float scale, float focusX, float focusY) {
        float current = getScaleFactor();
        float target = Math.max(1.0f, Math.min(MAX_SCALE, current * scale));
        float factor = target / current;
        transform.postScale(factor, factor, focusX, focusY);
        limitTranslation();
    }

    /**
     * Zooms in to twice the size around the point, or back to the fitted image.
     */
    void toggleZoom(float focusX, float focusY) {
        if (getScaleFactor() > 1.01f) {
            transform.reset();
        } else {
            transform.postScale(2.0f, 2.0f, focusX, focusY);
            limitTranslation();
        }
    }

    void translate(float dx, float dy) {
        transform.postTranslate(dx, dy);
        limitTranslation();
    }

    /**
     * Moves the fitted image without limits (the swipe-down gesture).
     */
    void offset(float dy) {
        transform.postTranslate(0, dy);
    }

    private void limitTranslation() {
        RectF b = getImageBounds();
        float dx = limit(b.left, b.right, viewBounds.left, viewBounds.right);
        float dy = limit(b.top, b.bottom, viewBounds.top, viewBounds.bottom);
        if (dx != 0 || dy != 0) {
            transform.postTranslate(dx, dy);
        }
    }

    private static float limit(float imageStart, float imageEnd, float viewStart, float viewEnd) {
        float imageSize = imageEnd - imageStart;
        float viewSize = viewEnd - viewStart;
        if (imageSize <= viewSize) {
            // A smaller image stays centred.
            return (viewStart + viewEnd) / 2 - (imageStart + imageEnd) / 2;
        }
        if (imageStart > viewStart) {
            return viewStart - imageStart;
        }
        if (imageEnd < viewEnd) {
            return viewEnd - imageEnd;
        }
        return 0;
    }
}
