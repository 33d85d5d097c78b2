package app.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This install's client of the push service, kept in AppContext's store under this class's name.
 */
public class Client {

  public final String id;
  public final String applicationId;

  public Client(String id, String applicationId) {
    this.id = id;
    this.applicationId = applicationId;
  }

  public Client(JSONObject json) {
    this(json.optString("id", null), json.optString("applicationId", null));
  }

  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("id", id);
      json.put("applicationId", applicationId);
      return json;
    } catch(JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
