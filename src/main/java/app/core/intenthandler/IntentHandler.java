package app.core.intenthandler;

import app.core.model.PushIntent;

/**
 * Returns true when it has handled the intent; the next handler then gets nothing.
 */
public interface IntentHandler {

  boolean handle(PushIntent intent);
}
