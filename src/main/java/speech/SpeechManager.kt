package speech

import android.content.Context
import android.speech.SpeechRecognizer

/**
 * The app's single speech recognizer for voice input. init makes it once; shutdown releases it
 * and clears the instance, so the next init makes a new one.
 */
class SpeechManager private constructor(context: Context, val callingPackage: String) {
    private var recognizer: SpeechRecognizer? = SpeechRecognizer.createSpeechRecognizer(context)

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
