/*
 * Gives typed access to the browser start page's views, each fixed once when the binding is built.
 * The constructor is private, so bind is the only way to create one, and both inflate overloads go
 * through it after inflating search_home detached.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R

/** Binding of res/layout/search_home.xml: the browser's start page. */
class SearchHomeBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each property is looked up once, in declaration order, while the constructor runs;
     * findViewById searches the root and all of its descendants.
     */
    val titleTv: TextView = rootView.findViewById(R.id.titleTv)
    val websitesRv: RecyclerView = rootView.findViewById(R.id.websitesRv)
    val safeBrowserOffCard: View = rootView.findViewById(R.id.safeBrowserOffCard)
    val searchEt: EditText = rootView.findViewById(R.id.searchEt)
    val backIv: ImageView = rootView.findViewById(R.id.backIv)
    val micIv: ImageView = rootView.findViewById(R.id.micIv)
    val tabsCl: View = rootView.findViewById(R.id.tabsCl)
    val listeningAudioCl: View = rootView.findViewById(R.id.listeningAudioCl)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SearchHomeBinding = inflate(inflater, null, false)

        /**
         * When attach is true but parent is null, the safe call skips addView, so the view comes
         * back detached without an error.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): SearchHomeBinding =
            bind(inflater.inflate(R.layout.search_home, parent, false).also { if (attach) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View): SearchHomeBinding = SearchHomeBinding(root)
    }
}
