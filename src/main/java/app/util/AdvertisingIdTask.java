/*
 * Callable that asks Google Play services for the device advertising ID, returning null instead of
 * throwing on any failure.
 */
package app.util;

import app.core.context.AppContext;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;

public final class AdvertisingIdTask implements Callable<String> {
  @Override
  public String call() {
    String result = null;
    try {
      result = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.context).getId();
    } catch (Throwable ignored) { }
    return result;
  }
}
