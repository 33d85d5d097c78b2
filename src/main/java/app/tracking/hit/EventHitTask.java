package app.tracking.hit;

import com.adobe.mobile.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands one event (action) hit with its context data to Adobe Analytics.
 */
public final class EventHitTask implements Runnable {

    public final String action;
    public final Map<String, String> data;

    public EventHitTask(String action, Map<String, String> data) {
        this.action = action;
        this.data = data;
    }

    @Override
    public void run() {
        Analytics.trackAction(action, new HashMap<String, Object>(data));
    }
}
