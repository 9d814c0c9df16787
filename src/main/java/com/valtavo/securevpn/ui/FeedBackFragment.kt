/*
 * Shows the feedback form: a horizontal strip of screenshot thumbnails, category chips, a
 * free-text details field and a submit button. The thumbnail list starts with a URI for the ic_add
 * drawable, and that same list object is handed to ScreenshotAdapter. Results from the picker
 * launcher go to FeedBackResultCallback. That callback, the chip listeners, the submit listener
 * and the back listener are each constructed with this fragment, so they reach its binding and
 * lists through it. The binding and launcher are lateinit and are set in onCreateView, so neither
 * can be read before the view is created.
 */
package com.valtavo.securevpn.ui

import adapters.ScreenshotAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.FeedBackResultCallback
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.valtavo.securevpn.activity.MainActivity
import databinding.FragmentFeedBackBinding
import db.AppNotRespondingChipListener
import db.CrashChipListener
import db.DontKnowHowToUseChipListener
import db.FeedBackClickListener
import db.FilterNotAppliedChipListener
import db.FunctionDisabledChipListener
import db.OthersChipListener
import db.PremiumNotWorkingChipListener
import db.PremiumTermsClickListener
import db.SuggestionsChipListener
import db.TooMuchAdsChipListener
import java.io.File

class FeedBackFragment : Fragment() {
    /**
     * ScreenshotAdapter holds this same list object, so adding to or removing from it changes the
     * data the thumbnail strip reads.
     */
    var selectedImageUris: ArrayList<Uri> = ArrayList()
    /**
     * Assigned in onCreateView; reading it earlier throws because the property is lateinit.
     */
    lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>

    lateinit var binding: FragmentFeedBackBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).logEvent("feedback_Fragment_on_create")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every later step, including the listeners that get this fragment, reads the views
        // through this binding.
        binding = FragmentFeedBackBinding.inflate(layoutInflater)
        // Registered while the view is being created, before the fragment is started, and bound to
        // a callback that holds this fragment.
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FeedBackResultCallback(this))

        val activity: Activity? = activity
        // Resize mode shrinks the window when the soft keyboard opens instead of letting the
        // keyboard cover the lower part of the form.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).logScreenView("feedBack_fragment")
        binding.toolBar.title.text = getText(R.string.feedback)
        val premiumBadge = binding.toolBar.btnDone
        // The shared toolbar's Done button has no role on this screen, so it is removed from
        // layout.
        premiumBadge.visibility = View.GONE
        binding.toolBar.backArrow.setOnClickListener(
            PremiumTermsClickListener(this, 0)
        )

            // The entry name (for example "ic_add") is read at runtime and becomes the last path
            // segment of the resource URI.
            val imageName = resources.getResourceEntryName(R.drawable.ic_add)

            // With pathSeparator ":" and separator "/", this gives
            // "android.resource://<package>/drawable/ic_add".
            val imageUri = Uri.parse("android.resource"+File.pathSeparator+File.separator+File.separator+ requireContext().packageName+"/drawable/"+imageName)
            // On a fresh fragment this is index 0, the first thumbnail in the strip.
            selectedImageUris.add(imageUri)

        // Set the layout manager
        binding.uploadScreenShot.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)

        // The adapter also receives this fragment along with the shared list.
        binding.uploadScreenShot.adapter = ScreenshotAdapter(selectedImageUris ,this)
        binding.uploadScreenShot.overScrollMode=View.OVER_SCROLL_NEVER

        // Each category chip has its own listener class, and every one is constructed with this
        // fragment.
        binding.crashChip.setOnCheckedChangeListener(CrashChipListener(this))
        binding.appNotRespondingChip.setOnCheckedChangeListener(AppNotRespondingChipListener(this))
        binding.filterNotApplied.setOnCheckedChangeListener(FilterNotAppliedChipListener(this))
        binding.premiumNotWorkingChip.setOnCheckedChangeListener(PremiumNotWorkingChipListener(this))
        binding.tooMuchAdsChip.setOnCheckedChangeListener(TooMuchAdsChipListener(this))
        binding.donTKnowHowToUseChip.setOnCheckedChangeListener(DontKnowHowToUseChipListener(this))
        binding.othersChip.setOnCheckedChangeListener(OthersChipListener(this))
        binding.suggestionsChip.setOnCheckedChangeListener(SuggestionsChipListener(this))
        binding.functionDisabled.setOnCheckedChangeListener(FunctionDisabledChipListener(this))

        // Submission is handled by FeedBackClickListener, constructed with this fragment and index
        // 0.
        binding.btnSubmit.setOnClickListener(FeedBackClickListener(this, 0))

        binding.etDetailId.addTextChangedListener(
        object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }
                // Any edit to the details text hides the details error view, so a visible error
                // clears on the first keystroke.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    binding.errorDetails.visibility= View.GONE
                }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
