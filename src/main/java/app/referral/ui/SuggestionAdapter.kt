package app.referral.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ObjectWrapper
import chat.history.handleSendAction
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/** The AI chat's suggested questions; [callback] wraps the chat screen, where a tapped one is sent. */
class SuggestionAdapter : RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder>() {

    val items: MutableList<String> = mutableListOf()

    var callback: Any? = null

    class SuggestionHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder =
        SuggestionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
        holder.text.text = items[position]
        // A tap sends the question as the send button does, so it waits for a pending reply too.
        holder.text.setOnClickListener {
            val chat = (callback as ObjectWrapper).target as ChatAIFragment
            chat.binding.messageInput.setText(holder.text.text)
            chat.handleSendAction()
        }
    }

    override fun getItemCount(): Int = items.size
}
