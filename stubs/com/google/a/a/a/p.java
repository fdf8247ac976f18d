package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics tracker that every screen tells of its start and stop. It sends and
 * records nothing.
 */
public class p {

    private static final p TRACKER = new p();

    public static p a(Context context) {
        return TRACKER;
    }

    /** A screen started. */
    public void a(Activity activity) {
    }

    /** A screen stopped. */
    public void b(Activity activity) {
    }
}
