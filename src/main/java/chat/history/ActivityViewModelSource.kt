/*
 * Extensions that give a ChatAIFragment its host activity's ViewModelStore and default
 * CreationExtras, so view models can be scoped to the activity.
 */
package chat.history

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

fun ChatAIFragment.activityViewModelStore(): ViewModelStore {
    return requireActivity().viewModelStore
}

fun ChatAIFragment.activityCreationExtras(): CreationExtras {
    return requireActivity().defaultViewModelCreationExtras
}
