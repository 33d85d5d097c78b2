/*
 * Blocks its thread, polling every 50 ms, until ConfigManager reports initialization.
 */
package com.torvanix

import app.account.ConfigManager

/**
 * 設定の準備が整うまで待機する
 */
object WaitForReadyTask : Runnable {
    override fun run() {
        while (!ConfigManager.INSTANCE.isInitialized()) {
            Thread.sleep(50)
        }
    }
}
