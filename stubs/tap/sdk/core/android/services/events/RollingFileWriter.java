/*
 * Small replacement for the analytics SDK core's rolling event writer (outside code that no
 * registry serves). Each event is appended as one line to the working file of the FilesManager.
 * The working file is renamed to generateFileName() when the RollOverStrategy says so, and after
 * an event written while the app is not in the foreground; after each roll-over only the newest
 * getMaxFileCount() rolled files are kept.
 */
package tap.sdk.core.android.services.events;

import android.content.Context;

import com.belrovan.ForegroundChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;

import tap.sdk.core.android.services.common.FilesManager;

public abstract class RollingFileWriter<T> {

    /** The core's default for the working file's size, in bytes. */
    private static final int DEFAULT_MAX_FILE_SIZE = 8000;

    public interface Clock {
        long now();
    }

    protected final Clock clock = System::currentTimeMillis;

    private final ForegroundChecker foregroundChecker;
    private final FilesManager filesManager;
    private final RollOverStrategy rollOverStrategy;
    private final int defaultMaxFileCount;
    /** Rolled files, oldest first. */
    private final Deque<File> rolledFiles = new ArrayDeque<>();

    protected RollingFileWriter(Context context, ForegroundChecker foregroundChecker,
            FilesManager filesManager, RollOverStrategy rollOverStrategy, int defaultMaxFileCount) {
        this.foregroundChecker = foregroundChecker;
        this.filesManager = filesManager;
        this.rollOverStrategy = rollOverStrategy;
        this.defaultMaxFileCount = defaultMaxFileCount;
        final String workingName = filesManager.getWorkingFile().getName();
        File[] rolled = filesManager.getDirectory().listFiles((dir, name) -> !name.equals(workingName));
        if (rolled != null) {
            Arrays.sort(rolled, Comparator.comparingLong(File::lastModified));
            rolledFiles.addAll(Arrays.asList(rolled));
        }
    }

    protected abstract String generateFileName();

    protected int getMaxFileCount() {
        return defaultMaxFileCount;
    }

    protected int getMaxFileSize() {
        return DEFAULT_MAX_FILE_SIZE;
    }

    public synchronized void write(T event) throws IOException {
        byte[] line = (event + "\n").getBytes(StandardCharsets.UTF_8);
        File working = filesManager.getWorkingFile();
        if (rollOverStrategy.shouldRollOver(working, line.length, getMaxFileSize())) {
            rollOver();
        }
        try (OutputStream out = new FileOutputStream(working, true)) {
            out.write(line);
        }
        if (!foregroundChecker.isInForeground()) {
            rollOver();
        }
    }

    private void rollOver() throws IOException {
        File working = filesManager.getWorkingFile();
        File rolled = new File(filesManager.getDirectory(), generateFileName());
        if (!working.renameTo(rolled)) {
            throw new IOException("Could not roll " + working + " over to " + rolled);
        }
        rolledFiles.addLast(rolled);
        while (rolledFiles.size() > getMaxFileCount()) {
            rolledFiles.removeFirst().delete();
        }
    }
}
