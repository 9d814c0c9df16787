package chat

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/** The chat screen's header buttons: kind 0 clears the typed question, 1 (the toolbar's back arrow) leaves the screen. */
class ChatClickListener(private val fragment: ChatAIFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            fragment.binding.searchField.text?.clear()
        } else {
            NavHostFragment.findNavController(fragment).navigateUp()
        }
    }
}
