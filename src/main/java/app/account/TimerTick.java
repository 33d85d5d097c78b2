/*
 * Runs once a second while polling is active, counting down retryDelaySeconds and restarting
 * polling when it falls below 1.
 */
package app.account;

import io.reactivex.functions.Consumer;

public final class TimerTick<T> implements Consumer<Long> {
    public static final TimerTick INSTANCE = new TimerTick<>();

    @Override
    public void accept(Long l) {
        if (AccountOpeningManager.retryDelaySeconds < 1) {
            AccountOpeningManager.INSTANCE.disposePolling();
            AccountOpeningManager.INSTANCE.startPolling();
        }
        // Runs after a restart too, so a fresh 30-second countdown reads 29 after the tick that
        // set it.
        AccountOpeningManager.retryDelaySeconds--;
    }
}
