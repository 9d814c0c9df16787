/*
 * Shows the onboarding server picker with a native ad. onCreateView inflates the binding and
 * starts loading the ad into the binding's containers. onViewCreated sets the labels, wires Done
 * and attaches a new ServerAdapter to the recycler. It then runs OnBoardingServerTask on a
 * TaskRunner with this fragment, so serverAdapter is already assigned when the task receives the
 * fragment.
 */
package com.valtavo.securevpn.ui

import adapters.ServerAdapter
import ads.NativeAdManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.valtavo.securevpn.activity.MainActivity
import databinding.FragmentOnBoardingBinding
import db.OnBoardingAdCallback
import db.OnBoardingBaseFragment
import db.OnBoardingServerTask
import listeners.IndexedClickListener
import prefs.SharedPrefs
import tasks.TaskRunner

class OnBoardingFragment : OnBoardingBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).logScreenView("onBoarding_fragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnBoardingBinding.inflate(layoutInflater)

        // When the fragment has no activity, activity is null and the ad load is skipped.
        activity?.let {
            val nativeManager = NativeAdManager(it)
            nativeManager.loadNativeAd(
                binding.adLayout,
                binding.admobNativeContainer,
                490,
                resources.getString(R.string.admob_other_native),
                OnBoardingAdCallback
            )
        }


        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = getString(R.string.select_server)
        binding.btnDone.text = getText(R.string.done)
        // Done is handled by IndexedClickListener with index 2, constructed with this fragment.
        binding.btnDone.setOnClickListener(IndexedClickListener(this, 2))
        serverAdapter = ServerAdapter()
        binding.serverRecycler.adapter = serverAdapter
        // This runs only after serverAdapter is assigned; reading that lateinit earlier would
        // throw.
        TaskRunner().execute(OnBoardingServerTask(this))

    }

    lateinit var sharePref: SharedPrefs
    lateinit var binding: FragmentOnBoardingBinding
    lateinit var serverAdapter: ServerAdapter

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
