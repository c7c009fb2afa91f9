/*
 * Small replacement for the analytics SDK core's roll-over rule (outside code that no registry
 * serves): a working file is rolled over when the next event would take it past the maximum size.
 */
package tap.sdk.core.android.services.events;

import java.io.File;

public class RollOverStrategy {

    public boolean shouldRollOver(File workingFile, int nextEventSize, int maxFileSize) {
        long size = workingFile.length();
        return size > 0 && size + nextEventSize > maxFileSize;
    }
}
