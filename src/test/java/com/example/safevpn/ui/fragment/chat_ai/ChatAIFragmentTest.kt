package com.example.safevpn.ui.fragment.chat_ai

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.example.safevpn.R
import com.example.safevpn.exitRequestedBy
import com.example.safevpn.launcherIntent
import com.example.safevpn.ui.activity.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.ChatServer
import servers.ProgramServers

/** The AI chat, opened from settings' live chat card, with the chat stand-in answering. */
@RunWith(RobolectricTestRunner::class)
class ChatAIFragmentTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        ProgramServers.start()
        ChatServer.start()
        ChatServer.outOfService = false
        // Robolectric loads its native SQLite on first use, which takes longer than the local
        // server's answer; loaded here, the chat's first store is as quick as on a phone.
        android.database.sqlite.SQLiteDatabase.create(null).close()
    }

    private fun idle(millis: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            assertTrue("waited for $what: " + (current() as? ChatAIFragment)?.let { shown(it.binding.root) + it.chatAdapter.items }, System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
    }

    private fun current(): Fragment? {
        val host = activity.supportFragmentManager.fragments.firstOrNull { it is NavHostFragment } ?: return null
        return host.childFragmentManager.primaryNavigationFragment
    }

    private fun openLiveChat(): ChatAIFragment {
        val exit = exitRequestedBy { activity = Robolectric.buildActivity(MainActivity::class.java, launcherIntent(RuntimeEnvironment.getApplication())).setup().get() }
        assumeTrue(exit == null)
        activity.navController.navigate(R.id.settingsFragment)
        waitFor("settings") { activity.navController.currentDestination?.id == R.id.settingsFragment && current()?.view != null }
        idle(1000)
        current()!!.requireView().findViewById<View>(R.id.instantChatCard).performClick()
        waitFor("live chat") { current() is ChatAIFragment && current()?.view != null }
        return current() as ChatAIFragment
    }

    private fun ChatAIFragment.send(text: String) {
        idle(1000)
        binding.searchField.setText(text)
        binding.sendLayout.performClick()
    }

    private fun shown(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun sentQuestionGetsTheServersAnswerShown() {
        val chat = openLiveChat()
        chat.send("Which server for Netflix?")
        waitFor("the answer") { shown(chat.binding.chatRv).any { it.startsWith("Choose a server in the country") } }
        assertEquals("Which server for Netflix?", shown(chat.binding.chatRv).first())
    }
}
