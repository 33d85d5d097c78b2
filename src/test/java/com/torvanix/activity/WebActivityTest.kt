package com.torvanix.activity

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.torvanix.R
import com.torvanix.fragment.tab_home.FxComparisonFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web screen: the post's title in the header, its URL in the WebView, the back arrow closes it. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Test
    fun showsTitleAndUrlAndTheBackArrowCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("title", "ドル円、小動き").putExtra("url", "http://news-a.example/fx/1001.html")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

        assertEquals("ドル円、小動き", activity.findViewById<TextView>(R.id.headerTitle).text.toString())
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals("http://news-a.example/fx/1001.html", web.lastLoadedUrl)
        assertTrue(web.webViewClient is FxComparisonFragment.FxWebViewClient)

        activity.findViewById<android.view.View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
