/*
 * Saves and loads the push client record as one JSON object in AnalyticsManager's store.
 */
package app.analytics.model;

import app.analytics.AnalyticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push client record, kept in AnalyticsManager's store under this class's name.
 */
public class ClientV4 {

  public String id;
  public String refId;
  public Environment environment;

  public static ClientV4 load() {
    JSONObject json = AnalyticsManager.instance.store.getObject(ClientV4.class.getName());
    if(json == null) {
      return null;
    }
    ClientV4 client = new ClientV4();
    client.id = json.optString("id", null);
    client.refId = json.optString("refId", null);
    // A missing key gives null. A stored name that is not an Environment constant makes valueOf
    // throw IllegalArgumentException.
    client.environment = json.has("environment") ? Environment.valueOf(json.optString("environment")) : null;
    return client;
  }

  public void save() {
    try {
      JSONObject json = new JSONObject();
      json.put("id", id);
      json.put("refId", refId);
      // org.json removes a key that is put with null, so a null field is left out and load reads
      // it back as null.
      json.put("environment", environment == null ? null : environment.name());
      AnalyticsManager.instance.store.put(ClientV4.class.getName(), json);
    } catch(JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
