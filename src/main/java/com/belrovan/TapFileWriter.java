/*
 * Persists TapEvent records through the inherited rolling-file machinery, wrapping each logged
 * event with the current time from the inherited clock. Files get names built from a random UUID
 * and that same clock. File-count and file-size limits fall back to the superclass defaults until
 * setSettings supplies an AnalyticsSettings object; setting null restores the defaults.
 */
package com.belrovan;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

import tap.sdk.core.android.services.common.FilesManager;
import tap.sdk.core.android.services.events.RollOverStrategy;
import tap.sdk.core.android.services.events.RollingFileWriter;
import tap.sdk.core.android.services.settings.AnalyticsSettings;

class TapFileWriter extends RollingFileWriter<TapEvent> {
    private AnalyticsSettings settings;

    TapFileWriter(Context context, ForegroundChecker foregroundChecker, FilesManager filesManager, RollOverStrategy rollOverStrategy) {
        super(context, foregroundChecker, filesManager, rollOverStrategy, 100);
    }

    /** Writes the event, stamped with this writer's clock. */
    void log(k event) throws IOException {
        write(new TapEvent(event, this.clock.now()));
    }

    @Override
    protected String generateFileName() {
        // The UUID keeps names distinct even when two files are created at the same clock reading;
        // the result has the form "sa_" + uuid + "_" + time + ".tap".
        return "sa_" + UUID.randomUUID().toString() + "_" + this.clock.now() + ".tap";
    }

    void setSettings(AnalyticsSettings settings) {
        this.settings = settings;
    }

    // Settings, when present, take precedence over the defaults
    @Override
    protected int getMaxFileCount() {
        // Checked on every call, so a later setSettings call takes effect at the next limit check.
        if (this.settings == null) {
            return super.getMaxFileCount();
        }
        return this.settings.maxFileCount;
    }

    @Override
    protected int getMaxFileSize() {
        if (this.settings == null) {
            return super.getMaxFileSize();
        }
        return this.settings.maxFileSize;
    }
}
