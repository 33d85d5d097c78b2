/*
 * Pairs each constant with a fixed string key held in key. Most keys repeat the constant name with
 * a lowercase first letter, while DidClickSponsor, WinStreakCount and YesterdayTotalAssets keep
 * their capital.
 */
package app.account;

public enum PrefKey {

    PreviouslyActiveTab("previouslyActiveTab"),
    Histories("histories"),
    SegmentDialogShowCount("segmentDialogShowCount"),
    SegmentCommonActionCount("segmentCommonActionCount"),
    ChartTradeState("chartTradeState"),
    DidClickSponsor("DidClickSponsor"),
    DidShowIntro("didShowIntro"),
    DidShowIntroSingle("didShowIntroSingle"),
    DidShowReviewDialog("didShowReviewDialog"),
    IsFirstRun("isFirstRun"),
    AccountOpeningState("accountOpeningState"),
    FirstInstalledVersion("firstInstalledVersion"),
    ToClientLPEvents("toClientLPEvents"),
    DidTryRemoteNotificationSecondApproach("didTryRemoteNotificationSecondApproach"),
    DialogBeforeDisplayedTime("dialogBeforeDisplayedTime"),
    TotalAssets("totalAssets"),
    WinStreakCount("WinStreakCount"),
    YesterdayTotalAssets("YesterdayTotalAssets"),
    LastTradeTimeStamp("lastTradeTimeStamp"),
    LastTradeOriginalStockPrice("lastTradeOriginalStockPrice"),
    LastTradeAction("lastTradeAction"),
    LastTradeLeverage("lastTradeLeverage"),
    BeginnerStep2UnlockClaimedDate("beginnerStep2UnlockClaimedDate"),
    AccountStateCheckerCheckedCount("accountStateCheckerCheckedCount");

    /**
     * Independent of the constant's name: renaming a constant keeps its key, while editing the
     * literal changes the key.
     */
    public final String key;

    PrefKey(String key) {
        this.key = key;
    }
}
