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
    private static a_2 b;

    private final Context d;

    private a_2(Context context) {
        d = context;
    }

    /** Starts the analytics with the application context; later calls change nothing. */
    public static synchronized void a(Context context) {
        if (b == null) {
            b = new a_2(context.getApplicationContext());
        }
    }

    public static a_2 c() {
        if (b == null) {
            throw new IllegalStateException("Analytics not started");
        }
        return b;
    }

    public void a(k event) throws IOException {
        TapEvent.log(d, event);
    }
}
