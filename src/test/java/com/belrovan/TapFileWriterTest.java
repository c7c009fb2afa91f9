/*
 * Tests TapFileWriter against a real FilesManager folder named "events" in Robolectric's
 * application. JUnit makes a new instance per test, so the field initialisers give each test a
 * fresh writer. rolledFiles counts every file in the folder except the working one as rolled.
 */
package com.belrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tap.sdk.core.android.services.common.FilesManager;
import tap.sdk.core.android.services.events.RollOverStrategy;
import tap.sdk.core.android.services.settings.AnalyticsSettings;

@RunWith(RobolectricTestRunner.class)
public class TapFileWriterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FilesManager files = new FilesManager(app, "events");
    private final TapFileWriter writer =
            new TapFileWriter(app, new ForegroundChecker(app), files, new RollOverStrategy());

    private List<File> rolledFiles() {
        List<File> rolled = new ArrayList<>();
        for (File file : files.getDirectory().listFiles()) {
            if (!file.equals(files.getWorkingFile())) {
                rolled.add(file);
            }
        }
        return rolled;
    }

    @Test
    public void rolledFileNamesCarryAUuidAndTheTimeAndDiffer() {
        String first = writer.generateFileName();
        String second = writer.generateFileName();

        // Expects "sa_", a lowercase UUID in 8-4-4-4-12 groups, "_", a 13-digit number and ".tap".
        String pattern = "sa_[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}_\\d{13}\\.tap";
        assertTrue(first, first.matches(pattern));
        assertTrue(second, second.matches(pattern));
        // Two names made back to back still differ through their UUIDs.
        assertNotEquals(first, second);
    }

    @Test
    public void settingsSetTheSizeAtWhichFilesRollAndHowManyAreKept() throws Exception {
        // The first argument is the file count and the second the size, as the last test shows: at
        // most 2 rolled files of at most 150 bytes.
        writer.setSettings(new AnalyticsSettings(2, 150));
        // Each TapEvent line here is about 70 characters
        // ({"name":"event0","attributes":{"Method":"TEST"},"time": then the time), so ten events
        // fill more than two 150-byte files, and the oldest rolled ones must be pruned.
        for (int i = 0; i < 10; i++) {
            writer.log(new k("event" + i).a("Method", "TEST"));
        }

        List<File> rolled = rolledFiles();
        assertEquals(2, rolled.size());
        StringBuilder kept = new StringBuilder();
        for (File file : rolled) {
            assertTrue(file.getName(), file.length() <= 150);
            kept.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        // The oldest rolled files were deleted: the first events are gone, the later ones stay.
        assertFalse(kept.toString(), kept.toString().contains("\"event0\""));
        assertTrue(kept.toString(), kept.toString().contains("\"event7\""));
        String working = new String(Files.readAllBytes(files.getWorkingFile().toPath()), "UTF-8");
        // The newest event is still in the working file, with its attribute.
        assertTrue(working, working.contains("\"event9\"") && working.contains("\"Method\":\"TEST\""));
    }

    @Test
    public void anEventWrittenInTheBackgroundClosesItsFile() throws Exception {
        // Fakes the process list so ForegroundChecker finds this pid with IMPORTANCE_CACHED and
        // reads it as background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        writer.log(new k("late"));

        // In the background one write rolls the working file: it is gone, and its single event
        // sits in the one rolled file.
        assertFalse(files.getWorkingFile().exists());
        List<File> rolled = rolledFiles();
        assertEquals(1, rolled.size());
        assertTrue(new String(Files.readAllBytes(rolled.get(0).toPath()), "UTF-8").contains("\"late\""));
    }

    @Test
    public void nullSettingsRestoreTheDefaults() {
        // Read rather than written as a number, so only the default count, 100, is pinned.
        int defaultSize = writer.getMaxFileSize();
        writer.setSettings(new AnalyticsSettings(3, 10));
        assertEquals(3, writer.getMaxFileCount());
        assertEquals(10, writer.getMaxFileSize());

        writer.setSettings(null);
        assertEquals(100, writer.getMaxFileCount());
        assertEquals(defaultSize, writer.getMaxFileSize());
    }
}
