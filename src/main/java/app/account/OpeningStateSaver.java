package app.account;

import app.core.model.OpeningStatusEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

/**
 * Response callback for polling. It stores the fetched status (nothing is stored while no
 * MainActivity is set) and posts the event on Opened, after which polling stops.
 */
public final class OpeningStateSaver extends Lambda<Unit> implements Function1<OpeningStatus, Unit> {
    public static final OpeningStateSaver INSTANCE = new OpeningStateSaver();

    public OpeningStateSaver() {
        super(1);
    }

    @Override
    public Unit invoke(OpeningStatus openingStatus) {
        AccountOpeningManager.INSTANCE.saveOpeningState(openingStatus);
        if (openingStatus == OpeningStatus.Opened) {
            EventBus.getDefault().post(new OpeningStatusEvent(OpeningStatus.Opened));
        }
        return Unit.INSTANCE;
    }
}
