package app.ui.callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.support.AppUtils
import com.example.safevpn.ui.fragment.TunnelFragment
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/**
 * Scroll listener that hides the soft keyboard; `type` selects the fragment:
 * 0 – ServerSearchDialogFragment, 1 – TunnelFragment, else – ChatAIFragment.
 */
class ScrollKeyboardHideListener(
    private val fragment: Fragment,
    private val type: Int,
) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (type) {
            // Types 0 and 1 act only when oldScrollY is negative. Zero or positive values leave
            // the keyboard alone.
            0 -> if (oldScrollY < 0) {
                // ServerSearchDialogFragment: hide soft keyboard only
                val ime = (fragment as ServerSearchDialogFragment).requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                ime.hideSoftInputFromWindow(fragment.requireView().windowToken, 0)
            }
            1 -> if (oldScrollY < 0) {
                // TunnelFragment: hide keyboard if activity is present
                (fragment as TunnelFragment).activity?.let { AppUtils.hideKeyboard(it) }
            }
            else -> {
                // ChatAIFragment: hide keyboard, on upward scroll only while the input field has focus
                val chatFragment = fragment as ChatAIFragment
                // A positive oldScrollY always hides the keyboard. A negative one hides it only
                // while inputField has focus. Zero never does.
                if (oldScrollY > 0 || (oldScrollY < 0 && chatFragment.binding.inputField.hasFocus())) {
                    chatFragment.activity?.let { AppUtils.hideKeyboard(it) }
                }
            }
        }
    }
}
