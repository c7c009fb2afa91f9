/*
 * Small replacement for the analytics SDK core's files manager (outside code that no registry
 * serves): the folder of one writer's files under the app's files folder, and its working file.
 */
package tap.sdk.core.android.services.common;

import android.content.Context;

import java.io.File;

public class FilesManager {

    private static final String WORKING_FILE_NAME = "working.tap";

    private final File directory;

    public FilesManager(Context context, String folderName) {
        directory = new File(context.getFilesDir(), folderName);
        directory.mkdirs();
    }

    public File getDirectory() {
        return directory;
    }

    /** The file that events are appended to until it is rolled over. */
    public File getWorkingFile() {
        return new File(directory, WORKING_FILE_NAME);
    }
}
