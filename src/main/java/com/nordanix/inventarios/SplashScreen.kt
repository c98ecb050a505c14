/*
 * Shows a splash screen for two seconds and then moves to Login. A main-looper Handler holds the
 * delayed start, and onDestroy removes it. configureSplashSystemBars runs before the layout is
 * inflated and again each time the window regains focus. Running it again brings back the white
 * bars and the hidden navigation bar after they may have been shown.
 */
package com.nordanix.inventarios

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.nordanix.inventarios.databinding.ActivitySplashScreenBinding

class SplashScreen : AppCompatActivity() {
    private lateinit var binding: ActivitySplashScreenBinding
    /**
     * The main looper makes the posted block run on the UI thread, where startActivity and finish
     * must be called.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureSplashSystemBars()
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Oculta el ActionBar en esta actividad
        supportActionBar?.hide()

        handler.postDelayed({
            val intent = Intent(this, Login::class.java)
            startActivity(intent)
            // Finishing the splash keeps back in Login from returning to it.
            finish()
        }, 2000)
    }

    override fun onDestroy() {
        // A splash left within the two seconds does not open Login afterwards.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) configureSplashSystemBars()
    }

    private fun configureSplashSystemBars() {
        // Passing true lays content out inside the system bars rather than behind them.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = Color.WHITE
        window.navigationBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Light appearance draws dark icons, so they stay visible on the white bars.
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
            // Only the navigation bar is hidden; the status bar stays shown.
            hide(WindowInsetsCompat.Type.navigationBars())
            // A swipe shows the hidden bar only briefly, after which it hides again on its own.
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

}
