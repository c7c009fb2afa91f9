/*
 * Keeps one process-wide instance bound to the application context. a(Context) must run before
 * c(), which throws IllegalStateException until then, and a second a(Context) is ignored even with
 * another context. The instance's a(k) passes each event to TapEvent.log, and its IOException
 * reaches the caller.
 */
package com.a.a.a;

import android.content.Context;

import com.belrovan.TapEvent;
import com.belrovan.k;

import java.io.IOException;

/**
 * The analytics entry, shared by the whole app. It is started once with the application context;
 * each event logged after that is written to the app's event files.
 */
public class a_2 {
    private static a_2 instance;

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    /** Starts the analytics with the application context; later calls change nothing. */
    public static synchronized void a(Context context) {
        if (instance == null) {
            // The application context rather than the one passed in, so the static instance keeps
            // no activity alive.
            instance = new a_2(context.getApplicationContext());
        }
    }

    public static a_2 c() {
        if (instance == null) {
            throw new IllegalStateException("Analytics not started");
        }
        return instance;
    }

    public void a(k event) throws IOException {
        TapEvent.log(context, event);
    }
}
