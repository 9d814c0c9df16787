package com.example.safevpn.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads2.AdPlacement
import app.ads2.NativeAdPreloader
import app.ads2.NativeAdPresenter
import app.config.BillingUtils
import app.navigation.NavigationHelper
import app.referral.ui.LanguageAdapter
import app.ui.callbacks.HiltLanguageFragmentBase
import app.ui.callbacks.LanguageAdListener
import app.ui.callbacks.LanguageFragmentCallback
import app.ui.callbacks.LanguageLoadCoroutine
import app.ui.callbacks.LanguageNextClickListener
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.LanguageModel
import com.example.safevpn.databinding.FragmentLanguageBinding
import kotlinx.coroutines.launch

/**
 * Language picker. The list marks the stored language; Next (selecteLanguage) stores the choice
 * and restarts MainActivity. Next shows once the language native ad is placed or the wait ends.
 */
class LanguageFragment : HiltLanguageFragmentBase() {
    val binding by lazy { FragmentLanguageBinding.inflate(layoutInflater) }
    val adapter = LanguageAdapter()
    /** Set by HiltLanguageFragmentBase.injectMembers. */
    lateinit var sharedPreference: SharedPreference
    val preferences3: SharedPreference get() = sharedPreference
    /** Waits for the language native ad; LanguageAdListener cancels and clears it. */
    var timer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        adapter.selectedCode = preferences3.language
        // Rows 0 and 2 are the adapter's header rows: they hold blank entries, so every language gets a row.
        val languages = LanguageModel.languageModelList
        adapter.languages.clear()
        adapter.languages.addAll(listOf(LanguageModel(""), languages[0], LanguageModel("")) + languages.drop(1))
        binding.recyclerView.adapter = adapter
        binding.selecteLanguage.setOnClickListener(LanguageNextClickListener(this, 0))
        binding.back.setOnClickListener(LanguageNextClickListener(this, 1))
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = LanguageFragmentCallback(this, activity))

        if (BillingUtils.isPremium) {
            binding.parentNativeContainer.visibility = View.GONE
            launchCoroutine()
            return
        }
        val listener = LanguageAdListener(this, activity)
        val preloaded = NativeAdPreloader.languageNativeAd
        if (preloaded != null) {
            listener.onLanguageNativeAdLoaded(preloaded)
        } else {
            NativeAdPreloader.exitAdCallback = listener
            timer = object : CountDownTimer(AD_WAIT_MS, AD_WAIT_MS) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    timer = null
                    launchCoroutine()
                }
            }.start()
        }
    }

    /** Shows Next after a short delay, on the view's lifecycle. */
    fun launchCoroutine() {
        viewLifecycleOwner.lifecycleScope.launch { LanguageLoadCoroutine(this@LanguageFragment).invoke(this) }
    }

    /** Fallback when the language native ad fails: a fresh native load, then AppLovin if none comes. */
    fun loadBannerAd(activity: FragmentActivity) {
        NativeAdPresenter(activity).showNativeAd(
            activity,
            binding.parentNativeContainer,
            binding.admobNativeContainer,
            AdPlacement.NATIVE_7B_NEW,
            NavigationHelper.languageNativeAdId,
            "Language",
            NavigationHelper.nativeAdEnabled,
            NavigationHelper.nativeAdReload,
            LanguageFragmentCallback(activity, this)
        )
    }

    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        if (NativeAdPreloader.exitAdCallback is LanguageAdListener) NativeAdPreloader.exitAdCallback = null
        super.onDestroyView()
    }

    companion object {
        private const val AD_WAIT_MS = 5000L
    }
}
