/*
 * Small replacement for the analytics SDK core's settings (outside code that no registry serves):
 * the limits of an event writer's files.
 */
package tap.sdk.core.android.services.settings;

public class AnalyticsSettings {

    /** How many rolled files a writer keeps. */
    public int maxFileCount;

    /** How many bytes a writer's working file may hold before it is rolled over. */
    public int maxFileSize;

    public AnalyticsSettings(int maxFileCount, int maxFileSize) {
        this.maxFileCount = maxFileCount;
        this.maxFileSize = maxFileSize;
    }
}
