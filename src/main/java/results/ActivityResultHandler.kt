package results

import androidx.activity.result.ActivityResultCallback
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/** The answer to the chat's microphone permission request: once granted, voice input starts. */
class ActivityResultHandler(private val fragment: ChatAIFragment, val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted) {
            fragment.startVoiceSearch()
        }
    }
}
