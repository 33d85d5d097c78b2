package app.core.model;

import org.json.JSONObject;

/**
 * What a push message asks the app to do, as the JSON it carries ("type", "url", "name",
 * "extra"...). AppContext.handleIntent hands it to the intent handlers.
 */
public class PushIntent {

  public final JSONObject json;

  public PushIntent(JSONObject json) {
    this.json = json;
  }
}
