/*
 * Binds the FAQ screen's header texts, list and toolbar. bind looks each view up under an id with
 * a faq prefix, and these ids differ from the field names; for example, rv comes from faqList.
 * inflate reaches bind after building the tree with no parent. The root must be a ConstraintLayout
 * or the cast in bind throws.
 */
package app.ui.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import databinding.RequiredViews

/**
 * Binding of res/layout/fragment_faq.xml: the title, the question list, the subtitle and the
 * toolbar of the FAQ screens.
 */
class FragmentFaqBinding(
    private val rootView: ConstraintLayout,
    val title: TextView,
    val rv: RecyclerView,
    val subtitle: TextView,
    val toolbar: Toolbar,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentFaqBinding =
            bind(inflater.inflate(R.layout.fragment_faq, null as ViewGroup?, false))

        @JvmStatic
        fun bind(root: View): FragmentFaqBinding = FragmentFaqBinding(
            root as ConstraintLayout,
            RequiredViews.find(root, R.id.faqTitle),
            RequiredViews.find(root, R.id.faqList),
            RequiredViews.find(root, R.id.faqSubtitle),
            RequiredViews.find(root, R.id.faqToolbar),
        )
    }
}
