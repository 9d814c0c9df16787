/*
 * Handles the chat screen's input buttons and builds its view binding. The send and mic actions
 * both refuse to start while the view model's queryJob is active and show a toast instead. The mic
 * action also works as a clear button while the input holds text. inflateChatBinding looks up each
 * required child view in turn and throws, naming the first one that is absent.
 * ChatAIFragmentActions adapts the two handlers to a no-argument function chosen by an integer
 * kind.
 */
package chat.history

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.support.AppUtils
import app.ui.card.ChatAIFragmentBinding
import app.view.ViewFinder
import com.airbnb.lottie.LottieAnimationView
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/**
 * Sends the typed query, unless a previous response is still pending.
 */
fun ChatAIFragment.handleSendAction() {
    val query = binding.messageInput.text.toString()
    // Whitespace-only input such as "   " fails isNotBlank and is dropped without any feedback.
    if (query.isNotEmpty() && query.isNotBlank()) {
        // Prevent sending a new message while a prior query/job is still running
        if (viewModel.queryJob?.isActive == true) {
            Toast.makeText(
                requireContext(),
                "Please wait for first response",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        sendMessage(query)
    }
}

/**
 * Clears the input if it holds text; otherwise starts voice input,
 * asking for the microphone permission first when needed.
 */
fun ChatAIFragment.handleMicAction() {
    // Null or empty text takes the voice branch. Any non-empty text, even blank text, takes the
    // clear branch.
    if (binding.messageInput.text?.isNotEmpty() == true) {
        binding.messageInput.text?.clear()
        // Puts the send area and the button icon back into their empty-input state after clearing.
        binding.sendLayout.visibility = View.GONE
        binding.micButton.setImageResource(R.drawable.ic_mic)
    } else {
        // Prevent voice search while a query/job is running
        if (viewModel.queryJob?.isActive == true) {
            Toast.makeText(
                requireContext(),
                "Please wait for first response",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        binding.messageInput.clearFocus()
        val permissionStatus = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        )
        // If permission is denied, this branch only makes the request and does not start voice
        // input here.
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            // If permission is already granted, start voice search
            startVoiceSearch()
        } else {
            // If permission is not granted, request it
            trackEvent("chat_ai_mic_permission_request")
            speechLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
    // Hide keyboard after action
    activity?.let {
        AppUtils.hideKeyboard(it)
    }
}

/**
 * Inflates the chat layout and binds its views, failing on the first missing one.
 */
fun ChatAIFragment.inflateChatBinding(): ChatAIFragmentBinding {
    // Inflated with no parent and not attached, so the root view becomes the binding root on its
    // own.
    val view = layoutInflater.inflate(R.layout.fragment_chat_ai, null, false)
    // missingId always holds the id of the lookup about to run, so whichever lookup fails, its id
    // is the one reported.
    var missingId = R.id.chatAnimation
    // Any null lookup returns from the labelled block and falls through to the throw. Only a full
    // set of views reaches the return inside, which returns from the whole function.
    run bind@{
        // Several views, such as this one, chatBarrier, chatInputLayout, guideline,
        // listeningAnimation and tvChatTitle, must exist but are not kept in the binding.
        ViewFinder.findChildView(R.id.chatAnimation, view) as LottieAnimationView? ?: return@bind
        missingId = R.id.chatBarrier
        ViewFinder.findChildView(R.id.chatBarrier, view) as Barrier? ?: return@bind
        missingId = R.id.clearSearch
        val imageButton = ViewFinder.findChildView(R.id.clearSearch, view) as ImageButton? ?: return@bind
        missingId = R.id.chatRv
        val chatRv = ViewFinder.findChildView(R.id.chatRv, view) as RecyclerView? ?: return@bind
        missingId = R.id.chatInputLayout
        ViewFinder.findChildView(R.id.chatInputLayout, view) as ConstraintLayout? ?: return@bind
        missingId = R.id.guideline
        ViewFinder.findChildView(R.id.guideline, view) as Guideline? ?: return@bind
        missingId = R.id.listeningText
        val textView = ViewFinder.findChildView(R.id.listeningText, view) as TextView? ?: return@bind
        missingId = R.id.listeningAudioCl
        val contentLayout = ViewFinder.findChildView(R.id.listeningAudioCl, view) as ConstraintLayout? ?: return@bind
        missingId = R.id.listeningAnimation
        ViewFinder.findChildView(R.id.listeningAnimation, view) as LottieAnimationView? ?: return@bind
        missingId = R.id.micIv
        val micButton = ViewFinder.findChildView(R.id.micIv, view) as ImageButton? ?: return@bind
        missingId = R.id.loader
        val progressBar = ViewFinder.findChildView(R.id.loader, view) as ProgressBar? ?: return@bind
        missingId = R.id.searchField
        val messageInput = ViewFinder.findChildView(R.id.searchField, view) as AppCompatEditText? ?: return@bind
        missingId = R.id.sendLayout
        val sendLayout = ViewFinder.findChildView(R.id.sendLayout, view) as ConstraintLayout? ?: return@bind
        missingId = R.id.rvSuggestions
        val otherList = ViewFinder.findChildView(R.id.rvSuggestions, view) as RecyclerView? ?: return@bind
        missingId = R.id.chatToolbar
        val toolbar = ViewFinder.findChildView(R.id.chatToolbar, view) as Toolbar? ?: return@bind
        missingId = R.id.tvChatTitle
        ViewFinder.findChildView(R.id.tvChatTitle, view) as TextView? ?: return@bind
        missingId = R.id.tvDescription
        val otherTextView = ViewFinder.findChildView(R.id.tvDescription, view) as TextView? ?: return@bind
        missingId = R.id.userMainLayout
        val otherLayout = ViewFinder.findChildView(R.id.userMainLayout, view) as ConstraintLayout? ?: return@bind
        // The root is cast to ConstraintLayout, so a root of another type throws
        // ClassCastException. The arguments are positional and must follow the constructor's
        // parameter order.
        return ChatAIFragmentBinding(
            view as ConstraintLayout,
            imageButton, chatRv, textView, contentLayout, micButton,
            progressBar, messageInput, sendLayout, otherList, toolbar,
            otherTextView, otherLayout
        )
    }
    // For example, if chatRv is absent, missingId still holds R.id.chatRv, and getResourceName
    // gives its full "package:id/chatRv" form for the message.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
}

/** The chat input's buttons: kind 0 the microphone, any other the send button. */
class ChatAIFragmentActions(private val fragment: ChatAIFragment, private val kind: Int) : () -> Unit {
    /**
     * As a () -> Unit, an instance can be passed wherever a no-argument callback is expected. A
     * kind such as 1 or -1 both mean send.
     */
    override fun invoke() {
        if (kind == 0) fragment.handleMicAction() else fragment.handleSendAction()
    }
}
