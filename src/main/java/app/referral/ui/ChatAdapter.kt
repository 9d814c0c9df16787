/*
 * Keeps one mixed list of chat items and binds each to a single TextView row, with the row's
 * alignment and text chosen by the item's runtime type. Callers append through addItem, which
 * announces only the new last position.
 */
package app.referral.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.data.model.chat_ai.ExpertDisplayResult
import com.example.safevpn.data.model.chat_ai.UserRequest

/**
 * The AI chat's conversation: the user's requests (their first message, at the end side) and the
 * assistant's answers (at the start side), in the order they were added.
 */
class ChatAdapter : RecyclerView.Adapter<ChatAdapter.MessageHolder>() {

    /**
     * Items are typed Any? so requests and answers share one ordered list; an entry of any other
     * type binds as empty text.
     */
    val items: MutableList<Any?> = mutableListOf()

    class MessageHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun addItem(item: Any?) {
        items.add(item)
        // Only the appended slot is announced (adding a third item notifies position 2), so edits
        // made straight to items need their own notify call.
        notifyItemInserted(items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        when (val item = items[position]) {
            is UserRequest -> {
                holder.text.gravity = Gravity.END
                // A null or empty messages list shows as empty text.
                holder.text.text = item.messages?.firstOrNull()?.content ?: ""
            }
            is ExpertDisplayResult -> {
                holder.text.gravity = Gravity.START
                holder.text.text = item.textResponse
            }
            else -> holder.text.text = ""
        }
    }

    override fun getItemCount(): Int = items.size
}
