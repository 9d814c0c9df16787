/*
 * Shows a post-connection report dialog with the server's country, IP and city, the elapsed
 * connection time and five rating options, plus reconnect and choose-server actions. For
 * non-premium users hosted in MainActivity it also shows either a banner ad or a native ad.
 * onCreate logs analytics and sets the dialog style. onCreateView returns the lazily built
 * binding. onViewCreated fills in the data, wires the listeners and starts loading the country
 * icon. The selectedOption field is read by onResume to decide whether to scroll, and onDismiss
 * launches EmitBlankCoroutine in the shared view model's scope.
 */
package app.ui.callbacks

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import app.chat.callback.SwitchCallback
import app.ads2.AdPlacement
import app.ads2.NativeAdPresenter
import app.config.BillingUtils
import app.holder.TypedHolder
import app.insets.SwitchedCallback
import app.network.NetworkChecks
import app.overlay.EmitBlankCoroutine
import app.overlay.VpnConnectionViewModel
import app.ui.card.ConnectionReportBinding
import app.utils.setClickAction
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import app.navigation.NavigationHelper
import com.example.safevpn.ui.activity.MainActivity

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ConnectionReportFragment : HiltBaseFragment() {
    /**
     * This is a fragment field, so once onViewCreated creates the loader it is reused if the view
     * is created again, rather than being rebuilt.
     */
    var nativeAdLoader: NativeAdPresenter? = null
    lateinit var preference: SharedPreference
    /**
     * Zero means no option has been chosen yet, and onResume skips its scroll check while the
     * value stays 0.
     */
    var selectedOption: Int = 0
    /**
     * activityViewModels scopes the instance to the host activity, so state emitted here is seen
     * by the activity's other fragments.
     */
    private val viewModel: VpnConnectionViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated, and reading it before then throws.
     */
    lateinit var backPressedCallback: androidx.activity.OnBackPressedCallback

    /**
     * The binding is built once on first access and kept for the fragment's lifetime, not per
     * view, so every onCreateView returns the same root.
     */
    val binding: ConnectionReportBinding by lazy { ConnectionReportAction(this, 1)() as ConnectionReportBinding }

    fun navigateToFeedback() {
        try {
            Toast.makeText(
                requireContext(), "We’re sorry your experience wasn’t great. Please share what went wrong so we can fix it for you",
                Toast.LENGTH_LONG
            ).show()
            // The dialog is dismissed before navigating. If navigate then throws, the error is
            // only logged and the dialog stays closed.
            dismiss()
            NavigationHelper.findNavController(this).navigate(R.id.action_connection_report_to_feedback, null, NetworkChecks.getSettingsStore())
        } catch (e: Exception) {
            Log.e("ConnectionReportFragment", "Error navigating to FeedbackFragment: ${e.message}")
        }
    }

    fun rateApp() {
        val packageName = requireActivity().packageName
        // The market: scheme is tried first. If no app can handle it, the browser URL below is
        // used instead.
        val marketUri = Uri.parse("market://details?id=$packageName")
        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)

        try {
            startActivity(marketIntent)
        } catch (_: ActivityNotFoundException) {
            val webUri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            val webIntent = Intent(Intent.ACTION_VIEW, webUri)
            startActivity(webIntent)
        }
    }

    fun trackEvent(event: String) {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            // Locale.ROOT keeps event names the same on every device locale. When the host is not
            // MainActivity, the event is dropped.
            activity.logAnalyticsEvent(event.lowercase(Locale.ROOT))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity != null && activity is MainActivity) {
            val mainActivity = activity as MainActivity
            mainActivity.logScreenView("connection_report_fragment")
            mainActivity.logAnalyticsEvent("connection_report_displayed")
        }
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // and not in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.Theme_Material3_Dark_Dialog_MinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val connectionViewModel = viewModel
        // Launching in viewModelScope lets the emission finish even though this fragment is going
        // away.
        connectionViewModel.viewModelScope.launch(block = EmitBlankCoroutine(connectionViewModel, null))
    }

    override fun onResume() {
        super.onResume()
        if (this.selectedOption != 0) {
            val nestedScrollView = binding.nestedScrollView
            val linearLayout = binding.linearLayout
            val rect = Rect()
            // The rect is the layout's visible area. A top above 0 or a bottom past the scroll
            // view's height means the layout is partly hidden. For example, with a height of 800
            // and a bottom of 950, the callback is posted so it runs after the pending layout
            // pass.
            linearLayout.getGlobalVisibleRect(rect)
            if (rect.top < 0 || rect.bottom > nestedScrollView.height) {
                nestedScrollView.post(SwitchCallback(19, nestedScrollView, linearLayout))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view, SwitchedCallback(20))
        binding.serverCity.setSelected(true)
        // The callback is created disabled (false), so it does not intercept Back until something
        // enables it. Registering it with viewLifecycleOwner removes it when the view is
        // destroyed.
        this.backPressedCallback = object : androidx.activity.OnBackPressedCallback(false) { override fun handleOnBackPressed() = dismiss() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, this.backPressedCallback)
        // Once feedback has been recorded, the feedback section stays hidden on later reports.
        if (preference.getIsFeedDoneConnectionReport()) {
            binding.feedbackBackLay.setVisibility(View.GONE)
        }
        // Premium users get all three ad containers hidden. Otherwise ads load only when the host
        // is MainActivity, and the shared flag picks the banner or the native path.
        if (BillingUtils.isPremium) {
            binding.bannerParentContainer.setVisibility(View.GONE)
            binding.nativeAdLayout.parentNativeContainer.setVisibility(View.GONE)
            binding.appLovinAdLayout.appLovinContainer.setVisibility(View.GONE)
        } else {
            val activity = activity
            if (activity != null && activity is MainActivity) {
                if (NavigationHelper.showBannerAd) {
                    Log.d("banner_ad_log", "loadAndShowHomeNativeAd: getting banner dimensions")
                    binding.bannerParentContainer.setVisibility(View.VISIBLE)
                    binding.nativeAdLayout.parentNativeContainer.setVisibility(View.GONE)
                    val typedHolder = TypedHolder(activity)

                    val bannerParentContainer = binding.bannerParentContainer
                    val adViewContainer = binding.adViewContainer
                    typedHolder.showBannerAd(bannerParentContainer, adViewContainer, NavigationHelper.banner, ConnectionReportAction(this, 0), null)
                } else {
                    // The loader is created only on the first view creation and kept afterwards.
                    if (this.nativeAdLoader == null) {
                        this.nativeAdLoader = NativeAdPresenter(activity as MainActivity)
                    }
                    val localAdLoader = this.nativeAdLoader
                    if (localAdLoader != null) {
                        val parentNativeContainer = binding.nativeAdLayout.parentNativeContainer
                        val admobNativeContainer = binding.nativeAdLayout.admobNativeContainer
                        val string = activity.getString(R.string.material_motion_easing_accelerated)
                        localAdLoader.showNativeAd(activity, parentNativeContainer, admobNativeContainer, AdPlacement.NATIVE_7B, string, "ConnectionReport", NavigationHelper.nativeAdEnabled, NavigationHelper.nativeAdOption, SwitchCallback(10, activity, this))
                    }
                }
            }
        }

        if (preference.getIsDarkModeActive()) {
            binding.reportCard.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#192331")))

        } else {
            binding.reportCard.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#FCFDFF")))

        }
        // Options use codes 1 to 5 on the same listener class. The close button uses code 0.
        binding.option1.setOnClickListener(ConnectionReportClickListener(this, 1))
        binding.option2.setOnClickListener(ConnectionReportClickListener(this, 2))
        binding.option3.setOnClickListener(ConnectionReportClickListener(this, 3))
        binding.option4.setOnClickListener(ConnectionReportClickListener(this, 4))
        binding.option5.setOnClickListener(ConnectionReportClickListener(this, 5))
        val selectedServer = preference.selectedServer
        val viewBinding = binding
        // Hours are not wrapped, but minutes and seconds are taken mod 60. For example, 3,725,000
        // ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, shown as "01:02:05". Past 99 hours
        // the first field grows to three digits.
        val elapsedMillis = System.currentTimeMillis() - preference.connectionTime
        val millis = TimeUnit.MILLISECONDS
        val format = String.format(Locale.US, "%02d:%02d:%02d", millis.toHours(elapsedMillis), millis.toMinutes(elapsedMillis) % 60, millis.toSeconds(elapsedMillis) % 60)

        // A null server or a null field shows "N/A" instead of an empty label.
        val country = selectedServer?.country ?: "N/A"
        viewBinding.serverCountry.text = country
        val ipaddress = selectedServer?.ipaddress ?: "N/A"
        viewBinding.serverIp.text = ipaddress
        viewBinding.serverCity.text = selectedServer?.city_name ?: "N/A"
        setClickAction(viewBinding.reconnectButton, ConnectionReportAction(this, 2))
        setClickAction(viewBinding.chooseAnotherServer, ConnectionReportAction(this, 3))

        viewBinding.connectionDuration.text = format


        // The slug is null when no server is selected. For example, "United States" becomes
        // "united-states" and then "united-states-of-america", while "New Zealand" becomes
        // "new-zealand".
        val lowercase =
            selectedServer?.country?.lowercase()?.replace(" ", "-")?.replace("united-states", "united-states-of-america")

        // The ObjectRef gives CountryIconLoader a shared holder. Its element is first the plain
        // options and then the copy with center crop and 8-pixel rounded corners, which replaces
        // it.
        val requestOptions = Ref.ObjectRef<RequestOptions>()
        val options = RequestOptions()
        requestOptions.element = options
        val transformed = options.transforms(CenterCrop(), RoundedCorners(8))
        requestOptions.element = transformed

        Log.d("IconText", "Name is $lowercase")
        // Runs on the main thread in the view's lifecycle, with the slug, the fragment and the options reference.
        viewLifecycleOwner.lifecycleScope.launch(block = CountryIconLoader(lowercase, this, requestOptions, null))
        binding.closeButton.setOnClickListener(ConnectionReportClickListener(this, 0))
    }

    companion object {

        /**
         * Clears the selected state of all five options so that only the newly chosen one can be
         * shown as selected. It reads binding, so calling it builds the binding if it does not
         * exist yet.
         */
        fun clearSelection(ConnectionReport: ConnectionReportFragment) {
            ConnectionReport.binding.option1.setSelected(false)
            ConnectionReport.binding.option2.setSelected(false)
            ConnectionReport.binding.option3.setSelected(false)
            ConnectionReport.binding.option4.setSelected(false)
            ConnectionReport.binding.option5.setSelected(false)
        }
    }
}
