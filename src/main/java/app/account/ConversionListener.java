/*
 * Holds the latest AppsFlyer results in four public fields for later reading. Each callback
 * overwrites only its own field, so all start null, and a failure message is not cleared when data
 * arrives later, so both may be set.
 */
package app.account;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Keeps the install conversion and app-open attribution data, or the failure messages, that
 * AppsFlyer hands it.
 */
public final class ConversionListener implements AppsFlyerConversionListener {
    public Map<String, String> conversionData;
    public String conversionFailure;
    public Map<String, String> attributionData;
    public String attributionFailure;

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        attributionData = map;
    }

    @Override
    public void onAttributionFailure(String str) {
        attributionFailure = str;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> map) {
        conversionData = map;
    }

    @Override
    public void onInstallConversionFailure(String str) {
        conversionFailure = str;
    }
}
