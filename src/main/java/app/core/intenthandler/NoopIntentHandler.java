package app.core.intenthandler;

import app.core.model.PushIntent;

/**
 * Takes intents of type "noop" and does nothing with them.
 */
public class NoopIntentHandler implements IntentHandler {

  @Override
  public boolean handle(PushIntent intent) {
    return "noop".equals(intent.json.optString("type"));
  }
}
