/*
 * Click listener whose onClick does nothing with any click.
 */
package com.torvanix

import android.view.View

/**
 * 口座開設状態ポップアップに設定する、何もしないリスナー
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // DO NOTHING
    }
}
