/*
 * Builds the settings screen from a preference resource and reacts to taps on four of its entries.
 * Each tap goes to a listener whose index picks the action: open a mail chooser, show one of two
 * web pages in place of this screen, or show a dialog of library licenses. Every action first logs
 * an analytics event through the application. When the fragment starts it reports its screen name,
 * and once the activity exists it sets the header title. That step requires the host activity to
 * be a SettingActivity.
 */
package app.guide.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.activity.SettingActivity
import com.google.android.gms.analytics.HitBuilders
import de.psdev.licensesdialog.LicensesDialog
import de.psdev.licensesdialog.model.Notice
import de.psdev.licensesdialog.model.Notices
import com.torvanix.R as LicensesR
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20

/**
 * Preference-based settings screen; use factory to create it so it gets an arguments bundle.
 */
class SettingsFragment : PreferenceFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // The guard skips the report while the fragment is detached, since the application is
        // reached through the activity.
        if (activity != null) {
            val application = activity!!.application as AnalyticsApplication
            val mTracker = application.tracker
            //スクリーン名処理
            mTracker.set("&cd", "設定")
            // The screen name set just above is attached to this screen-view hit.
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //ヘッダータイトル設定
        val activity = activity as SettingActivity
        // Casting fails if any other activity hosts this fragment.
        activity.setHeaderTitle("設定")
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    /**
     * Carries the index that picks the action and the fragment it acts on. own is typed Any but
     * every branch casts it to SettingsFragment, so only that fragment may be passed.
     */
    class PreferenceClickListener(private val index: Int, private val own: Any) : Preference.OnPreferenceClickListener {

        override fun onPreferenceClick(preference: Preference): Boolean {
            // Indices 0 to 3 match the order in which onCreate wires the four preferences.
            when (index) {
                //Intentを暗黙的に(よくわからん)
                0 -> {
                    // Each branch logs its own event label before acting, and only while an
                    // activity is attached.
                    if ((own as SettingsFragment).activity != null) {
                        val application = own.activity!!.application as AnalyticsApplication
                        application.sendEvent("設定", "Tap", "不具合・ご意見", 1)
                    }
                    // Mail intent with a mailto data URI and a preset subject, shown through a
                    // chooser with no title.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.action = Intent.ACTION_SENDTO
                    intent.type = "text/plain"
                    intent.data = Uri.parse("mailto:support@mail.example")
                    intent.putExtra(Intent.EXTRA_EMAIL, "support@mail.example")
                    intent.putExtra(Intent.EXTRA_SUBJECT, "【Android版はじめてのFX 不具合・ご意見】");
                    (own as SettingsFragment).startActivity(Intent.createChooser(intent, null))
                }

                //フラグメント遷移
                1 -> {
                    if ((own as SettingsFragment).activity != null) {
                        val application = own.activity!!.application as AnalyticsApplication
                        application.sendEvent("設定", "Tap", "調査方法・調査目的", 1)
                    }
                    // Replaces the content of the main container with a WebFragment given a page
                    // title and URL. The back stack entry lets Back return to this settings
                    // screen.
                    own.fragmentManager.beginTransaction().replace(R.id.main,
                            WebFragment.factory.newInstance("調査方法・調査目的", "http://guide.example/app/research.html"))
                            .addToBackStack(null)
                            .commit()
                }

                //フラグメント遷移
                2 -> {
                    if ((own as SettingsFragment).activity != null) {
                        val application = own.activity!!.application as AnalyticsApplication
                        application.sendEvent("設定", "Tap", "プライバシーポリシー", 1)
                    }
                    own.fragmentManager.beginTransaction().replace(R.id.main,
                            WebFragment.factory.newInstance("プライバシーポリシー", "http://guide.example/app/privacy.html"))
                            .addToBackStack(null)
                            .commit()
                }

                //ダイアログ
                3 -> {
                    if ((own as SettingsFragment).activity != null) {
                        val application = own.activity!!.application as AnalyticsApplication
                        application.sendEvent("設定", "Tap", "ライセンス", 1)
                    }
                    // Six notices, all under the Apache 2.0 license, rendered by LicensesDialog.
                    val notices = Notices()
                    notices.addNotice(Notice("LicensesDialog",
                            "https://github.com/PSDev/LicensesDialog",
                            "Copyright 2013-2017 Philip Schiffer",
                            ApacheSoftwareLicense20()))
                    notices.addNotice(Notice("OkHttp",
                            "http://square.github.io/okhttp/",
                            "Copyright 2016 Square, Inc.",
                            ApacheSoftwareLicense20()))
                    notices.addNotice(Notice("MPAndroidChart",
                            "https://github.com/PhilJay/MPAndroidChart",
                            "Copyright 2016 Philipp Jahoda",
                            ApacheSoftwareLicense20()))
                    notices.addNotice(Notice("DiskLruCache",
                            "https://github.com/JakeWharton/DiskLruCache",
                            "Copyright 2012 Jake Wharton",
                            ApacheSoftwareLicense20()))
                    notices.addNotice(Notice("CircularProgressBar",
                            "https://github.com/lopspower/CircularProgressBar/tree/master/circularprogressbar/src/main",
                            "Lopez Mikhael",
                            ApacheSoftwareLicense20()))
                    notices.addNotice(Notice("KProgressHUD",
                            "https://github.com/Kaopiz/KProgressHUD",
                            "Copyright 2015 Kaopiz Software Co., Ltd.",
                            ApacheSoftwareLicense20()))
                    // ライセンス文をHTML化してダイアログ表示
                    val context = own.activity
                    // Title, close label and CSS for the dialog come from the app's string
                    // resources.
                    val titleText = context.getString(LicensesR.string.notices_title)
                    val closeText = context.getString(LicensesR.string.notices_close)
                    LicensesDialog.Builder(context).setNotices(notices).setTitle(titleText).setCloseText(closeText)
                            .setNoticesCssStyle(context.getString(LicensesR.string.notices_default_style)).build().show()
                }
                else -> throw NullPointerException()
            }

            // Returning false tells the framework the click was not consumed.
            return false
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle already attached.
     */
    class SettingsFragmentFactory {

        fun newInstance(): SettingsFragment {
            val fragment = SettingsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // preferences.xmlファイルから読み込み
        addPreferencesFromResource(R.xml.preferences)
        //ボタン設定①
        findPreference("send1").onPreferenceClickListener = PreferenceClickListener(0, this)
        //ボタン設定②
        findPreference("send2").onPreferenceClickListener = PreferenceClickListener(1, this)
        //ボタン設定③
        findPreference("send3").onPreferenceClickListener = PreferenceClickListener(2, this)
        //ボタン設定④
        findPreference("send4").onPreferenceClickListener = PreferenceClickListener(3, this)
    }

    companion object {
        /**
         * One shared factory instance for all callers.
         */
        val factory = SettingsFragmentFactory()
    }
}
