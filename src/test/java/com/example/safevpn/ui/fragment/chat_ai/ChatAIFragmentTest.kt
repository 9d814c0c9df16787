/*
 * Drives the AI chat from the home screen as a user does. Each test starts the local servers,
 * makes the user premium so settings shows the live chat card, and follows navigation into
 * ChatAIFragment. It then types, taps or speaks a question and reads the texts the chat list
 * shows. Answers arrive over the network from ChatServer, so every wait runs the main looper under
 * a 20 s wall-clock limit. Stored messages are read by opening the app's Room database by its
 * name. The history panel is a child fragment of the chat.
 */
package com.example.safevpn.ui.fragment.chat_ai

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import app.config.BillingUtils
import chat.history.ChatHistoryFragment
import org.junit.After
import com.example.safevpn.R
import com.example.safevpn.data.local.ai_chat.AIChatDB
import com.example.safevpn.data.model.chat_ai.Role
import com.example.safevpn.idleUntil
import com.example.safevpn.startToHome
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.SettingsFragment
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast
import servers.ChatServer
import speech.SpeechManager
import servers.ProgramServers

/**
 * The AI chat as a user reaches it: from home to settings, whose live chat card opens it; the
 * chat stand-in (stubs/servers/ChatServer) answers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class ChatAIFragmentTest {
    /**
     * Set on the first openLiveChat call of a test and reused by later calls, so a second visit
     * goes through the same activity.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // ChatServer's settings are static and outlive a test, so they are set to the defaults
        // here; some tests then change them, for example to a 5000 ms latency or to outOfService.
        ProgramServers.start()
        ChatServer.start()
        ChatServer.outOfService = false
        ChatServer.latencyMillis = 1000
        // As in a new process: no recognizer left by an earlier test's MainActivity (Robolectric
        // keeps statics and never destroys that activity).
        SpeechManager.instance?.shutdown()
    }

    @After
    fun notPremium() {
        // The flag is static; it is cleared so the next test starts unpaid.
        BillingUtils.isPremium = false
    }

    /**
     * The shown destination is the last child of the NavHostFragment's manager, or null when it
     * has none.
     */
    private fun current(): Fragment? =
        (activity.supportFragmentManager.fragments.first { it is NavHostFragment }).childFragmentManager.fragments.lastOrNull()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            // Fails with the awaited step's name once 20 s have passed; each round runs the looper
            // 100 ms and sleeps 10 ms so server and database threads progress.
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            idleUntil(100) { false }
            Thread.sleep(10)
        }
    }

    /**
     * Collects the texts of visible TextViews depth-first in layout order, skipping hidden
     * subtrees and empty texts, so in the chat list index 0 is the question and index 1 the
     * answer.
     */
    private fun shown(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotEmpty() }
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.tap() {
        // Without this wait a second tap soon after another would be dropped by the debounce.
        idleUntil(800) { false } // the app's click debounce
        performClick()
    }

    /**
     * Home, then settings (the home screen's way there belongs to home's issue), then its live
     * chat card, which settings shows to premium users only: this test's own call makes the user
     * premium.
     */
    private fun openLiveChat(): ChatAIFragment {
        // After leaveChat the activity is back on home, so later calls continue from there.
        if (!::activity.isInitialized) activity = startToHome()
        waitFor("home") { (current() as? HomeFragment)?.view != null }
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        // Set before settings opens, because settings decides when it is shown whether the live
        // chat card appears.
        BillingUtils.isPremium = true
        idleUntil(1000) { false }
        activity.findViewById<View>(R.id.homeSettingsButton).tap()
        waitFor("settings") { (current() as? SettingsFragment)?.view != null }
        current()!!.requireView().findViewById<View>(R.id.instantChatCard).tap()
        waitFor("the live chat") { (current() as? ChatAIFragment)?.view != null }
        return current() as ChatAIFragment
    }

    private fun ChatAIFragment.ask(question: String, answerStart: String) {
        binding.searchField.setText(question)
        binding.sendLayout.tap()
        // Only the answer's start is compared, so the test does not depend on the rest of the
        // server's text.
        waitFor("the answer to $question") { shown(binding.chatRv).any { it.startsWith(answerStart) } }
    }

    private fun leaveChat() {
        // Two presses, chat to settings to home; opening the chat again afterwards starts a new
        // session.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("settings again") { (current() as? SettingsFragment)?.view != null }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("home again") { (current() as? HomeFragment)?.view != null }
    }

    private fun ChatAIFragment.openHistory(): ChatHistoryFragment {
        (0 until binding.toolbar.childCount).map { binding.toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.tap()
        waitFor("the history") { (childFragmentManager.findFragmentByTag("ChatHistoryFragment") as? ChatHistoryFragment)?.view?.isShown == true }
        val history = childFragmentManager.findFragmentByTag("ChatHistoryFragment") as ChatHistoryFragment
        waitFor("the sessions") { shown(history.binding.sessionsRecyclerView).isNotEmpty() }
        return history
    }

    private fun ChatHistoryFragment.row(title: String): View {
        val list = binding.sessionsRecyclerView
        // Matches a laid-out row whose first shown text is the title; first throws when none
        // matches.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { shown(it).firstOrNull() == title }
    }

    /**
     * Opens its own Room instance on "ai_chat_db" with main-thread queries allowed, giving sender
     * and text pairs in the order getMessagesForSession returns them; each call builds a new
     * instance.
     */
    private fun storedMessages(sessionId: Long) =
        Room.databaseBuilder(activity, AIChatDB::class.java, "ai_chat_db").allowMainThreadQueries().build()
            .aiChatDao().getMessagesForSession(sessionId).map { it.senderType to it.messageText }

    @Test
    fun questionIsSentAndTheServersAnswerShownAndStored() {
        val chat = openLiveChat()
        chat.ask("Which server for Netflix?", "Choose a server in the country")
        val answer = shown(chat.binding.chatRv)
        assertEquals("Which server for Netflix?", answer[0])
        waitFor("the answer stored") { storedMessages(chat.viewModel.currentSessionId).size == 2 }
        // The stored pair must equal what the list shows: the user's question, then the
        // assistant's answer.
        assertEquals(listOf(Role.USER to answer[0], Role.ASSISTANT to answer[1]), storedMessages(chat.viewModel.currentSessionId))
    }

    @Test
    fun aTappedSuggestionIsSentAndAnswered() {
        val chat = openLiveChat()
        // Four suggestion chips are expected; tapping the first sends its full text as the
        // question.
        waitFor("the suggestions") { chat.binding.rvSuggestions.childCount == 4 }
        chat.binding.rvSuggestions.getChildAt(0).tap()
        waitFor("the answer") { shown(chat.binding.chatRv).any { it.startsWith("Choose a server in the country") } }
        assertEquals("Best VPN locations for streaming platforms (Netflix, Hulu, BBC iPlayer)", shown(chat.binding.chatRv)[0])
    }

    @Test
    fun blankQuestionIsNotSent() {
        val chat = openLiveChat()
        chat.binding.searchField.setText("   ")
        chat.binding.sendLayout.tap()
        idleUntil(1000) { false }
        // A whitespace-only question adds no item, starts no query job and leaves the start layout
        // shown.
        assertTrue(chat.chatAdapter.items.isEmpty())
        assertEquals(null, chat.viewModel.queryJob)
        waitFor("the chat's start screen") { chat.binding.userMainLayout.isShown }
    }

    @Test
    fun eachVisitIsANewSession_historyListsThemByDate_andOneOpensWithItsMessages() {
        openLiveChat().ask("How do I install it?", "Open the app, pick a server")
        leaveChat()
        val chat = openLiveChat()
        chat.ask("Why is my ping high?", "Try a server close to you")
        val history = chat.openHistory()
        val today = SimpleDateFormat("dd MMM yyyy", Locale.US).format(System.currentTimeMillis())
        // Each visit made its own session, titled by its first question; the list shows today's
        // date header, then the titles newest first.
        assertEquals(listOf(today, "Why is my ping high?", "How do I install it?"), shown(history.binding.sessionsRecyclerView))

        history.row("How do I install it?").findViewById<View>(R.id.sessionTitle).tap()
        waitFor("the first session's messages") { shown(chat.binding.chatRv).firstOrNull() == "How do I install it?" }
        assertTrue(shown(chat.binding.chatRv)[1].startsWith("Open the app, pick a server"))
        // Opening the older session replaces the chat with exactly its question and answer.
        assertEquals(2, shown(chat.binding.chatRv).size)
    }

    @Test
    fun sessionIsRenamedAndDeleted_thenAllAreDeleted() {
        openLiveChat().ask("How do I install it?", "Open the app")
        leaveChat()
        val chat = openLiveChat()
        chat.ask("Which plan is premium?", "Premium unlocks every server")
        var history = chat.openHistory()

        history.row("How do I install it?").findViewById<View>(R.id.sessionMenu).tap()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.sessionRename).tap()
        val rename = ShadowDialog.getLatestDialog()
        // The rename dialog is filled with the current title only after it loads, hence the wait
        // before typing.
        waitFor("the current title") { rename.findViewById<TextView>(R.id.edtRenameSession).text.toString() == "How do I install it?" }
        rename.findViewById<TextView>(R.id.edtRenameSession).text = "Setup"
        rename.findViewById<View>(R.id.btnSaveRename).tap()
        waitFor("the new title") { "Setup" in shown(history.binding.sessionsRecyclerView) }

        history.row("Setup").findViewById<View>(R.id.sessionMenu).tap()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.sessionDelete).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sessionDeleteActionButton).tap()
        waitFor("the list without it") { "Setup" !in shown(history.binding.sessionsRecyclerView) }
        // Deleting one session leaves the other listed.
        assertTrue("Which plan is premium?" in shown(history.binding.sessionsRecyclerView))

        history.binding.actionButton.tap()
        val deleteAll: Dialog = ShadowDialog.getLatestDialog()
        // This dialog uses the same confirm button id as single delete, so it is told apart by its
        // text.
        assertEquals(activity.getString(R.string.delete_all_session), deleteAll.findViewById<TextView>(R.id.textView22).text.toString())
        deleteAll.findViewById<View>(R.id.sessionDeleteActionButton).tap()
        // The history closes as soon as the sessions are deleted, and its onDetach resets the chat
        // only when the list's reload has come in by then: the main thread stays busy here, as a
        // phone's does while it draws, until the deletion and that reload have queued behind it.
        Thread.sleep(1500)
        // With every session gone the history closes and the chat starts over.
        waitFor("the history closed") { chat.childFragmentManager.findFragmentByTag("ChatHistoryFragment") == null }
        waitFor("the chat's start screen") { chat.binding.userMainLayout.isShown }
        // Starting over also empties the chat's adapter.
        assertTrue(chat.chatAdapter.items.isEmpty())
    }

    @Test
    fun questionWaitsWhileAnAnswerIsPending() {
        // A 5000 ms latency keeps the first answer pending when the second send is tapped.
        ChatServer.latencyMillis = 5000
        val chat = openLiveChat()
        chat.binding.searchField.setText("How do I install it?")
        chat.binding.sendLayout.tap()
        chat.binding.searchField.setText("And the price?")
        chat.binding.sendLayout.tap()
        assertEquals("Please wait for first response", ShadowToast.getTextOfLatestToast())
        // The refused question stays in the field, and only the first question and its answer
        // reach the list.
        assertEquals("And the price?", chat.binding.searchField.text.toString())
        waitFor("the first answer") { shown(chat.binding.chatRv).any { it.startsWith("Open the app, pick a server") } }
        assertEquals(2, shown(chat.binding.chatRv).size)
    }

    @Test
    fun serverErrorShowsTheErrorMessage() {
        ChatServer.outOfService = true
        val chat = openLiveChat()
        // The server's failure appears as the assistant's reply in the list, with no toast.
        chat.ask("Is the server up?", "An error occurred")
        assertEquals(listOf("Is the server up?", "An error occurred"), shown(chat.binding.chatRv))
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun spokenQuestionIsSent() {
        // Recording permission is granted here because the mic starts a SpeechRecognizer, which
        // also needs a recognition service to resolve.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The phone's voice typing service, which SpeechRecognizer looks for.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.google.android.tts"; name = "VoiceTyping" } },
        )
        val chat = openLiveChat()
        chat.binding.micIv.tap()
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // Ready-for-speech shows the listening layout, and results send the recognized text as the
        // question and hide that layout again.
        recognizer.triggerOnReadyForSpeech(Bundle())
        assertTrue(chat.binding.listeningAudioCl.visibility == View.VISIBLE)
        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("how do I protect my privacy"))
        })
        waitFor("the answer") { shown(chat.binding.chatRv).any { it.startsWith("Keep the VPN on with the kill switch") } }
        assertEquals("how do I protect my privacy", shown(chat.binding.chatRv)[0])
        assertFalse(chat.binding.listeningAudioCl.visibility == View.VISIBLE)
    }
}
