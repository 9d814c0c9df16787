package voice

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.view.View
import app.delegate.DelegatingCallbacks
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/**
 * Voice input of the chat screen: the listening overlay shows while the recognizer listens, the
 * partial words show in it, and the best match goes out as a chat message (DelegatingCallbacks of
 * this kind, 10, over the fragment).
 */
class VoiceInputListener(private val fragment: ChatAIFragment, val kind: Int) : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) {
        fragment.binding.listeningAudioCl.visibility = View.VISIBLE
    }

    override fun onResults(results: Bundle?) {
        fragment.binding.listeningAudioCl.visibility = View.GONE
        val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: return
        DelegatingCallbacks(fragment, kind).showSpeechResult(text)
    }

    override fun onError(error: Int) {
        fragment.binding.listeningAudioCl.visibility = View.GONE
    }

    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onPartialResults(partialResults: Bundle?) {
        val words = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: return
        DelegatingCallbacks(fragment, kind).showPartialResults(words)
    }
    override fun onEvent(eventType: Int, params: Bundle?) {}
}
