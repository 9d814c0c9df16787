/*
 * Turns a list of built-in sites and history visits into one Item type and binds each Item to a
 * row. setItems replaces the whole list and refreshes every row, dropping entries of any other
 * type. Row taps go to listener. History rows, recognised by a non-null timeStamp, send delete
 * taps to onDelete.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.data.model.search.SafeSearch
import com.example.safevpn.data.model.search.WebsitesSearch
import javax.inject.Inject

/**
 * The rows of the browser's start page: the built-in sites or the visits in the history. A row's
 * query is the address it opens; [onDelete], when set, shows a delete button on history rows.
 */
class SearchResultAdapter @Inject constructor() : RecyclerView.Adapter<SearchResultAdapter.Holder>() {

    /**
     * Sites get icon set and timeStamp null. History visits get timeStamp set and icon null.
     */
    class Item(val name: String, val query: String?, val icon: Int?, val timeStamp: Long?)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val iconIv: ImageView = view.findViewById(R.id.siteIconIv)
        val nameTv: TextView = view.findViewById(R.id.siteNameTv)
        val deleteIv: ImageView = view.findViewById(R.id.deleteIv)
    }

    private val items = ArrayList<Item>()
    var listener: ((Item) -> Unit)? = null
    var onDelete: ((Item) -> Unit)? = null

    /** Takes [WebsitesSearch] sites or [SafeSearch] visits. */
    fun setItems(list: List<*>) {
        items.clear()
        list.forEach {
            when (it) {
                is WebsitesSearch -> items.add(Item(it.name, it.url, it.icon, null))
                is SafeSearch -> items.add(Item(it.name, it.url, null, it.timeStamp))
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.search_result_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.nameTv.text = item.name
        // A null icon clears the image, because a recycled holder may still show a site icon from
        // an earlier bind.
        item.icon?.let { holder.iconIv.setImageResource(it) } ?: holder.iconIv.setImageDrawable(null)
        holder.itemView.setOnClickListener { listener?.invoke(item) }
        // onDelete is read once here, so the button's visibility and its click agree for this
        // bind. Setting onDelete later shows no buttons until the rows are rebound.
        val delete = onDelete
        holder.deleteIv.visibility = if (delete != null && item.timeStamp != null) View.VISIBLE else View.GONE
        holder.deleteIv.setOnClickListener { delete?.invoke(item) }
    }
}
