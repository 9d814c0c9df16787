/*
 * Shows the splash layout, marks AppState.splashShown and navigates to the home fragment after one
 * second. The delayed navigation is posted on a main-thread Handler and removed in onDestroyView,
 * so it cannot fire after the view is gone. While the view exists, taps and back presses are
 * consumed. Ad initialization starts in onCreate.
 */
package com.valtavo.securevpn.ui

import a2.ChildViewFinder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.navigation.fragment.findNavController
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.valtavo.securevpn.activity.MainActivity
import db.BaseFragment
import jd.AdInitializer
import ua.FragmentSplashBinding
import za.AppState
import za.SharedPrefs

class SplashFragment : BaseFragment() {
    private var helper: SharedPrefs? = null

    /**
     * Bound to the main looper, so navigateToHome runs on the UI thread.
     */
    private val splashHandler = Handler(Looper.getMainLooper())

    private val navigateToHome = Runnable {
        findNavController().navigate(
            R.id.action_splashFragment_to_homeFragment,
        )
    }

    private lateinit var binding: FragmentSplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (requireActivity() as MainActivity).logEvent("splash_Fragment_on_create")
        // Starts again every time the fragment is created; nothing is done on completion.
        AdInitializer().init {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_splash, null, false)

        // Looks up a required child of the inflated layout, failing like a generated view binding
        fun <T : View> requireChild(id: Int): T =
            ChildViewFinder.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        requireChild<ImageView>(R.id.imageViewOne)
        requireChild<ImageView>(R.id.ivOne)
        val root = view as MotionLayout
        requireChild<TextView>(R.id.textViewOne)
        val imageView = requireChild<ImageView>(R.id.view)
        binding = FragmentSplashBinding(root, root, imageView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MainActivity).logScreenView("splash_fragment")

        // Set as soon as the view exists, before the delayed navigation runs.
        AppState.splashShown = true

        // Swallows taps on the splash screen
        binding.root.setOnClickListener { }

        // Navigates to home after 1000 ms, unless onDestroyView removes the runnable first.
        splashHandler.postDelayed(navigateToHome, 1000)

        // An enabled callback with an empty body consumes back presses. Tying it to
        // viewLifecycleOwner removes it when the view is destroyed.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)


    }

    override fun onDestroyView() {
        // Removes the pending navigation, so findNavController is not called after this view is
        // torn down.
        splashHandler.removeCallbacks(navigateToHome)
        super.onDestroyView()
    }

}
