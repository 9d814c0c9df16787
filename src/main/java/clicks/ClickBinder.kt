package clicks

import android.view.View

/**
 * Binds a click listener to one view: `ClickBinder.from(view).onClick(listener)`.
 */
class ClickBinder private constructor(private val view: View) {

    fun onClick(listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    /** The same binding under the name the premium screens call. */
    fun setClickAction(listener: View.OnClickListener) = onClick(listener)

    fun setListener(listener: View.OnClickListener) = onClick(listener)

    companion object {
        @JvmStatic
        fun from(view: View): ClickBinder = ClickBinder(view)

        @JvmStatic
        fun of(view: View): ClickBinder = ClickBinder(view)
    }
}
