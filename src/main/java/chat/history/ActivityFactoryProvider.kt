/*
 * Extension that hands a ChatAIFragment its host activity's default ViewModel factory.
 */
package chat.history

import androidx.lifecycle.ViewModelProvider
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

fun ChatAIFragment.activityViewModelFactory(): ViewModelProvider.Factory {
    return requireActivity().defaultViewModelProviderFactory
}
