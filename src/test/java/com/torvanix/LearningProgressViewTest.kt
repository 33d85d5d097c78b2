/*
 * Drives LearningProgressView through a table of given percents and checks the clamped percent
 * text, the rank label, and that only the rank's balloon label is enlarged. It also checks that
 * the progress bar stays constrained below the beginner balloon. A separate TypeWriterTextView is
 * given each in-range percent and, after ten seconds of posted main-looper work, must show that
 * rank's message. A final check gives it 0 and expects the not-learning message.
 */
package com.torvanix

import android.os.Looper
import android.support.constraint.ConstraintLayout
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import com.torvanix.views.BalloonLevelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rank of an overall percent: its label, its enlarged balloon and its typed message. */
@RunWith(RobolectricTestRunner::class)
class LearningProgressViewTest {

    /**
     * Wrapping the application in AppTheme lets views inflated here resolve their theme
     * attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun eachPercentShowsItsRankBalloonAndMessage() {
        val progress = LearningProgressView(context)
        val message = TypeWriterTextView(context)
        // These three lists are indexed by the table's rank column, 0 for beginner through 3 for
        // professional, so their order must match.
        val balloons = listOf(R.id.balloonLevelBeginner, R.id.balloonLevelMedium, R.id.balloonLevelDifficult, R.id.balloonLevelProfessional)
        val ranks = listOf(R.string.beginner, R.string.medium, R.string.difficult, R.string.professional)
        val messages = listOf(R.string.beginnerMessage, R.string.mediumMessage, R.string.difficultMessage, R.string.professionalMessage)
        // percent given, percent shown, rank
        for ((given, shown, rank) in listOf(
            Triple(-5, 0, 0), Triple(33, 33, 0), Triple(34, 34, 1), Triple(66, 66, 1),
            Triple(67, 67, 2), Triple(99, 99, 2), Triple(100, 100, 3), Triple(150, 100, 3))) {
            // The rows sit on the rank edges, so a boundary moved by one fails a row: 33/34, 66/67
            // and 99/100. They also check clamping: -5 shows 0 and 150 shows 100.
            progress.setProgress(given)
            assertEquals("$given", "$shown", progress.findViewById<TextView>(R.id.tvPercent).text.toString())
            assertEquals("$given", context.getString(ranks[rank]), progress.findViewById<TextView>(R.id.tvYourRankStatus).text.toString())
            // the bar hangs below the beginner balloon whatever the rank
            val bar = progress.findViewById<View>(R.id.progressBar).layoutParams as ConstraintLayout.LayoutParams
            assertEquals("$given", R.id.balloonLevelBeginner, bar.topToBottom)
            for (i in balloons.indices) {
                val label = progress.findViewById<BalloonLevelView>(balloons[i]).findViewById<TextView>(R.id.tvLevel)
                // textSize is in pixels, and dividing by scaledDensity gives sp. The rank's
                // balloon must be 13sp and the other three 10sp, within 0.01.
                assertEquals("$given balloon $i", if (i == rank) 13f else 10f, label.textSize / context.resources.displayMetrics.scaledDensity, 0.01f)
            }
            // Only 1..100 reaches showLevelMessage inside the loop, so -5 and 150 are never passed
            // to it; 0 is tried once after the loop.
            if (given in 1..100) {
                message.showLevelMessage(given)
                // idleFor moves the paused looper's clock ten seconds ahead, so every delayed post
                // of the typing effect runs and the text is complete before it is compared.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                assertEquals("$given", context.getString(messages[rank]), message.text.toString())
            }
        }
        message.showLevelMessage(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(context.getString(R.string.notLearningYetMessage), message.text.toString())
    }
}
