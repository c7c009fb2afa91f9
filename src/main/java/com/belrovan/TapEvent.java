/*
 * Pairs a k event with the time it was logged and renders the pair as one JSON object. log sends
 * every event through one static TapFileWriter, built on the first call from that call's context
 * with a "tap_events" FilesManager. log is synchronized, so the writer is made once and events are
 * written one at a time.
 */
package com.belrovan;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import tap.sdk.core.android.services.common.FilesManager;
import tap.sdk.core.android.services.events.RollOverStrategy;

/**
 * What is written for one event: its name, its attributes and the time it was logged.
 */
public final class TapEvent {
    private static TapFileWriter writer;

    private final k event;
    private final long loggedAt;

    TapEvent(k event, long loggedAt) {
        this.event = event;
        this.loggedAt = loggedAt;
    }

    /**
     * Writes the event to the app's event files, through one writer made on first use.
     */
    public static synchronized void log(Context context, k event) throws IOException {
        // Later calls reuse this writer and ignore their own context; the tests null this field by
        // reflection to start over.
        if (writer == null) {
            writer = new TapFileWriter(context, new ForegroundChecker(context),
                    new FilesManager(context, "tap_events"), new RollOverStrategy());
        }
        writer.log(event);
    }

    /** One line of JSON. */
    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("name", event.name)
                    .put("attributes", new JSONObject(event.attributes))
                    .put("time", loggedAt)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
