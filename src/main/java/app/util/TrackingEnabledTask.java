/*
 * Callable that reports whether ad tracking is allowed, as the negation of the Play services
 * limit-ad-tracking flag, and returns null on any failure.
 */
package app.util;

import app.core.context.AppContext;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;

public final class TrackingEnabledTask implements Callable<Boolean> {
  @Override
  public Boolean call() {
    Boolean result = null;
    try {
      result = !AdvertisingIdClient.getAdvertisingIdInfo(AppContext.context).isLimitAdTrackingEnabled();
    } catch (Throwable ignored) { }
    return result;
  }
}
