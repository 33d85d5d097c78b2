/*
 * flatMap step of fetchState: ignores its input item and returns the status request built from the
 * lazily created web service and the ConfigManager getGaid value.
 */
package app.account;

import io.reactivex.functions.Function;

public final class StatusFetchMapper<T, R> implements Function {
    public static final StatusFetchMapper INSTANCE = new StatusFetchMapper<>();

    @Override
    public Object apply(Object item) {
        return AccountOpeningManager.INSTANCE.getWebService().api().fetchStatus(ConfigManager.INSTANCE.getGaid());
    }
}
