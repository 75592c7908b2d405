package com.google.devtools.build.android.desugar.runtime;

/** Stand-in for the desugar runtime's Throwable helper. */
public final class ThrowableExtension {
    private ThrowableExtension() {}

    public static void printStackTrace(Throwable t) {
        // Skips desugared suppressed exceptions.
        t.printStackTrace();
    }
}
