/*
 * Checks the language picker on two paths: a first run from the splash through consent, and the
 * settings screen's language card. Each picks a language from the list, confirms, and checks the
 * stored code and the restart intent MainActivity starts, with its extras. In the first case it
 * also checks that a new MainActivity built from that intent uses the picked locale.
 */
package com.example.safevpn.ui.fragment

import android.view.View
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.idleUntil
import com.example.safevpn.startMainActivity
import com.example.safevpn.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.ProgramServers

/** First run: the splash leads to the language list; the language picked is stored and the program restarts in it. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    /**
     * Read when the test class is built, before a test changes the default, so the cleanup can put
     * the device's locale back.
     */
    private val deviceLocale = java.util.Locale.getDefault()

    /**
     * The program sets the process's default locale, and the locale of the configuration its
     * resources hold, to the picked language: the next process starts in the device's.
     */
    @org.junit.After
    fun deviceLocaleAgain() {
        // All three locales are reset because the picked language is left in each, and later tests
        // in this JVM would read it.
        java.util.Locale.setDefault(deviceLocale)
        org.robolectric.RuntimeEnvironment.getApplication().resources.configuration.setLocale(deviceLocale)
        android.content.res.Resources.getSystem().configuration.setLocale(deviceLocale)
    }

    @Test
    fun pickedLanguageIsSavedAndTheProgramRestartsInIt() {
        ProgramServers.start()
        val main = startMainActivity()
        idle()
        main.tap(R.id.acceptAndContinue)
        idleUntil { main.destination == R.id.languageFragment }
        idleUntil(10000) { main.findViewById<View>(R.id.selecteLanguage).isShown }

        (main.window.decorView.findText("German")!!.parent.parent as View).performClick()
        idle()
        main.tap(R.id.selecteLanguage)

        assertEquals("de", SharedPreference(main).language)
        assertTrue(main.isFinishing)
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("isLanguageChanged", false))
        assertTrue(restart.getBooleanExtra("openPremiumOnHome", false))
        // Building the activity from the recorded restart intent does what the system would do
        // with it, so the restarted configuration's locale can be checked.
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        assertEquals("de", again.get().resources.configuration.locales[0].language)
        again.pause().stop().destroy()
    }

    /** From settings the restart opens no premium offer. */
    @Test
    fun fromSettingsTheRestartOpensNoOffer() {
        val main = openSettings()
        main.tap(R.id.languageCard)
        idleUntil(10000) { main.findViewById<View>(R.id.selecteLanguage).isShown }
        (main.window.decorView.findText("French")!!.parent.parent as View).performClick()
        idle()
        main.tap(R.id.selecteLanguage)

        assertEquals("fr", SharedPreference(main).language)
        val restart = shadowOf(main).nextStartedActivity
        assertTrue(restart.getBooleanExtra("isLanguageChanged", false))
        // Uses hasExtra rather than the boolean's default, since the extra must be absent, not
        // merely false.
        assertFalse(restart.hasExtra("openPremiumOnHome"))
    }
}
