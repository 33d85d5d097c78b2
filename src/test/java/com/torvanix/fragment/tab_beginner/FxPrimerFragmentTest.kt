/*
 * Tests the primer tab of MainActivity: each category card's percent, the overall rank and its
 * typed message, the account badge, and the review prompt. Progress and the account state are
 * seeded through the app's preferences file before launch, and the tab then reads them. Text that
 * is typed out over time is checked by advancing the main looper's virtual clock with idle.
 * Account changes arrive as EventBus events that the tab reacts to. The review prompt is a tagged
 * dialog fragment whose buttons are checked against the activities the app asks to start.
 */
package com.torvanix.fragment.tab_beginner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account.OpeningStatus
import app.account.PrefKey
import app.account.ResourceIds
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import app.core.model.OpeningStatusEvent
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.torvanix.LearningProgressView
import com.torvanix.R
import com.torvanix.fragment.ReviewDialog
import com.torvanix.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The primer tab: each category's percent, the overall rank with its typed message, the account badge, the review prompt. */
@RunWith(RobolectricTestRunner::class)
class FxPrimerFragmentTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)
    private lateinit var activity: MainActivity

    /** A later start (the intro seen, not the first run) opens on the comparison tab; the user taps the primer tab. */
    private fun openPrimer() {
        prefs.edit().putBoolean(PrefKey.DidShowIntro.key, true).putBoolean(PrefKey.IsFirstRun.key, true).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Item 0 of the bottom navigation is the primer tab; the idle runs the posted switch.
        activity.findViewById<BottomNavigationViewEx>(ResourceIds.navigation).currentItem = 0
        idle()
    }

    /**
     * idleFor advances the virtual clock by the given seconds and runs every task due by then; the
     * default 0 runs only what is due now.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun showsEachCategoryPercentTheRankWithItsTypedMessageAndTheAccountBadge() {
        // 3 of the 10 opening guides and all 4 ranking links read: (30 + 0 + 0 + 100) / 4 = 32.5, shown as 33
        prefs.edit().putString("beginner_subcategory_checke_states", "{\"1\":{\"0\":true,\"1\":true,\"2\":true},\"4\":{\"0\":true,\"1\":true,\"2\":true,\"3\":true}}")
            .putString(PrefKey.AccountOpeningState.key, OpeningStatus.NotYet.label).commit()
        openPrimer()
        // Ten virtual seconds let the typed message and any timed animations finish before the
        // texts are read.
        idle(10)

        assertEquals("30%", text(R.id.tvPercentValueBeginner))
        assertEquals("0%", text(R.id.tvPercentValueMedium))
        assertEquals("0%", text(R.id.tvPercentValueDifficult))
        assertEquals("100%", text(R.id.tvPercentValueProfessional))
        // The beginner ring's progress matches its 30% label.
        assertEquals(30f, activity.findViewById<CircularProgressBar>(R.id.circularProgressBarBeginner).progress)
        val progress = activity.findViewById<LearningProgressView>(R.id.learningProgressView)
        // The overall percent is shown rounded, as the worked sum in the comment above shows: 32.5
        // becomes 33.
        assertEquals("33", progress.findViewById<TextView>(R.id.tvPercent).text.toString())
        // A total of 33 still ranks as beginner.
        assertEquals(activity.getString(R.string.beginner), progress.findViewById<TextView>(R.id.tvYourRankStatus).text.toString())
        assertEquals(activity.getString(R.string.beginnerMessage), text(R.id.tvBeginnerMessage))
        // The same account state is shown in two places, the tab's badge and the progress view's
        // badge, and both are checked.
        assertEquals(activity.getString(R.string.notEstablished), text(R.id.tvAccountOpeningStatus))
        assertEquals(activity.getString(R.string.notEstablished), progress.findViewById<TextView>(R.id.tvAccountOpeningStatus).text.toString())

        // the account helper stores the opened state and posts its event: the badge follows
        prefs.edit().putString(PrefKey.AccountOpeningState.key, OpeningStatus.Opened.label).commit()
        EventBus.getDefault().post(OpeningStatusEvent(OpeningStatus.Opened))
        idle()
        assertEquals(activity.getString(R.string.opened), text(R.id.tvAccountOpeningStatus))
        assertEquals(activity.getString(R.string.opened), progress.findViewById<TextView>(R.id.tvAccountOpeningStatus).text.toString())
    }

    /** The colour that a label's background shows just inside its left edge, as drawn. */
    private fun backgroundColour(view: View): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Sampled 3 pixels in from the left edge at mid height, clear of text; the view must
        // already be laid out, since createBitmap rejects a zero width or height.
        return bitmap.getPixel(3, view.height / 2)
    }

    /**
     * Native graphics mode makes Robolectric really render views into the bitmap, which the colour
     * checks depend on.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theRankLabelAndTheBadgesShowTheirOwnColoursAndAPopupAfterwardsAWhiteCard() {
        // the opening guides and the ranking links read: (100 + 0 + 0 + 100) / 4 = 50, rank medium
        prefs.edit().putString("beginner_subcategory_checke_states", "{\"1\":{" + (0..9).joinToString(",") { "\"$it\":true" } +
                "},\"4\":{\"0\":true,\"1\":true,\"2\":true,\"3\":true}}")
            .putString(PrefKey.AccountOpeningState.key, OpeningStatus.Opened.label).commit()
        openPrimer()
        idle(10)
        val progress = activity.findViewById<LearningProgressView>(R.id.learningProgressView)
        // A total of 50 ranks as medium, and the label takes the medium colour.
        assertEquals(activity.getString(R.string.medium), progress.findViewById<TextView>(R.id.tvYourRankStatus).text.toString())
        assertEquals(activity.getColor(R.color.medium), backgroundColour(progress.findViewById(R.id.tvYourRankStatus)))
        assertEquals(activity.getColor(R.color.bankStatusOpened), backgroundColour(activity.findViewById(R.id.tvAccountOpeningStatus)))
        assertEquals(activity.getColor(R.color.bankStatusOpened), backgroundColour(progress.findViewById(R.id.tvAccountOpeningStatus)))

        // Posting the opened event while the state is already opened brings up a popup, found by
        // its tag.
        EventBus.getDefault().post(OpeningStatusEvent(OpeningStatus.Opened))
        idle()
        val popup = activity.supportFragmentManager.findFragmentByTag("AccountOpeningStateOpenedPopup") as DialogFragment
        assertEquals(Color.WHITE, backgroundColour(popup.view!!.findViewById(R.id.clBodyPopup)))
    }

    @Test
    fun typesTheMessageOneCharacterAtATime() {
        openPrimer()
        val message = activity.getString(R.string.notLearningYetMessage)
        // After 280 virtual milliseconds exactly the first three characters are shown, so the text
        // appears a character at a time rather than at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70L * 4))
        // With nothing read, the message shown is the not-learning-yet one.
        assertEquals(message.substring(0, 3), text(R.id.tvBeginnerMessage))
        idle(10)
        assertEquals(message, text(R.id.tvBeginnerMessage))
    }

    @Test
    fun tappingACategoryOpensItsList() {
        openPrimer()
        tap(R.id.clMedium)
        assertEquals("売買の基礎", text(R.id.headerTitle))
        // The medium category lists 9 articles, none read yet.
        assertEquals(9, activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.rvList).adapter!!.itemCount)
        assertEquals("0%", text(R.id.tvPer))
    }

    /**
     * Null when no fragment has that tag; the nullable cast keeps the missing case from throwing.
     */
    private fun review(): ReviewDialog? = activity.supportFragmentManager.findFragmentByTag("review") as ReviewDialog?

    @Test
    fun afterTheFirstPageIsMarkedThePrimerShowsTheReviewPromptOnceAndItsRateButtonOpensTheStore() {
        openPrimer()
        tap(R.id.clBeginner)
        activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.rvList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // Next from the first page marks it read, as the course tests show.
        tap(R.id.btnNext)
        // No prompt while still in the reader.
        assertNull(review())
        tap(R.id.ivBack)
        // The first back returns from the reader to the list and the second from the list to the
        // primer, where the prompt appears.
        tap(R.id.ivBack)

        val dialog = review()!!.dialog!!
        assertTrue(dialog.isShowing)
        // The counter the prompt depends on reads 2 after this path.
        assertEquals(2, prefs.getInt("beginner_subcategory_add", 0))
        // a device with no store: the prompt stays open
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        dialog.findViewById<View>(R.id.ivBtn1).performClick()
        idle()
        assertTrue(dialog.isShowing)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        dialog.findViewById<View>(R.id.ivBtn1).performClick()
        idle()
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store address is built from the app's package name.
        assertEquals(Uri.parse("market://details?id=com.torvanix"), store.data)
        assertFalse(dialog.isShowing)

        // the next visit to the primer asks no more
        tap(R.id.clBeginner)
        tap(R.id.ivBack)
        assertNull(review())
    }

    @Test
    fun theReviewPromptClosesOrOpensAFeedbackMail() {
        // Seeding the counter before launch makes the prompt show when the primer first opens.
        prefs.edit().putInt("beginner_subcategory_add", 1).commit()
        openPrimer()
        var dialog = review()!!.dialog!!
        dialog.findViewById<View>(R.id.ivBtn2).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // The close button starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // The counter is written again so the next visit to the primer shows the prompt once more.
        prefs.edit().putInt("beginner_subcategory_add", 1).commit()
        tap(R.id.clBeginner)
        tap(R.id.ivBack)
        dialog = review()!!.dialog!!
        dialog.findViewById<View>(R.id.btn1).performClick()
        idle()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent, which carries the address as a mailto URI and the
        // subject as an extra.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:support@mail.example"), mail.data)
        assertEquals("【Android版はじめてのFX 不具合・ご意見】", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertFalse(dialog.isShowing)
    }
}
