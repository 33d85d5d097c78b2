/*
 * Runnable that holds one update, given as a type, key and value, for an analytics manager and,
 * when run, passes it unchanged to AnalyticsManager.applyUpdate.
 */
package app.analytics;

import app.analytics.model.ClientUpdate;

public class AsyncUpdateTask implements Runnable {

  public final AnalyticsManager manager;
  public final ClientUpdate.Type type;
  public final String key;
  public final String value;

  public AsyncUpdateTask(AnalyticsManager manager, ClientUpdate.Type type, String key, String value) {
    this.manager = manager;
    this.type = type;
    this.key = key;
    this.value = value;
  }

  @Override
  public void run() {
    AnalyticsManager.applyUpdate(manager, type, key, value);
  }
}
