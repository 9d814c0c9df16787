/*
 * Shows a full-screen, portrait-locked screen that the action button dismisses, and logs one
 * analytics event when it is created. onCreate hides the system bars before setting the content
 * view. On Android 11 and later it uses the insets controller; older versions get deprecated
 * visibility flags and transparent bars. postAnalytic obtains the FirebaseAnalytics instance on
 * first use and logs the lowercased event name.
 */
package com.example.safevpn.ui.activity

import android.view.WindowInsetsController
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsets
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import databinding.AlwaysOnAnimBinding
import systemui.SystemBarsHelper

class AlwaysOnAndKillSwitchAnimActivity : AppCompatActivity() {
    lateinit var myFirebaseAnalytics: FirebaseAnalytics
    private val binding by lazy { AlwaysOnAnimBinding.inflate(layoutInflater) }
    /**
     * The lowercased name is the event name and also both key and value of the single bundle
     * parameter, e.g. "Foo_Bar" logs event "foo_bar" with foo_bar=foo_bar.
     */
    fun postAnalytic(eventName: String) {
        val bundle = Bundle()
        val fireBaseEventName = eventName.lowercase()
        bundle.putString(fireBaseEventName, fireBaseEventName)
        // Checking isInitialized avoids the exception Kotlin throws when reading an unassigned
        // lateinit field; both branches log the same event.
        if (::myFirebaseAnalytics.isInitialized) {
            myFirebaseAnalytics.logEvent(fireBaseEventName, bundle)
            Log.d("ANAL_TAG", "postAnalytic: $eventName")
        } else {
            myFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            myFirebaseAnalytics.logEvent(fireBaseEventName, bundle)
            Log.d("ANAL_TAG", "postAnalytic: $eventName")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.apply {
            when {
                // Build.VERSION_CODES.R is API 30, where Window.insetsController replaces
                // systemUiVisibility.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    SystemBarsHelper.prepareWindow(window)
                    insetsController?.apply {
                        hide(WindowInsets.Type.systemBars())
                        // A swipe from the screen edge shows the bars temporarily instead of
                        // leaving them hidden.
                        setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
                    }
                }

                else -> {
                    @Suppress("DEPRECATION")
                    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    statusBarColor = Color.TRANSPARENT
                    navigationBarColor = Color.TRANSPARENT
                }
            }
        }
        setContentView(binding.root)


        binding.actionButton.setOnClickListener {
            finish()
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        postAnalytic("always_on_anim_activity_displd")
    }

    companion object {
        const val defaultValue = 0
    }
}
