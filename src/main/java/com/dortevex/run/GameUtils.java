/*
 * Static helpers for a game screen: rectangle geometry over ViewTransform positions and sizes or
 * ViewportBounds hit boxes, sizing of text, images and button icons as fractions of the screen's
 * shorter side, and opening a link. The sizing helpers all go through getMinScreenSize, so one
 * fraction gives the same pixel size in portrait and landscape. They look views up by id and
 * change them at once, so the activity's layout must already be set. collidesWithAny builds on
 * overlaps, running it against each list in turn.
 */
package com.dortevex.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevex.run.viewport.ViewTransform;
import com.dortevex.run.viewport.ViewportBounds;

import java.util.List;

public class GameUtils {

    /**
     * Plain Euclidean distance; (0,0) to (3,4) gives 5.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
    }

    /**
     * Compares centers. Position (10,20) with size (40,60) has its center at (30,50).
     */
    public static double centerDistance(ViewTransform o1, ViewTransform o2) {
        float x1 = o1.getPosX() + o1.getWidth() / 2f;
        float y1 = o1.getPosY() + o1.getHeight() / 2f;
        float x2 = o2.getPosX() + o2.getWidth() / 2f;
        float y2 = o2.getPosY() + o2.getHeight() / 2f;
        return distance(x1, y1, x2, y2);
    }

    /**
     * Axis-aligned rectangle test with the position as the top-left corner. Comparisons are
     * strict, so rectangles that only share an edge don't count: x 0 width 10 against x 10 gives
     * 10 > 10, false.
     */
    public static boolean overlaps(ViewTransform o1, ViewTransform o2) {
        boolean overlapX = (o1.getPosX() < (o2.getPosX() + o2.getWidth()))
                && ((o1.getPosX() + o1.getWidth()) > o2.getPosX());
        boolean overlapY = (o1.getPosY() < (o2.getPosY() + o2.getHeight()))
                && ((o1.getPosY() + o1.getHeight()) > o2.getPosY());
        return overlapX && overlapY;
    }

    /**
     * Same strict test as overlaps, but on the hit-box rectangles instead of the drawn position
     * and size.
     */
    public static boolean overlapsBox(ViewportBounds o1, ViewportBounds o2) {
        boolean overlapX = (o1.getHitBoxX() < (o2.getHitBoxX() + o2.getHitBoxWidth()))
                && ((o1.getHitBoxX() + o1.getHitBoxWidth()) > o2.getHitBoxX());
        boolean overlapY = (o1.getHitBoxY() < (o2.getHitBoxY() + o2.getHitBoxHeight()))
                && ((o1.getHitBoxY() + o1.getHitBoxHeight()) > o2.getHitBoxY());
        return overlapX && overlapY;
    }

    /**
     * Returns at the first overlap found, checking the lists in argument order; with no lists or
     * only empty ones the result is false. Elements are read as ViewTransform, so each list must
     * hold only such objects or the cast fails.
     */
    public static boolean collidesWithAny(ViewTransform o1, List... objectLists) {
        for (List<ViewTransform> list : objectLists) {
            for (ViewTransform o2 : list) {
                if (overlaps(o1, o2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Size is in raw pixels, as a fraction of the shorter screen side: f 0.05 on a 1080x1920
     * screen gives 54 px.
     */
    public static void setTextSize(Activity activity, int id, float f) {
        int size = getMinScreenSize(activity);
        TextView myTextView = (TextView)activity.findViewById(id);
        myTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * f);
    }

    /**
     * Changes the view's existing layout params in place; with a 1080 px shorter side, fw 0.5
     * gives 540 px, and fractions are cut to whole pixels.
     */
    public static void setImageSize(Activity activity, int id, float fw, float fh) {
        int size = getMinScreenSize(activity);
        ImageView myImage = (ImageView)activity.findViewById(id);
        myImage.getLayoutParams().width = (int)(size * fw);
        myImage.getLayoutParams().height = (int)(size * fh);
    }

    private static int getMinScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return Math.min(width, height); // the smaller of the screen's width and height
    }

    /**
     * Converts a fraction of the shorter screen side into pixels, the same way the size helpers
     * above do.
     */
    public static float scaleToScreen(Activity activity, float scale) {
        int size = getMinScreenSize(activity);
        return size * scale;
    }

    /**
     * align 0 puts the icon on the left, 1 on top; any other value leaves the button unchanged.
     * Sizes are cut to whole pixels, so 0.25 of a 1080 px side gives 270.
     */
    private static void applyButtonDrawable(Activity activity, int id
            , int resId, float fw, float fh, int align) {
        int w = (int)scaleToScreen(activity, fw); // scaling
        int h = (int)scaleToScreen(activity, fh);
        Drawable drawable = activity.getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's existing bounds, so these bounds set the icon
        // size. The ScaleDrawable just hands back the same drawable, but wrapping it resets its
        // bounds, so they are set after.
        ScaleDrawable sc = new ScaleDrawable(drawable, 0, w, h);
        drawable.setBounds(0, 0, w, h);
        Button myButton = (Button)activity.findViewById(id);
        if (align == 0) { // Left
            myButton.setCompoundDrawables(sc.getDrawable(), null, null, null);
        } else if (align == 1) { // Top
            myButton.setCompoundDrawables(null, sc.getDrawable(), null, null);
        }
    }

    public static void setButtonLeftIcon(Activity activity, int id
            , int resId, float fw, float fh) {
        applyButtonDrawable(activity, id, resId, fw, fh, 0);
    }

    public static void setButtonTopIcon(Activity activity, int id
            , int resId, float fw, float fh) {
        applyButtonDrawable(activity, id, resId, fw, fh, 1);
    }

    /**
     * Any exception from parsing the link or starting the view intent is caught and dropped, so a
     * link that no app can open just does nothing.
     */
    public static void openUrl(Activity activity, String url) {
        try{
            Uri uri = Uri.parse(url);
            Intent openUrl = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(openUrl);
        } catch (Exception e){ }
    }
}
