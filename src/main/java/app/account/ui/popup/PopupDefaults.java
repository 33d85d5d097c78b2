/*
 * Holds a shared no-op Function0 for popups that need a callback but have nothing to do.
 */
package app.account.ui.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Default popup callbacks: DEFAULT does nothing.
 */
public final class PopupDefaults {
    public static final Function0<Unit> DEFAULT = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            return Unit.INSTANCE;
        }
    };
}
