/*
 * Runnable that looks up the device advertising ID on the shared app executor, waits for the
 * answer, and stores a non-null result on the manager as the AdvertisingID property; any exception
 * is caught and dropped.
 */
package app.analytics;

import app.core.context.AppContext;
import app.util.AdvertisingIdTask;

import java.util.concurrent.FutureTask;

public class AdvertisingIdFetcher implements Runnable {

  public final AnalyticsManager manager;

  public AdvertisingIdFetcher(AnalyticsManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    try {
      FutureTask<String> task = new FutureTask<String>(new AdvertisingIdTask());
      AppContext.getExecutor().execute(task);
      // Blocks until the lookup finishes; AdvertisingIdTask returns null rather than throwing, so
      // null simply skips the property.
      String advertisingId = task.get();
      if(advertisingId != null) {
        manager.setProperty("AdvertisingID", advertisingId);
      }
    } catch(Exception e) {
      String message = "Failed to get advertisingId: " + e.getMessage();
      boolean debug = manager.logger.debug;
    }
  }
}
