/*
 * Enumerates screen identifiers with no fields or methods; each constant's ordinal follows its
 * position in the declaration.
 */
package app.account;

public enum ScreenName {
    Back,
    Back2,
    Flow,
    Category1,
    Category2,
    Category3,
    Category4,
    Detail,
    Web,
    Web2,
    Setting,
    SettingDemoTrade,
    Select,
    TradeStart,
    TradeEnd,
    Setting1,
    Setting2,
    Setting3,
    DemoTradeResult,
    SettingWeb,
    Terminology,
    BeginnerUnlockContact
}
