package app.ui.card

import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The AI chat layout (fragment_chat_ai) as ChatAIFragmentActions.inflateChatBinding binds it. */
class ChatAIFragmentBinding(
    val root: ConstraintLayout,
    val clearButton: ImageButton,
    val chatRv: RecyclerView,
    val listeningText: TextView,
    val listeningAudioCl: ConstraintLayout,
    val micButton: ImageButton,
    val loader: ProgressBar,
    val messageInput: AppCompatEditText,
    val sendLayout: ConstraintLayout,
    val rvSuggestions: RecyclerView,
    val toolbar: Toolbar,
    val tvDescription: TextView,
    val userMainLayout: ConstraintLayout,
)
