/*
 * Binds the FAQ detail screen. inflate builds the tree with no parent, casts the root to
 * LinearLayout, and looks up the toolbar, the question, the text answer and the answer list with
 * plain findViewById. Unlike the other bindings here it does not implement ViewBinding, and it
 * exposes root as a property.
 */
package app.ui.card

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.google.android.material.appbar.MaterialToolbar

/** Binding of res/layout/fragment_faq_detail.xml: one FAQ with its text answer or its guide steps. */
class FragmentFaqDetailBinding(
    val root: LinearLayout,
    val topAppBar: MaterialToolbar,
    val tvQuestion: TextView,
    val faqAnswer: TextView,
    val faqAnswersRv: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentFaqDetailBinding {
            val root = inflater.inflate(R.layout.fragment_faq_detail, null, false) as LinearLayout
            return FragmentFaqDetailBinding(root, root.findViewById(R.id.topAppBar), root.findViewById(R.id.tvQuestion),
                root.findViewById(R.id.faqAnswer), root.findViewById(R.id.faqAnswersRv))
        }
    }
}
