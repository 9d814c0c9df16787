/*
 * Shows the user's streak list. The view model's userStreaks flow feeds UserStreaksAdapter, and
 * loadUserStreaks, called on each view creation, starts the loading. Screen, back and card clicks
 * are logged through MainActivity when it hosts the fragment.
 */
package com.example.safevpn.ui.fragment

import adapter.UserStreaksAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.callbacks.HiltUserStreaksFragmentBase
import com.example.safevpn.ui.activity.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import viewbinding.FragmentUserStreaksBinding
import viewmodel.UserStreaksViewModel

@AndroidEntryPoint
class UserStreaksFragment : HiltUserStreaksFragmentBase() {
    @Inject
    lateinit var userStreaksAdapter: UserStreaksAdapter
    private val binding by lazy { FragmentUserStreaksBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<UserStreaksViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection runs on the fragment's lifecycleScope from onCreate until the fragment is
        // destroyed, so each emitted list replaces the adapter's contents even while no view
        // exists.
        lifecycleScope.launch {
            viewModel.userStreaks.collect { streaks ->
                userStreaksAdapter.submitList(streaks)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("UserStreaksViewModel", "onViewCreated: ")

        logScreen("user_streaks_screen")

        // Loading is requested on every view creation, so coming back from the back stack requests
        // it again.
        viewModel.loadUserStreaks()
        binding.rvStreaks.adapter = userStreaksAdapter
        binding.toolbar.setNavigationOnClickListener {
            logScreen("user_streaks_screen_back_btn_click")
            // Routes through the back dispatcher, so registered back callbacks run just as they do
            // for a system back press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        userStreaksAdapter.onItemClick = {
            logScreen("user_streaks_screen_card_btn_click")
        }
    }

    fun logScreen(event: String) {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            activity.logAnalyticsEvent(event)
        }
    }

}
