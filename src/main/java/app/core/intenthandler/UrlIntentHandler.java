/*
 * Opens the URL of a "url" push intent in whatever app handles ACTION_VIEW, and declines any other
 * type.
 */
package app.core.intenthandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.model.PushIntent;

/**
 * Takes intents of type "url" and opens their "url".
 */
public class UrlIntentHandler implements IntentHandler {

  public final Context context;

  public UrlIntentHandler(Context context) {
    this.context = context;
  }

  @Override
  public boolean handle(PushIntent intent) {
    if(!"url".equals(intent.json.optString("type"))) {
      return false;
    }
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.json.optString("url")));
    // Needed because context may not be an Activity, and starting an activity from a non-Activity
    // context without this flag throws.
    view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(view);
    return true;
  }
}
