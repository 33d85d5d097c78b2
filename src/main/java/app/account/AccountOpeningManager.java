/*
 * Tracks whether the user's account has been opened by saving an OpeningStatus label through the
 * activity, and polls a server status endpoint. startPolling is the entry point. It marks the
 * account Opened soon after a claimed unlock. Otherwise, while a stored check count stays within 1
 * to 20, it fetches once through fetchState and starts a one-second timer. That timer's TimerTick
 * counts down retryDelaySeconds and then calls startPolling again. Fetched results go to
 * OpeningStateSaver. All state is static and shared through INSTANCE, so setMainActivity must be
 * called first: until then, reads fall back to defaults and writes are skipped.
 */
package app.account;

import com.torvanix.MainActivity;

import app.core.model.OpeningStatusEvent;
import app.core.network.WebServiceClient;
import app.common.ui.view.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public final class AccountOpeningManager {
    /**
     * Context for every stored-value read and write in this class; while it is null, reads yield
     * their defaults and writes do nothing.
     */
    public static MainActivity mainActivity;
    /**
     * Non-null only while the one-second polling timer is subscribed; startPolling checks it, so a
     * call made while a timer runs returns without starting another.
     */
    public static Disposable pollingDisposable;
    /**
     * Kotlin property metadata for the lazily delegated webService property, filled in by the
     * static initializer.
     */
    public static final KProperty[] delegatedProperties;
    public static final AccountOpeningManager INSTANCE;
    /**
     * Holds the subscriptions created by fetchState.
     */
    public static CompositeDisposable disposables;
    /**
     * Seconds left before TimerTick restarts polling; it starts at -1 and startPolling resets it
     * to 30, 60 or 120.
     */
    public static long retryDelaySeconds;
    public static final Lazy webServiceLazy;

    /**
     * Stops the polling timer, if any, and clears the reference so that startPolling's null check
     * lets a new timer start.
     */
    public final void disposePolling() {
        Disposable disposable = pollingDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        pollingDisposable = null;
    }

    public final WebServiceClient getWebService() {
        // The first call creates the client through WebServiceFactory; later calls return the same
        // instance.
        return (WebServiceClient) webServiceLazy.getValue();
    }

    public final boolean isAccountOpened() {
        MainActivity activity = AccountOpeningManager.mainActivity;
        // With no activity the left side is null, which never equals the label, so the result is
        // false; any stored value other than the Opened label, including the empty default, also
        // gives false.
        return Intrinsics.areEqual(activity != null ? ViewUtils.get(activity, PrefKey.AccountOpeningState.key, "") : null, OpeningStatus.Opened.label);
    }

    public final void setMainActivity(MainActivity mainActivity) {
        AccountOpeningManager.mainActivity = mainActivity;
    }

    public final void saveOpeningState(OpeningStatus openingStatus) {
        MainActivity activity = AccountOpeningManager.mainActivity;
        if (activity != null) {
            ViewUtils.put(activity, PrefKey.AccountOpeningState.key, openingStatus.label);
        }
    }

    public final long getRetryDelaySeconds() {
        return retryDelaySeconds;
    }

    public final void markUnlockClaimedDate() {
        MainActivity activity = AccountOpeningManager.mainActivity;
        // Only the first claim is recorded: once the key exists, later calls leave the original
        // time in place, and startPolling measures from that time.
        if (activity != null && !ViewUtils.contains(activity, PrefKey.BeginnerStep2UnlockClaimedDate.key)) {
            long currentTimeMillis = System.currentTimeMillis();
            MainActivity target = AccountOpeningManager.mainActivity;
            if (target != null) {
                ViewUtils.put(target, PrefKey.BeginnerStep2UnlockClaimedDate.key, currentTimeMillis);
            }
        }
    }

    /**
     * Runs one status request: the flatMap swaps the dummy true item for the web service call on
     * the I/O scheduler, and both callbacks then run on the main thread through
     * StatusResultHandler and StatusErrorHandler.
     */
    public final void fetchState(Function1<? super OpeningStatus, Unit> onResponse, Function1<? super Throwable, Unit> onError) {
        CompositeDisposable composite = AccountOpeningManager.disposables;
        Boolean item = true;
        composite.add(Observable.just(item).flatMap(StatusFetchMapper.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StatusResultHandler(onResponse), new StatusErrorHandler(onError)));
    }

    public final void startPolling() {
        // Does nothing if a timer is already running or the stored state already reads Opened.
        if (pollingDisposable == null && !isAccountOpened()) {
            MainActivity activity = AccountOpeningManager.mainActivity;
            // A value of 0 means no claim has been recorded, which skips the shortcut below.
            long claimedDate = activity != null ? ViewUtils.get(activity, PrefKey.BeginnerStep2UnlockClaimedDate.key, 0L) : 0L;
            // Five minutes after the unlock was claimed the account counts as opened.
            if (claimedDate != 0L && claimedDate + 300000L < System.currentTimeMillis()) {
                // Example: for a claim stored at time t, this branch applies from t + 300001 ms;
                // the state is saved and the event posted without a server call, and no timer is
                // started.
                saveOpeningState(OpeningStatus.Opened);
                EventBus.getDefault().post(new OpeningStatusEvent(OpeningStatus.Opened));
                return;
            }
            MainActivity countActivity = AccountOpeningManager.mainActivity;
            int checkedCount = 0;
            // The stored check count decides whether polling goes on: only values from 1 to 20 do,
            // so this method starts no fetch or timer once the count passes 20.
            int count = countActivity != null ? ViewUtils.get(countActivity, PrefKey.AccountStateCheckerCheckedCount.key, 0) : 0;
            if (count != 0 && count <= 20) {
                if (count > 0) {
                    MainActivity readActivity = AccountOpeningManager.mainActivity;
                    if (readActivity != null) {
                        checkedCount = ViewUtils.get(readActivity, PrefKey.AccountStateCheckerCheckedCount.key, 0);
                    }
                    MainActivity writeActivity = AccountOpeningManager.mainActivity;
                    if (writeActivity != null) {
                        ViewUtils.put(writeActivity, PrefKey.AccountStateCheckerCheckedCount.key, checkedCount + 1);
                    }
                    // The result goes to OpeningStateSaver; failures are dropped by
                    // ThrowableIgnorer.
                    INSTANCE.fetchState(OpeningStateSaver.INSTANCE, ThrowableIgnorer.INSTANCE);
                }
                MainActivity countWriteActivity = AccountOpeningManager.mainActivity;
                if (countWriteActivity != null) {
                    ViewUtils.put(countWriteActivity, PrefKey.AccountStateCheckerCheckedCount.key, count + 1);
                }
                // Any previous timer is stopped before a new one replaces it, so at most one
                // interval runs.
                INSTANCE.disposePolling();
                // Checks get further apart the more often they have run.
                retryDelaySeconds = count < 4 ? 30 : count < 7 ? 60 : 120;
                // Ticks fire every second on the I/O scheduler and are delivered on the main
                // thread; with a count of 5 the countdown starts at 60, so TimerTick restarts
                // polling about 61 seconds later.
                pollingDisposable = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(TimerTick.INSTANCE, ErrorPrinter.INSTANCE);
            }
        }
    }

    static {
        PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountOpeningManager.class), "webService", "getWebService()Lcom/torvanix/network/Webservice;");
        Reflection.property1(propertyReference1Impl);
        delegatedProperties = new KProperty[]{propertyReference1Impl};
        INSTANCE = new AccountOpeningManager();
        disposables = new CompositeDisposable();
        // Stays -1 until startPolling first starts a timer.
        retryDelaySeconds = -1;
        // Deferred so that no client is built until getWebService is first called.
        webServiceLazy = LazyKt.lazy(WebServiceFactory.INSTANCE);
    }
}
