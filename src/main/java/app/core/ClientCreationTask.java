/*
 * Creates a client with a random UUID and the given application id, stores its JSON, then
 * publishes it through AppContext.
 */
package app.core;

import app.core.context.AppContext;
import app.core.model.Client;

import java.util.UUID;

/**
 * Makes this install's client with a new id and keeps it in AppContext's store.
 */
public class ClientCreationTask implements Runnable {

  public final AppContext appContext;
  public final String credentialId;
  public final String applicationId;

  public ClientCreationTask(AppContext appContext, String credentialId, String applicationId) {
    this.appContext = appContext;
    this.credentialId = credentialId;
    this.applicationId = applicationId;
  }

  @Override
  public void run() {
    Client client = new Client(UUID.randomUUID().toString(), applicationId);
    appContext.getStore().put(Client.class.getName(), client.toJson());
    // Setting it last wakes any thread blocked reading AppContext.client, and by then the record
    // is already stored.
    AppContext.setClient(client);
  }
}
