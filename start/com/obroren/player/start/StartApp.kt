/*
 * The app's start on this machine: Robolectric is the host, and this runner does the phone's part
 * and no more. It starts MainActivity the way the launcher does, plays a file of user steps, and
 * after each step prints the texts on screen and saves a screenshot to target/start/.
 *
 *   mvn -q test -Dtest=StartApp [-Dsteps=FILE] [-Dobroren.backend.url=http://localhost:8091/]
 *
 * Steps, one a line (# starts a comment):
 *   type LABEL = TEXT    type TEXT into the field labelled LABEL
 *   click TEXT           click the node showing TEXT, or with TEXT as its content description,
 *                        once it shows (up to 15 s); else an Android view showing TEXT (Cast)
 *   star TEXT            click the favorite star beside the item showing TEXT
 *   back                 press Back
 *   wait TEXT            wait up to 15 s until TEXT shows
 *   wait MILLISECONDS    let that much time pass
 */
package com.obroren.player.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.obroren.player.MainActivity
import java.io.File
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
class StartApp {
    // Effects run on the main thread, as on a phone; the rule's default dispatcher would resume
    // them on whatever thread a store or a request finishes on.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val app = createAndroidComposeRule(MainActivity::class.java, StandardTestDispatcher())

    private val shots = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        show(0, "start")
        val steps = System.getProperty("steps").orEmpty()
        if (steps.isBlank()) return
        File(steps).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            .forEachIndexed { index, step ->
                play(step)
                show(index + 1, step)
            }
    }

    private fun play(step: String) {
        val verb = step.substringBefore(" ")
        val rest = step.substringAfter(" ", "").trim()
        when (verb) {
            "type" -> app.onNode(hasSetTextAction() and hasText(rest.substringBefore("=").trim(), substring = true))
                .performTextReplacement(rest.substringAfter("=").trim())
            "click" -> {
                val node = hasText(rest) or hasContentDescription(rest)
                app.waitUntil(15_000) { settle(); shows(node) || viewShowing(rest) != null }
                if (shows(node)) app.onAllNodes(node).onFirst().performClick() else viewShowing(rest)!!.performClick()
            }
            "star" -> {
                waitFor(hasText(rest))
                app.onAllNodes(hasClickAction() and hasAnyAncestor(hasText(rest))).onFirst().performClick()
            }
            "back" -> app.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            "wait" -> rest.toLongOrNull()?.let { Thread.sleep(it) }
                ?: waitFor(hasText(rest, substring = true) or hasContentDescription(rest))
            else -> error("Unknown step: $step")
        }
        settle()
    }

    /** Waits up to 15 s, as a person would, for a node to show. */
    private fun waitFor(matcher: SemanticsMatcher) = app.waitUntil(15_000) { settle(); shows(matcher) }

    private fun shows(matcher: SemanticsMatcher) = app.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    // Compose's nodes never see an Android view inside an AndroidView, such as the Cast button.
    private fun viewShowing(text: String, view: View = app.activity.window.decorView): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewShowing(text, view.getChildAt(it)) }
        else -> null
    }

    // Lets effects that a request or a store resumed run, as a phone's next frame would.
    private fun settle() {
        app.mainClock.advanceTimeByFrame()
        app.waitForIdle()
    }

    private fun show(number: Int, step: String) {
        settle()
        println("== step $number: $step")
        app.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printTexts(it) }
        app.activityRule.scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File(shots, "step-$number.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun printTexts(node: SemanticsNode) {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        texts.forEach { println("  $it") }
        node.children.forEach { printTexts(it) }
    }
}
