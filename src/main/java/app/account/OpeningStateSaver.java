package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Response callback for polling. It stores the fetched status and does nothing while no
 * MainActivity is set.
 */
public final class OpeningStateSaver extends Lambda<Unit> implements Function1<OpeningStatus, Unit> {
    public static final OpeningStateSaver INSTANCE = new OpeningStateSaver();

    public OpeningStateSaver() {
        super(1);
    }

    @Override
    public Unit invoke(OpeningStatus openingStatus) {
        AccountOpeningManager.INSTANCE.saveOpeningState(openingStatus);
        return Unit.INSTANCE;
    }
}
