/*
 * Lists the device's installed apps so the user can pick which ones the tunnel covers. When the
 * view is created it builds the adapter with two callbacks, one that updates the selected-count
 * label and one that reveals the Done button. It also sets up the toolbar and starts a background
 * coroutine that fills selectedApps with every installed app. Search, clear and select-all
 * controls are wired to helper classes that receive this fragment. A native ad is loaded when the
 * view is inflated, and any open dialog is dismissed on pause.
 */
package com.valtavo.securevpn.ui

import adapter.TunnelAppAdapter
import ads.NativeAdClass
import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.valtavo.securevpn.activity.MainActivity
import com.valtavo.securevpn.data.MyViewModel
import databinding.FragmentTunnelAppsBinding
import db.BaseFragment
import db.SearchTextWatcher
import db.SelectAllAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.AppModel
import utils.SafeClickListener
import utils.SharedPrefs

class TunnelAppsFragment : BaseFragment() {
    companion object {
        const val NONE: Int = 0
    }

    lateinit var binding: FragmentTunnelAppsBinding
    private lateinit var tunnelAppAdapter: TunnelAppAdapter
    lateinit var sharePref: SharedPrefs
    private var dialog: AlertDialog? = null
    /**
     * Filled by the background scan with every installed app, not only the ones the user selected.
     */
    private val selectedApps = ArrayList<AppModel>()

    private val viewModel: MyViewModel by viewModels()

    /**
     * Pops only when the fragment is attached and the nav controller's current destination is this
     * fragment, so a late call after navigation has moved on leaves the other screen alone.
     */
    private fun navigateBackIfCurrent() {
        if (
            activity != null &&
            findNavController().currentDestination?.id == R.id.tunnelAppsFragment &&
            isAdded
        ) {
            findNavController().popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).logEvent("tunnel_apps_Fragment_on_create")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTunnelAppsBinding.inflate(layoutInflater)
        // Keep the layout in place while the keyboard is shown
        if(activity?.window != null){
            activity?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        if (activity != null) {
            // The ad loads only while an activity is attached, because the ad loader and the
            // string lookup both need it.
            val nativeAdClass = NativeAdClass(requireActivity())
            nativeAdClass.loadNativeAd(
                binding.adLayout,
                binding.admobNativeContainer,
                adType = 400,
                nativeId = resources.getString(R.string.admob_home_native),
                noInternetCallBack = {}
            )
        }


        return binding.root
    }



    override fun onPause() {
        // A null dialog, or one that is not showing, is left untouched.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as MainActivity
        activity.logScreenView(screenName = "tunnel_fragment")
        // The first callback formats the count into R.string.selected. The second only ever makes
        // Done visible, and a false value is ignored.
        tunnelAppAdapter = TunnelAppAdapter(this, { count ->
            binding.tvSelected.setText(getString(R.string.selected, count))
        }, { isVisible ->
            if (isVisible) {
                binding.toolBar.btnDone.visibility = View.VISIBLE
            }
        })
        binding.tunnelRecycler.setHasFixedSize(true)
        binding.tunnelRecycler.isNestedScrollingEnabled = false
        binding.tunnelRecycler.isDrawingCacheEnabled = true
        binding.tunnelRecycler.adapter = tunnelAppAdapter

        this.viewModel

        // Done starts hidden until the adapter's callback reports true.
        binding.toolBar.btnDone.visibility = View.GONE
        binding.toolBar.tvTitle.setText(getString(R.string.select_apps))
        binding.toolBar.btnDone.text = getText(R.string.done)
        binding.toolBar.ivBack.setOnClickListener {  activity.navigateBack() }
        binding.toolBar.btnDone.setOnClickListener(SafeClickListener(500, lambda@{

            balRemover()
        }))

            var appIcon: Drawable? = null
            var appName: String? = null
            var appPackage: String? = null
            // Runs on Dispatchers.IO because loading an icon and a label for every installed app
            // is slow. Passing 0 to getInstalledApplications requests no extra flags.
            lifecycleScope.launch(Dispatchers.IO) {
                val packageManager = requireActivity().packageManager
                for (appInfo in packageManager.getInstalledApplications(0)) {
                    appIcon = appInfo.loadIcon(packageManager)
                    appName = appInfo.loadLabel(packageManager).toString()
                    appPackage = appInfo.packageName
                    selectedApps.add(AppModel(appIcon, appName, appPackage))
                }
            }


        // Search, count and select-all views all start hidden.
        binding.etSearch.visibility = View.GONE
        binding.tvSelected.visibility = View.GONE
        binding.tvSelectAll.visibility = View.GONE

        binding.etSearch.addTextChangedListener(SearchTextWatcher(this))

        binding.ivClearEt.setOnClickListener {
            binding.etSearch.setText("")
        }

        // Shows the view model's entry count minus one, so 5 entries display as 4.
        binding.tvSelected.text = getString(R.string.selected, viewModel.getAll().size - 1)

        binding.tvSelectAll.setOnClickListener(SafeClickListener(100, SelectAllAction(this)))
    }
}
