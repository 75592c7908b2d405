// Stand-in for the support library's AppCompatDelegate switch: the framework loads vector drawables itself from API 21.
package android.support.v7.app;

public class AppCompatDelegate {
    /**
     * Does nothing; flag ignored.
     */
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
