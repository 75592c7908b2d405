// Stand-in for the support library's AppCompatDelegate switch: the framework loads vector drawables itself from API 21.
package android.support.v7.app;

public class g {
    public static void a(boolean enabled) {
    }
}
