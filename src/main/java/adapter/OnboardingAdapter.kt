/*
 * Shows one onboarding page per item. An Int is set as a string resource through setText, and any
 * other item shows its toString text. The page layout's root must be a TextView, because the
 * holder casts it.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity

/** The onboarding pages: each item is a string resource id, shown as the page's title. */
class OnboardingAdapter : RecyclerView.Adapter<OnboardingAdapter.PageHolder>() {
    class PageHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    var mainActivity: MainActivity? = null
    val items = ArrayList<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.onboarding_page, parent, false) as TextView)

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = items[position]
        // An Int that is not a valid string resource id makes setText throw.
        if (item is Int) holder.title.setText(item) else holder.title.text = item.toString()
    }

    override fun getItemCount(): Int = items.size
}
