package com.example.safevpn.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** First run: the splash leads to the language list; the language picked is stored and the program restarts in it. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @Test
    fun pickedLanguageIsSavedAndTheProgramRestartsInIt() {
        val main = launchMain()
        waitUntil(5) { false }
        main.window.decorView.findText("Accept and continue")!!.performClick()
        assertTrue(waitUntil(30) { main.navController.currentDestination?.id == R.id.languageFragment })
        assertTrue(waitUntil(10) { main.findViewById<View>(R.id.selecteLanguage).isShown })

        val list = main.findViewById<RecyclerView>(R.id.languageRecycler)
        (main.window.decorView.findText("German")!!.parent.parent as View).performClick()
        idle()
        main.findViewById<View>(R.id.selecteLanguage).performClick()
        idle()

        assertEquals("de", SharedPreference(main).language)
        assertTrue(main.isFinishing)
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("isLanguageChanged", false))
        assertTrue(list.adapter!!.itemCount > 1)

        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals("de", again.resources.configuration.locales[0].language)
    }
}
