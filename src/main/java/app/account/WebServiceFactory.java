/*
 * Initializer for the lazy web service in AccountOpeningManager; Kotlin's lazy runs invoke once,
 * on the first getWebService call, so one WebServiceClient is shared afterwards.
 */
package app.account;

import app.core.network.WebServiceClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WebServiceFactory extends Lambda<WebServiceClient> implements Function0<WebServiceClient> {
    public static final WebServiceFactory INSTANCE = new WebServiceFactory();

    public WebServiceFactory() {
        super(0);
    }

    @Override
    public WebServiceClient invoke() {
        return new WebServiceClient();
    }
}
