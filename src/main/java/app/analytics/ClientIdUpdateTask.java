/*
 * Runnable that links a caller-supplied client ID to the analytics client after the manager
 * finishes initialization. It creates a client when none exists, or updates the existing one when
 * its refId is missing or differs.
 */
package app.analytics;

import app.core.context.AppContext;
import app.core.model.Client;

public class ClientIdUpdateTask implements Runnable {

  public final AnalyticsManager manager;
  public final String clientId;

  public ClientIdUpdateTask(AnalyticsManager manager, String clientId) {
    this.manager = manager;
    this.clientId = clientId;
  }

  @Override
  public void run() {
    if(clientId == null) {
      return;
    }

    // wait for initialization
    if(!AnalyticsManager.awaitInitialization(manager)) {
      String.format("registerClient initialize client timeout.");
      boolean debug = manager.logger.debug;
      return;
    }

    // A null clientId has already returned above, so the equals call below cannot throw.
    if(manager.clientV4 == null) {
      Client client = AppContext.getClient();
      manager.createClient(client.id, clientId);
    } else {
      // A matching refId needs no update, so repeated runs with the same ID do nothing.
      if(manager.clientV4.refId == null || !clientId.equals(manager.clientV4.refId)) {
        manager.updateClient(manager.clientV4.id, clientId);
      }
    }
  }
}
