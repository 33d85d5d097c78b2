/*
 * Keeps remote configuration in static, process-wide state and answers questions from it: whether
 * a review or growth dialog is due, which chart landing URL to open, and which WebView script to
 * use. fetchConfig starts an asynchronous download whose callback replaces configJson, stores gaid
 * and sets initialized. Before that, the empty default object means the dialog checks find no
 * settings and the URL and script lookups return null. Dialog counters and timestamps, and the
 * per-category check marks, persist in the private preferences file "pref".
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {
    /**
     * Static and shared process-wide; becomes true after a successful fetch.
     */
    public static boolean initialized = false;
    public static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Starts as an empty object so lookups before the first fetch find no keys instead of hitting
     * null; setConfigJson replaces it whole.
     */
    public static JSONObject configJson = new JSONObject();
    /**
     * Empty until the advertising ID arrives; appended to chart URLs as is.
     */
    public static String gaid = "";

    /**
     * Stores which subcategory rows were checked as one JSON string in preferences, shaped
     * {"category":{"row":true}}; CategoryAdapter reads the same key and layout to draw its icons.
     */
    public final static class SubcategoryStateStore {

        public static final SubcategoryStateStore INSTANCE = new SubcategoryStateStore();

        final static String StorageKey = "beginner_subcategory_checke_states";

        /**
         * Marks row m of category n as checked with a read-modify-write of the stored JSON.
         * Example: n=2, m=3 over {} stores {"2":{"3":true}}, and a later call with m=5 gives
         * {"2":{"3":true,"5":true}}. Saving the same pair again changes nothing.
         */
        public void saveSubcategoryCheck(Context context, int n, int m) {

            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            }

            try {
                String s = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getString(StorageKey, "{}");

                JSONObject json = new JSONObject(s);


                // カテゴリーをマーク

                if (json.has("" + n)) {

                    // 前回保存時があったので更新

                    JSONObject o = json.getJSONObject("" + n);
                    o.put("" + m, true);

                } else {

                    // 初回なので足す

                    JSONObject o = new JSONObject();
                    o.put("" + m, true);
                    json.put("" + n, o);
                }

                SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                editor.putString(StorageKey, json.toString());

                // A value of 0, or no value, becomes 1; any other value is left as it is.
                if (sp.getInt("beginner_subcategory_add", 0) == 0) {
                    editor.putInt("beginner_subcategory_add", 1);
                }

                // commit writes synchronously before returning, unlike the apply calls elsewhere
                // in this class.
                editor.commit();
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Counts one more event and reports whether the review dialog is due. The threshold is
     * GrowthMessage.messages.tabMovement.minChangeCount when ShowReviewDialog is true; otherwise
     * it stays Integer.MAX_VALUE and the count simply grows.
     */
    public final boolean updateCheckCount(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sp, "context.getSharedPrefere\u2026\" , Context.MODE_PRIVATE)");

            int i = sp.getInt("checkCount", 0);
            boolean showGrowthReviewDialog = false;
            int minChangeCount = Integer.MAX_VALUE;

            if (configJson.has("ShowReviewDialog") && configJson.getBoolean("ShowReviewDialog") && configJson.has("GrowthMessage")) {
                JSONObject growthMessage = configJson.getJSONObject("GrowthMessage");
                Intrinsics.checkNotNullExpressionValue(growthMessage, "this.configJson.getJSONObject(\"GrowthMessage\")");
                if (growthMessage.has("messages")) {
                    JSONObject messages = growthMessage.getJSONObject("messages");
                    Intrinsics.checkNotNullExpressionValue(messages, "growthMessage.getJSONObject(\"messages\")");
                    if (messages.has("tabMovement")) {
                        minChangeCount = messages.getJSONObject("tabMovement").getInt("minChangeCount");
                    }
                }
            }

            // Example: with a stored count of 2 and a threshold of 3, 3>=3, so it returns true and
            // stores 0; a stored count of 1 stores 2 and returns false.
            if ((i + 1) >= minChangeCount) {
                showGrowthReviewDialog = true;
            }

            SharedPreferences.Editor editor = sp.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "pref.edit()");
            if (showGrowthReviewDialog) {
                editor.putInt("checkCount", 0);
            } else {
                editor.putInt("checkCount", i + 1);
            }
            // apply updates the in-memory value at once and writes to disk in the background.
            editor.apply();

            return showGrowthReviewDialog;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts a background GET for the config and returns at once; ConfigFetchCallback applies the
     * result later. Each call builds a new client limited to TLS 1.2 and 1.3, with a 10-second
     * read timeout.
     */
    public final void fetchConfig(Context context) {

        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sp, "context.getSharedPrefere\u2026\" , Context.MODE_PRIVATE)");

        Request request = new Request.Builder().url("https://api.example/fx/config/config.fx.1.3.2.php").build();
        Intrinsics.checkNotNullExpressionValue(request, "Request.Builder()\n      \u2026\n                .build()");

        ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3);
        ConnectionSpec connectionSpec = specBuilder.build();
        Intrinsics.checkNotNullExpressionValue(connectionSpec, "ConnectionSpec.Builder(C\u2026\n                .build()");

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectionSpecs(Collections.singletonList(connectionSpec));
        clientBuilder.readTimeout(10L, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = clientBuilder.build();

        Intrinsics.checkNotNullExpressionValue(okHttpClient, "OkHttpClient.Builder()\n \u2026\n                .build()");
        okHttpClient.newCall(request).enqueue(new ConfigFetchCallback(context));
    }

    public static final class DefaultValues {
        public static float value;

        public static final DefaultValues INSTANCE = new DefaultValues();
    }

    /**
     * Decides at random whether the message named by key shows, then enforces a minimum gap
     * between shows. If ShowReviewDialog, messages or the key is missing, it returns false without
     * touching preferences.
     */
    public final boolean shouldShowDialog(Context context, String str) {

        boolean shouldShow = false;

        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        if (str == null) {
            Intrinsics.checkNotNullParameter(str, "key");
            throw null;
        }

        try {
            JSONObject obj = null;

            if (configJson.has("ShowReviewDialog")
                    && configJson.getBoolean("ShowReviewDialog")
                    && configJson.has("GrowthMessage")) {

                obj = configJson.getJSONObject("GrowthMessage");
                Intrinsics.checkNotNullExpressionValue(obj, "this.configJson.getJSONObject(\"GrowthMessage\")");

                if (obj.has("messages")) {
                    JSONObject json = obj.getJSONObject("messages");
                    Intrinsics.checkNotNullExpressionValue(json, "growthMessage.getJSONObject(\"messages\")");

                    if (json.has(str)) {

                        // percentage is a chance in percent: 30 becomes 0.30, so about 30% of
                        // calls pass. A value of 0 never passes and 100 always does, since
                        // Math.random() is in [0,1).
                        float displayRatio = ((float) json.getJSONObject(str).getInt("percentage")) * 0.01f;

                        if (Math.random() < displayRatio) shouldShow = true;
                    }
                }
            }

            // 表示頻度間隔チェック

            if (shouldShow && obj.has("displayMinDuration")) {

                // obj is non-null here because shouldShow turns true only inside the branch that
                // sets obj. One "timeout" timestamp serves every key, so showing any message
                // delays all of them.
                long l = obj.getLong("displayMinDuration");
                SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(sp, "context.getSharedPrefere\u2026\" , Context.MODE_PRIVATE)");

                long timeout = sp.getLong("timeout", 0);
                // Seconds since the epoch, the unit of displayMinDuration and of the stored
                // timestamp.
                long now = (new Date()).getTime() / 1000;

                // Example: last shown at 1000 with a minimum of 600. At now 1500 the gap is 500,
                // so the show is cancelled and the timestamp kept; at 1600 it shows and 1600 is
                // stored.
                if ((now - timeout) >= l) {

                    SharedPreferences.Editor editor = sp.edit();

                    Intrinsics.checkNotNullExpressionValue(editor, "pref.edit()");

                    editor.putLong("timeout", now);
                    editor.apply();
                } else {
                    shouldShow = false;
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        return shouldShow;
    }

    public final void setConfigJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            configJson = jsonObject;
        } else {
            Intrinsics.checkNotNullParameter(jsonObject, "<set-?>");
            throw null;
        }
    }

    public final void setGaid(String str) {
        if (str != null) {
            gaid = str;
        } else {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            throw null;
        }
    }

    /**
     * Picks the landing URL for a trade outcome from Chart.LPTowards: 0 is even, -1 is lose and 1
     * is win. Any other outcome, or a config lacking Chart.LPTowards, returns null.
     */
    public final String buildChartUrl(int outcome) {
        String string = null;

        try {
            if (configJson.has("Chart") && configJson.getJSONObject("Chart").has("LPTowards")) {

                JSONObject json = configJson.getJSONObject("Chart").getJSONObject("LPTowards");

                Intrinsics.checkNotNullExpressionValue(json, "this.configJson.getJSONO…etJSONObject(\"LPTowards\")");

                if (outcome == 0) {
                    // A missing outcome entry or url throws, and the exception is rethrown as is.
                    string = json.getJSONObject("even").getString("url");
                } else if (outcome == -1) {
                    string = json.getJSONObject("lose").getString("url");
                } else if (outcome == 1) {
                    string = json.getJSONObject("win").getString("url");
                }

                if (string != null) {

                    String q;

                    String str = "dev b:" + string;

                    // The separator depends on whether a query already exists. Example: with gaid
                    // abc, page becomes page?gaid=abc and page?x=1 becomes page?x=1&gaid=abc;
                    // before the ID is known the value is empty.
                    if (kotlin.text.StringsKt.indexOf(string, "?", 0, false) != -1) {
                        q = string + "&gaid=" + gaid;
                    } else {
                        q = string + "?gaid=" + gaid;
                    }

                    return q;
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return string;
    }

    public final void setInitialized(boolean value) {
        initialized = value;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final String getGaid() {
        return gaid;
    }

    public final String getWebViewJs() {
        try {
            if (configJson.has("Ads") && configJson.getJSONObject("Ads").has("WebViewJS")) {
                return configJson.getJSONObject("Ads").getString("WebViewJS");
            }
            return null;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
