/*
 * Runnable that asks the shared app executor whether ad tracking is allowed, waits for the answer,
 * and stores a non-null result on the manager as the string property TrackingEnabled; exceptions
 * are caught and dropped.
 */
package app.analytics;

import app.core.context.AppContext;
import app.util.TrackingEnabledTask;

import java.util.concurrent.FutureTask;

public class TrackingEnabledFetcher implements Runnable {

  public final AnalyticsManager manager;

  public TrackingEnabledFetcher(AnalyticsManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    try {
      FutureTask<Boolean> task = new FutureTask<Boolean>(new TrackingEnabledTask());
      AppContext.getExecutor().execute(task);
      Boolean trackingEnabled = task.get();
      if(trackingEnabled != null) {
        // String.valueOf turns the flag into "true" or "false".
        manager.setProperty("TrackingEnabled", String.valueOf(trackingEnabled));
      }
    } catch(Exception e) {
      String message = "Failed to get trackingEnabled: " + e.getMessage();
      boolean debug = manager.logger.debug;
    }
  }
}
