package app.core.network;

import app.core.model.StatusResponse;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Client of the account-status API. Each call of fetchStatus makes one GET when subscribed.
 */
public final class WebServiceClient {
    public final Api api = new Api(new OkHttpClient());

    public final Api api() {
        return this.api;
    }

    public static final class Api {
        public final OkHttpClient client;

        public Api(OkHttpClient client) {
            this.client = client;
        }

        /**
         * GET https://api.example/fx/account/status?gaid=..., read as a StatusResponse. A failed
         * call or a non-2xx answer ends the Observable with an error.
         */
        public final Observable<StatusResponse> fetchStatus(final String gaid) {
            return Observable.fromCallable(new Callable<StatusResponse>() {
                @Override
                public StatusResponse call() throws Exception {
                    HttpUrl url = HttpUrl.get("https://api.example/fx/account/status").newBuilder().addQueryParameter("gaid", gaid).build();
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        return new StatusResponse(new JSONObject(response.body().string()).optString("status", null));
                    }
                }
            });
        }
    }
}
