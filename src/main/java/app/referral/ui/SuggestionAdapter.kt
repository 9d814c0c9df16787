package app.referral.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R

/** The AI chat's suggested questions; [callback] holds the chat screen's handler. */
class SuggestionAdapter : RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder>() {

    val items: MutableList<String> = mutableListOf()

    var callback: Any? = null

    class SuggestionHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder =
        SuggestionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
        holder.text.text = items[position]
    }

    override fun getItemCount(): Int = items.size
}
