package app.account.ui.popup;

import kotlin.Unit;
import i.p.b.a;

/**
 * Default popup callbacks: DEFAULT does nothing.
 */
public final class PopupDefaults {
    public static final a<Unit> DEFAULT = new a<Unit>() {
        @Override
        public Unit a() {
            return Unit.INSTANCE;
        }
    };
}
