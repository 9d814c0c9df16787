/*
 * Binds the five star images of the feedback screen in order, star1 to star5. inflate builds the
 * tree without a parent, and bind finds each star by its matching id. The root is kept as a plain
 * View, so bind accepts a layout of any root type without casting.
 */
package app.ui.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import databinding.RequiredViews

/**
 * Binding of res/layout/feedback.xml: the five rating stars of the feedback screen.
 */
class FeedbackBinding(
    private val rootView: View,
    val star1: ImageView,
    val star2: ImageView,
    val star3: ImageView,
    val star4: ImageView,
    val star5: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FeedbackBinding =
            bind(inflater.inflate(R.layout.feedback, null as ViewGroup?, false))

        @JvmStatic
        fun bind(root: View): FeedbackBinding = FeedbackBinding(
            root,
            RequiredViews.find(root, R.id.star1),
            RequiredViews.find(root, R.id.star2),
            RequiredViews.find(root, R.id.star3),
            RequiredViews.find(root, R.id.star4),
            RequiredViews.find(root, R.id.star5),
        )
    }
}
