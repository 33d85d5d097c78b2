/*
 * Receives the OkHttp reply to the config request that ConfigManager.fetchConfig starts. A
 * successful reply is parsed and installed as the shared config, then the advertising ID is
 * fetched into gaid, and only after that is the initialized flag set. Read and parse errors are
 * printed, and onFailure only prints the network error.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetchCallback implements Callback {
    /**
     * Used for the advertising ID lookup.
     */
    public final Context context;

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body;
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        try {
            if (response.isSuccessful() && (body = response.body()) != null) {
                // An error status, or a body that fails to parse, stores nothing and leaves config
                // and the flag unchanged, as a failed request does.
                ConfigManager.INSTANCE.setConfigJson(new JSONObject(body.string()));
                try {
                    // A blocking call, made here on OkHttp's callback thread rather than the main
                    // thread. If it fails or Play services are missing, gaid keeps its previous
                    // value and initialization still goes ahead.
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
                    ConfigManager configManager = ConfigManager.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(advertisingIdInfo, "adInfo");
                    String id = advertisingIdInfo.getId();
                    Intrinsics.checkNotNullExpressionValue(id, "adInfo.id");
                    configManager.setGaid(id);
                } catch (IOException | GooglePlayServicesNotAvailableException unused) {
                }
                // Set after config and gaid are stored, so a true flag means both updates are
                // done.
                ConfigManager.INSTANCE.setInitialized(true);
                SharedPreferences sp = this.context.getSharedPreferences("pref", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(sp, "context.getSharedPrefere\u2026\" , Context.MODE_PRIVATE)");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception is rethrown unchanged on the callback thread.
            throw sneakyThrow(e);
        }
    }

    public ConfigFetchCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        if (exception == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        exception.printStackTrace();
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
