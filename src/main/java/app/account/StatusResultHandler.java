/*
 * Success consumer for fetchState. It reads the status string from the server response, maps it to
 * an OpeningStatus and passes that to the caller's onResponse callback on the main thread.
 * "opened" and "notyet" map to their own constants. Any other value, including null, becomes
 * Unavailable.
 */
package app.account;

import app.core.model.StatusResponse;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StatusResultHandler<T> implements Consumer<StatusResponse> {
    public final Function1 onResponse;

    @Override
    public void accept(StatusResponse response) {
        AccountOpeningManager.INSTANCE.getClass().getCanonicalName();
        StringBuilder message = new StringBuilder();
        message.append("Current State (API returned): ");
        message.append(response.getStatus());
        String status = response.getStatus();
        if (Intrinsics.areEqual(status, OpeningStatus.Opened.label)) {
            this.onResponse.invoke(OpeningStatus.Opened);
        } else if (Intrinsics.areEqual(status, OpeningStatus.NotYet.label)) {
            this.onResponse.invoke(OpeningStatus.NotYet);
        } else {
            this.onResponse.invoke(OpeningStatus.Unavailable);
        }
    }

    public StatusResultHandler(Function1 onResponse) {
        this.onResponse = onResponse;
    }
}
