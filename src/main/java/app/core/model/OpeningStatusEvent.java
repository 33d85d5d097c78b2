package app.core.model;

import app.account.OpeningStatus;

/**
 * Posted on the EventBus when an account-opening state is applied. MainActivity shows the opened
 * popup on it and FxPrimerFragment refreshes its badge.
 */
public final class OpeningStatusEvent {
    public final OpeningStatus status;

    public OpeningStatusEvent(OpeningStatus status) {
        this.status = status;
    }
}
