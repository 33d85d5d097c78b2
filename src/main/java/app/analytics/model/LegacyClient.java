package app.analytics.model;

import org.json.JSONObject;

/**
 * A client record of the older form, which ClientRegistrationTask converts to a ClientV4.
 */
public class LegacyClient {

  public String id;
  public String refId;

  public void fromJson(JSONObject json) {
    id = json.optString("id", null);
    refId = json.optString("refId", null);
  }
}
