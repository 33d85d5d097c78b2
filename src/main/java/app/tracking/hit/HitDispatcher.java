package app.tracking.hit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the screen and event hits one after another, off the caller's thread.
 */
public final class HitDispatcher {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ExecutorService executor() {
        return executor;
    }
}
