/*
 * Records push-client events and properties as ClientUpdate entries and keeps the client record
 * through ClientV4. Property updates wait on a one-shot latch that completeInitialization opens,
 * while events go through a single-thread executor. The client fields are plain public state that
 * callers set.
 */
package app.analytics;

import app.analytics.model.ClientUpdate;
import app.analytics.model.ClientV4;
import app.analytics.model.Environment;
import app.core.KeyValueStore;
import app.core.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The push client. MainActivity sets it up and queues ClientRegistrationTask; the client record is
 * kept in store on the device. Events and properties are recorded in updates, nothing is sent.
 */
public class AnalyticsManager {

  public static final AnalyticsManager instance = new AnalyticsManager();

  public final Logger logger = new Logger();
  public final KeyValueStore store = new KeyValueStore("analytics");
  /**
   * One thread, so submitted tasks run one at a time in the order they were submitted.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public final List<ClientUpdate> updates = new CopyOnWriteArrayList<ClientUpdate>();
  /**
   * A count of one: the first completeInitialization opens it for good, and later calls do
   * nothing.
   */
  private final CountDownLatch initialization = new CountDownLatch(1);

  public boolean initialized;
  public String applicationId;
  public String credentialId;
  public Environment environment;
  public String senderId;
  public ClientV4 clientV4;

  public void trackEvent(String name) {
    executor.execute(new AsyncUpdateTask(this, ClientUpdate.Type.event, name, null));
  }

  public void setProperty(String name, String value) {
    // Runs on the caller's thread, so calling this before initialization can block the caller for
    // up to a minute.
    applyUpdate(this, ClientUpdate.Type.tag, name, value);
  }

  public void createClient(String id, String refId) {
    saveClient(id, refId);
  }

  public void updateClient(String id, String refId) {
    saveClient(id, refId);
  }

  /**
   * The record is saved before the field is set, so if save throws, clientV4 keeps its old value.
   */
  private void saveClient(String id, String refId) {
    ClientV4 client = new ClientV4();
    client.id = id;
    client.refId = refId;
    client.environment = environment;
    client.save();
    clientV4 = client;
  }

  public void completeInitialization() {
    initialization.countDown();
  }

  // An update made before initialization completes waits for it, and is dropped after a minute.
  public static boolean awaitInitialization(AnalyticsManager manager) {
    try {
      return manager.initialization.await(60, TimeUnit.SECONDS);
    } catch(InterruptedException e) {
      // An interrupt is treated like a timeout, and the update is dropped.
      return false;
    }
  }

  public static void applyUpdate(AnalyticsManager manager, ClientUpdate.Type type, String name, String value) {
    if(!awaitInitialization(manager)) {
      return;
    }
    manager.updates.add(new ClientUpdate(type, name, value));
  }
}
