package app.core.model;

/**
 * Body of the account-status API: {"status":"opened"}, {"status":"notyet"} or another word.
 */
public final class StatusResponse {
    public final String status;

    public StatusResponse(String status) {
        this.status = status;
    }

    public final String getStatus() {
        return this.status;
    }
}
