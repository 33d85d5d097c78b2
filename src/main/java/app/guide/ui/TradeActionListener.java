/*
 * Callbacks a fragment's listener receives; the unlock dialog calls onActionSelected with
 * ScreenName.Back.
 */
package app.guide.ui;

import app.account.ScreenName;

public interface TradeActionListener {
    void onActionCounted(ScreenName screenName, int count, int total);

    void onActionDetailed(ScreenName screenName, String label, String detail);

    void onActionSelected(ScreenName screenName);

    void setProgress(float progress);
}
