package app.tracking.hit;

import com.adobe.mobile.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands one screen (state) hit with its context data to Adobe Analytics.
 */
public final class ScreenHitTask implements Runnable {

    public final String state;
    public final Map<String, String> data;

    public ScreenHitTask(String state, Map<String, String> data) {
        this.state = state;
        this.data = data;
    }

    @Override
    public void run() {
        Analytics.trackState(state, new HashMap<String, Object>(data));
    }
}
