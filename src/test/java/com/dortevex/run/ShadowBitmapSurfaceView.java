/*
 * Gives Robolectric's SurfaceView a holder whose canvas draws into a real bitmap, so the game's
 * frames can be inspected pixel by pixel. The test calls create and destroy to fire the surface
 * callbacks the view registered. lockCanvas returns null until the first create, which is what a
 * missing surface looks like to the drawing code.
 */
package com.dortevex.run;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The window's part for a SurfaceView, which Robolectric leaves out: a holder whose canvas draws
 * into a bitmap of the surface's size, so the game's own frames are drawn, and the surface
 * callbacks in the order a window calls them.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {

    /**
     * Each view gets one holder, returned on every call, so the callbacks the view adds are the
     * ones create and destroy fire, and RunTest can cast it back.
     */
    private final BitmapHolder holder = new BitmapHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public static class BitmapHolder extends FakeSurfaceHolder {

        /** The surface: the last frame posted stays drawn here. */
        public volatile Bitmap frame;

        /** A surface of width by height, then surfaceChanged, then surfaceCreated. */
        public void create(int width, int height) {
            // Every create makes a fresh blank bitmap of the new size, replacing any earlier one.
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (Callback callback : getCallbacks()) {
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
            }
            for (Callback callback : getCallbacks()) {
                callback.surfaceCreated(this);
            }
        }

        /**
         * The bitmap is kept after destroy, so the last frame can still be read.
         */
        public void destroy() {
            for (Callback callback : getCallbacks()) {
                callback.surfaceDestroyed(this);
            }
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // Each lock returns a new Canvas over the same bitmap; the dirty rectangle is ignored
            // and the whole surface is drawable.
            return frame == null ? null : new Canvas(frame);
        }
    }
}
