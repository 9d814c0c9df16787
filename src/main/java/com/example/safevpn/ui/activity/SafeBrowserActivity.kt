/*
 * Hosts the safe browser screen. It applies a saved or default UI language before any resources or
 * views exist, inflates the layout around a navigation host, and starts speech support that it
 * shuts down again on destroy. showSpinnerPremiumDialog shows the premium dialog when premium is
 * active. Otherwise it logs an analytics event and navigates to a plan screen or, during a free
 * trial, to a timed discount screen. preferences is set in attachBaseContext and navController in
 * onCreate, so both must have run before that method is called.
 */
package com.example.safevpn.ui.activity

import analytics.AnalyticsUtils
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.LanguageModel
import com.google.firebase.analytics.FirebaseAnalytics
import config.SpinnerConfig
import dagger.hilt.android.AndroidEntryPoint
import defaults.AppDefaults
import dialogs.SpinnerPremiumDialog
import java.util.Locale
import layouts.BrowserBinding
import speech.SpeechManager
import tabs.SearchCallbacks
import timing.TimeWindows

@AndroidEntryPoint
class SafeBrowserActivity : Hilt_SafeBrowserActivity() {
    /**
     * Set in onCreate from the nav host; every navigation in showSpinnerPremiumDialog depends on
     * it.
     */
    lateinit var navController: NavController
    /**
     * Inflated on first use, which is setContentView in onCreate, so it happens after
     * attachBaseContext has applied the locale.
     */
    val binding by lazy { BrowserBinding.inflate(layoutInflater) }
    /**
     * Assigned in attachBaseContext, which runs before onCreate, and read again by
     * showSpinnerPremiumDialog.
     */
    lateinit var preferences: SharedPreference
    /**
     * An empty value means no language was saved; after attachBaseContext it holds the code
     * actually applied.
     */
    var language: String = ""
    /**
     * Null until the first postAnalytic call, which creates and caches it.
     */
    var myFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * The locale has to be set here, before resources or views are created, so that every string
     * and layout resolves in the chosen language.
     */
    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            preferences = SharedPreference(it)
            language = preferences.language
            Log.d(
                "TAG",
                "attachBaseContext: " + language + " " + preferences.firstTime,
            )
            // No saved language: take the default and check it against
            // LanguageModel.languageModelList. For example, a default code missing from that list
            // becomes "en".
            if (language == "") {
                language = AppDefaults.defaultLanguage()
                val languageModelList = LanguageModel.languageModelList
                // Fall back to English when the default language is not supported
                if (languageModelList.stream().noneMatch { languageModel ->
                        languageModel.languageCode == language
                    }
                ) {
                    language = "en"
                }

                // While firstTime is true nothing is saved, so the default is worked out again on
                // every attach until that flag turns false.
                if (!preferences.firstTime) {
                    Log.d("TAG", "saveLanguage: $language")
                    preferences.language = language
                }
            }
            val resources = it.resources
            val locale = Locale(language)
            // Changes the process-wide default Locale as well, which affects any formatting that
            // relies on Locale.getDefault().
            Locale.setDefault(locale)
            val configuration = resources.configuration
            configuration.setLocale(locale)
            // The base context is replaced by one built from the updated configuration, so this
            // activity's resources use the new locale.
            super.attachBaseContext(it.createConfigurationContext(configuration))
        }
    }

    /**
     * With premium active the dialog is shown. Otherwise an event is logged and navController
     * routes by SpinnerConfig.viewType, or, while a trial is inside a time window, to a discount
     * screen.
     */
    fun showSpinnerPremiumDialog() {
        val spinnerPremiumActive: Pair<Boolean, Int?> =
            preferences.getIsSpinnerPremiumActive()
        if (spinnerPremiumActive.first) {
            // The second element is expected to carry the view type whenever the first is true; it
            // reaches the dialog as the view_type argument.
            val viewType: Int = spinnerPremiumActive.second as Int
            try {
                val bundle = Bundle()
                bundle.putInt("view_type", viewType)
                SpinnerPremiumDialog().apply {
                    arguments = bundle
                }.show(supportFragmentManager, "spinner_premium")
            } catch (exception: Exception) {
                Log.e("Dialog_TAG", "showSpinnerPremiumDialog: ", exception)
                exception.printStackTrace()
            }
        } else {
            // The location = browser_activity argument goes to whichever destination is picked
            // below.
            val data = Bundle()
            data.putString("location", "browser_activity")
            postAnalytic("safe_browser_get_premium_clicked")
            // The first element tells whether a free trial has started; the second then holds the
            // timestamp the windows are measured from.
            val userFreeTrialStarted = preferences.hasUserFreeTrialStarted()
            if (!userFreeTrialStarted.first) {
                // viewType picks the plan layout: 1 is plan, 2 is top plans, 4 is grid, and any
                // other value, 3 included, falls to the home screen.
                when (SpinnerConfig.viewType) {
                    1 -> {
                        navController.navigate(
                            R.id.spinnerPremiumPlanFragment,
                            data,
                            AppDefaults.navOptions(),
                        )
                    }

                    2 -> {
                        navController.navigate(
                            R.id.spinnerPremiumTopPlansFragment2,
                            data,
                            AppDefaults.navOptions(),
                        )
                    }

                    4 -> {
                        navController.navigate(
                            R.id.spinnerPremiumGridPlansFragment,
                            data,
                            AppDefaults.navOptions(),
                        )
                    }

                    else -> {
                        navController.navigate(
                            R.id.spinnerPremiumHomeFragment,
                            data,
                            AppDefaults.navOptions(),
                        )
                    }
                }
            } else {
                val showedOnTimeStamp: Long =
                    userFreeTrialStarted.second as Long
                // The windows are tried in the order 72–96, 96–120, 120–150 against
                // showedOnTimeStamp. The first one TimeWindows.isWithin accepts wins, and the
                // later ones are not checked.
                val now = System.currentTimeMillis()
                val isTrialPeriodOne: Boolean = TimeWindows.isWithin(72, 96, now, showedOnTimeStamp)
                val isTrialPeriodTwo: Boolean = TimeWindows.isWithin(96, 120, now, showedOnTimeStamp)
                val isTrialPeriodThreeAndFourMid: Boolean =
                    TimeWindows.isWithin(120, 150, now, showedOnTimeStamp)
                if (isTrialPeriodOne) {
                    val current: NavDestination? = navController.currentDestination
                    // Inside a window, the discount screen opens only through its action from
                    // discountOfferFragment. From any other destination nothing is shown, and the
                    // plan screens below are not tried either.
                    if (current != null && current.id == R.id.discountOfferFragment) {
                        navController.navigate(
                            R.id.action_discountOfferFragment_to_spinnerPremiumTrialDiscountOf72Hours,
                            data,
                            AppDefaults.navOptions(),
                        )
                    }
                } else if (isTrialPeriodTwo) {
                    val current: NavDestination? = navController.currentDestination
                    if (current != null && current.id == R.id.discountOfferFragment) {
                        navController.navigate(
                            R.id.action_discountOfferFragment_to_spinnerPremiumTrialDiscountOf96Hours,
                            data,
                            AppDefaults.navOptions(),
                        )
                    }
                } else if (isTrialPeriodThreeAndFourMid) {
                    val current: NavDestination? = navController.currentDestination
                    if (current != null && current.id == R.id.discountOfferFragment) {
                        navController.navigate(
                            R.id.action_discountOfferFragment_to_spinnerPremiumTrialDiscountOf120Hours,
                            data,
                            AppDefaults.navOptions(),
                        )
                    }
                } else {
                    // Outside all three windows, a trial user gets the same viewType routing as a
                    // user without a trial.
                    when (SpinnerConfig.viewType) {
                        1 -> {
                            navController.navigate(
                                R.id.spinnerPremiumPlanFragment,
                                data,
                                AppDefaults.navOptions(),
                            )
                        }

                        2 -> {
                            navController.navigate(
                                R.id.spinnerPremiumTopPlansFragment2,
                                data,
                                AppDefaults.navOptions(),
                            )
                        }

                        4 -> {
                            navController.navigate(
                                R.id.spinnerPremiumGridPlansFragment,
                                data,
                                AppDefaults.navOptions(),
                            )
                        }

                        else -> {
                            navController.navigate(
                                R.id.spinnerPremiumHomeFragment,
                                data,
                                AppDefaults.navOptions(),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * show() can throw IllegalStateException once the activity state has been saved; the catch
     * only prints it.
     */
    fun showAllTabsDialog() {
        try {
            var fm = supportFragmentManager
            SearchCallbacks().show(fm, "all_tabs")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // enableEdgeToEdge lets content draw under the system bars, so the root view is padded by
        // their insets to keep its children clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        var hostFragment =
            supportFragmentManager.findFragmentById(R.id.browserNavHost) as NavHostFragment
        // Navigation calls are only possible after this assignment.
        navController = hostFragment.navController
        try {
            // A failure here is ignored; onDestroy copes with a missing SpeechManager instance.
            SpeechManager.init(this, packageName)
        } catch (unused: Exception) {
        }
    }

    /**
     * Logs one Firebase event whose lowercased name is also passed as both arguments to
     * AnalyticsUtils.createBundle.
     */
    fun postAnalytic(string: String) {
        Log.d("ANAL_TAG", "postAnalytic: " + string)
        // Locale.ROOT keeps event names independent of the default Locale set in
        // attachBaseContext; under Turkish, for example, "I" would lower to a dotless "ı".
        var lowerCase = string.lowercase(Locale.ROOT)
        var obj = lowerCase.toString()
        var bundle = AnalyticsUtils.createBundle(obj, obj)
        // The first call fetches FirebaseAnalytics.getInstance and stores it in
        // myFirebaseAnalytics; later calls reuse that instance.
        myFirebaseAnalytics?.let {
            it.logEvent(obj, bundle)
        } ?: run {
            var firebaseAnalytics = FirebaseAnalytics.getInstance(this@SafeBrowserActivity)
            this@SafeBrowserActivity.myFirebaseAnalytics = firebaseAnalytics
            firebaseAnalytics.logEvent(obj, bundle)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A null instance becomes an exception that the empty catch absorbs, so shutdown runs
            // only when SpeechManager.instance is non-null, and destroy goes on either way.
            val recognizer = SpeechManager.instance
                ?: throw IllegalStateException("Speech recognition has not been initialized! call init method first!")
            recognizer.shutdown()
        } catch (unused: Exception) {
        }
    }

    companion object {
        const val DEFAULT_INT: Int = 0
    }
}
