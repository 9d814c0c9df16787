package speech

import android.content.Context
import android.content.Intent
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import app.holder.SpeechRecognitionException

/**
 * The app's single speech recognizer for voice input. init makes it once; shutdown releases it
 * and clears the instance, so the next init makes a new one.
 */
class SpeechManager private constructor(context: Context, val callingPackage: String) {
    private val appContext = context.applicationContext ?: context
    private var recognizer: SpeechRecognizer? = SpeechRecognizer.createSpeechRecognizer(context)

    /** Listens for one utterance, reporting to [listener]; throws when no recognizer is available. */
    fun startListening(listener: RecognitionListener) {
        val active = recognizer
        if (active == null || !SpeechRecognizer.isRecognitionAvailable(appContext)) {
            throw SpeechRecognitionException("Speech recognition is not available")
        }
        active.setRecognitionListener(listener)
        active.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage)
        )
    }

    fun shutdown() {
        recognizer?.destroy()
        recognizer = null
        instance = null
    }

    companion object {
        @JvmStatic
        var instance: SpeechManager? = null
            private set

        @JvmStatic
        fun init(context: Context, callingPackage: String): SpeechManager =
            instance ?: SpeechManager(context, callingPackage).also { instance = it }
    }
}
