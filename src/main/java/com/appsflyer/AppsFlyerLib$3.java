/*
 * Implements the two q.e_2 methods over a shared map ॱ and a weakly held context: ॱ(Map) merges
 * incoming entries into ॱ, the private ˎ turns ॱ into a JSON string passed to AppsFlyerLib.ˎ under
 * "deeplinkAttribution", and ॱ then goes to the map form of AppsFlyerLib.ˎ; ˋ(String) sends ॱ
 * unchanged the same way and forwards the error to onAttributionFailure.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public final class AppsFlyerLib$3 implements q.e_2 {

    public WeakReference ˊ;

    public Map ॱ;

    public AppsFlyerLib ˋ;

    //存储归因信息
    private void ˎ(Map<String, String> installAttribution) {
        // If the context has already been collected, nothing is passed on.
        Context context = (Context) ˊ.get();

        if(context != null) {
            final JSONObject jsonObject = new JSONObject(installAttribution);
            final String installAttributionStringData = jsonObject.toString();
            AppsFlyerLib.ˎ(context, "deeplinkAttribution", installAttributionStringData);
        }
    }

    @Override
    public final void ˋ(String error) {
        if(AppsFlyerLib.ˏ() != null){
            ˎ(ॱ);
            AppsFlyerLib.ˏ().onAttributionFailure(error);
        }
    }



    @Override
    public final void ॱ(Map<String, String> deeplinkData) {

        for(String key : deeplinkData.keySet()){
            ॱ.put(key,deeplinkData.get(key));
        }

        ˎ(ॱ);
        AppsFlyerLib.ˎ(ॱ);
    }

    public AppsFlyerLib$3(  AppsFlyerLib appsFlyerLib,  Map attributionParams,   WeakReference contextRef) {
        super();

        this.ˋ = appsFlyerLib;
        this.ॱ = attributionParams;
        this.ˊ = contextRef;

    }

}
