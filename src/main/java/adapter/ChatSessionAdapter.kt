/*
 * Renders a mixed list in which ChatSession entries become session rows and every other entry
 * becomes a date row showing its toString text. The view type picks the layout, and both layouts
 * share one holder. Callers edit items directly, and nothing here notifies the RecyclerView of
 * those changes.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.data.model.chat_ai.ChatSession

/**
 * The chat history list: each date text is followed by that day's sessions. A tap on a session's
 * title or on its menu icon goes to [callback] with the tapped view.
 */
class ChatSessionAdapter : RecyclerView.Adapter<ChatSessionAdapter.RowHolder>() {

    val items: MutableList<Any?> = mutableListOf()

    var callback: ((View, ChatSession) -> Unit)? = null

    class RowHolder(row: View) : RecyclerView.ViewHolder(row) {
        /**
         * When a row has no sessionTitle view, the root itself must be a TextView, or the cast
         * throws.
         */
        val text: TextView = row.findViewById(R.id.sessionTitle) ?: row as TextView
        /**
         * This is null on date rows, so the bind code reaches it only through a safe call.
         */
        val menu: View? = row.findViewById(R.id.sessionMenu)
    }

    override fun getItemViewType(position: Int): Int = if (items[position] is ChatSession) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val layout = if (viewType == 1) R.layout.item_chat_session else R.layout.item_chat_session_date
        return RowHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val item = items[position]) {
            is ChatSession -> {
                holder.text.text = item.title
                holder.text.setOnClickListener { view -> callback?.invoke(view, item) }
                holder.menu?.setOnClickListener { view -> callback?.invoke(view, item) }
            }
            else -> {
                // A null entry shows empty text.
                holder.text.text = item?.toString()
                holder.text.setOnClickListener(null)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
