/*
 * Implements the AppsFlyer conversion listener with all four callbacks throwing
 * NotImplementedError, so any callback the SDK delivers raises an error instead of being handled.
 */
package app.account;

import com.appsflyer.AppsFlyerConversionListener;

import kotlin.NotImplementedError;

import java.util.Map;

public final class AppsFlyerNoopListener implements AppsFlyerConversionListener {
    /**
     * Each override throws the same error with the same message, so none of them returns normally.
     */
    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    @Override
    public void onAttributionFailure(String str) {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> map) {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    @Override
    public void onInstallConversionFailure(String str) {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }
}
