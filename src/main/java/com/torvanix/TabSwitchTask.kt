/*
 * Each constant, run after a tab fragment commits, clears the CurrencyPairs flag.
 */
package com.torvanix

import app.account.CurrencyPairs

/**
 * タブ切り替えのコミット後に実行される処理
 */
enum class TabSwitchTask : Runnable {
    PRIMER, CHART, COMPARISON, NEWS;

    override fun run() {
        CurrencyPairs.instance.setFlag(false)
    }
}
