/*
 * Runnable that sets up the analytics client at startup and then marks the manager initialized. A
 * stored legacy client is migrated, keeping its refId only when its id matches the current client,
 * and its entry is then deleted. Without one, a stored ClientV4 is reused as is, re-sent when the
 * environment changed, or replaced when absent or owned by another id. Last, the advertising-ID
 * and tracking fetchers are optionally queued, and completeInitialization is called after
 * whichever branch ran.
 */
package app.analytics;

import app.analytics.model.ClientV4;
import app.analytics.model.Environment;
import app.analytics.model.LegacyClient;
import app.core.KeyValueStore;
import app.core.context.AppContext;
import app.core.model.Client;

import org.json.JSONObject;

public class ClientRegistrationTask implements Runnable {

  public final AnalyticsManager manager;
  public final Environment environment;
  public final boolean fetchAdvertising;

  public ClientRegistrationTask(AnalyticsManager manager, Environment environment, boolean fetchAdvertising) {
    this.manager = manager;
    this.environment = environment;
    this.fetchAdvertising = fetchAdvertising;
  }

  @Override
  public void run() {
    Client client = AppContext.getClient();

    // Previous Client.
    String prevClientRefId = null;
    // Legacy data is keyed by the LegacyClient class name; no entry means no migration is needed.
    JSONObject stored = AnalyticsManager.instance.store.getObject(LegacyClient.class.getName());
    LegacyClient kvsClient;
    if(stored == null) {
      kvsClient = null;
    } else {
      kvsClient = new LegacyClient();
      kvsClient.fromJson(stored);
    }
    if(kvsClient != null) {
      // Only a legacy client with the current id passes its refId on; otherwise the store is wiped
      // and the new client starts with a null refId.
      if(kvsClient.id != null && kvsClient.id.equals(client.id)) {
        // Client to be converted to ClientV4
        String.format("Client found. To Convert the Client to ClientV4. (id:%s)", client.id);
        boolean debug = manager.logger.debug;
        prevClientRefId = kvsClient.refId;
      } else {
        // Disabled Client
        manager.store.clear();
        String.format("Disabled Client found. Create a new ClientV4. (id:%s)", client.id);
        boolean debug = manager.logger.debug;
      }
      manager.createClient(client.id, prevClientRefId);
      // Deleting the legacy entry after creating the client keeps the next run out of this
      // migration branch.
      KeyValueStore store = AnalyticsManager.instance.store;
      String name = LegacyClient.class.getName();
      // The whole stored object is loaded, changed and saved back, so other keys survive.
      JSONObject all = store.load();
      all.remove(name);
      store.save(all);
    } else {
      ClientV4 clientV4 = ClientV4.load();
      if(clientV4 == null) {
        // New Client
        manager.store.clear();
        String.format("Create a new ClientV4. (id:%s)", client.id);
        boolean debug = manager.logger.debug;
        manager.createClient(client.id, null);
      } else if (clientV4.id.equals(client.id)) {
        // A stored client whose environment differs is re-sent with its existing refId rather than
        // recreated.
        if(environment != clientV4.environment) {
          String.format("ClientV4 found. Update environment. (environment:%s)", environment.toString());
          boolean debug = manager.logger.debug;
          manager.updateClient(client.id, clientV4.refId);
        } else {
          String.format("ClientV4 found. (id:%s)", clientV4.id);
          boolean debug = manager.logger.debug;
          // Same id and environment: the stored record is adopted without calling createClient or
          // updateClient.
          manager.clientV4 = clientV4;
        }
      } else {
        manager.store.clear();
        String.format("Disabled ClientV4 found. Create a new ClientV4. (id:%s)", client.id);
        boolean debug = manager.logger.debug;
        manager.createClient(client.id, null);
      }
    }
    
    if(fetchAdvertising) {
      manager.executor.execute(new app.analytics.AdvertisingIdFetcher(manager));
      manager.executor.execute(new app.analytics.TrackingEnabledFetcher(manager));
    }
    // Runs after every branch, so initialization completes even when no client was created.
    manager.completeInitialization();
  }
}
