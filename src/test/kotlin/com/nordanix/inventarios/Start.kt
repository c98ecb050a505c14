/*
 * Walks the app from its launcher activity to the first screen that starts no other, then prints
 * the visible texts of that screen and its dialogs. Each activity is built through Robolectric
 * from the intent the previous one recorded. The main looper is advanced in simulated time so that
 * delayed starts fire. Nothing is asserted; the output is for reading.
 */
package com.nordanix.inventarios

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program's start (README): launches the manifest's launcher activity, lets the splash delay
 * pass and prints the screen that shows and its visible texts. Run alone with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = launch(intent)
        println("Pantalla: ${activity.javaClass.simpleName}")
        // Two simulated seconds let the splash delay pass, so its start of the next screen is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        while (true) {
            // Reading nextStartedActivity consumes the recorded intent, so the loop stops at the
            // first launched activity that started nothing.
            intent = shadowOf(activity).nextStartedActivity ?: break
            activity = launch(intent)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("Pantalla: ${activity.javaClass.simpleName}")
        // Dialog fragments draw in their own windows outside the activity's decor view, so their
        // roots are collected separately.
        val roots = mutableListOf(activity.window.decorView)
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f ->
            (f as? DialogFragment)?.dialog?.window?.decorView?.let { roots.add(it) }
        }
        roots.forEach { printTexts(it) }
    }

    /**
     * The class is loaded by name and cast unchecked, so a class that is not an Activity fails
     * inside buildActivity rather than at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            // An empty TextView falls back to its hint, so empty input fields still print what
            // they ask for.
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.toString().orEmpty() }
            if (text.isNotBlank()) println("  $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
