/*
 * Shows the language screen: a toolbar with a title, Done and back controls, and a search field.
 * Done and back clicks go to listeners constructed with this fragment. Edits in the search field
 * go to LanguageSearchWatcher, which is built without any reference to the fragment.
 */
package com.valtavo.securevpn.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.valtavo.securevpn.activity.MainActivity
import databinding.FragmentLanguageBinding
import db.LanguageBackClickListener
import db.LanguageDoneClickListener
import db.LanguageSearchWatcher

class LanguageFragment : Fragment() {
    // Pops the back stack only while the language screen is the current destination
    fun popBackIfOnLanguage() {
        // With this check, a second call, or a call after navigation has already left this screen,
        // does nothing instead of popping some other destination.
        if (findNavController().currentDestination?.id == R.id.languageFragment) {
            findNavController().popBackStack()
        }
    }
    lateinit var binding: FragmentLanguageBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // It must run before onViewCreated, which reads binding through lateinit.
        binding = FragmentLanguageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).logScreenView("language_fragment")

        binding.toolBar.title.text = getText(R.string.language)
        binding.toolBar.btnDone.text = getText(R.string.done)
        binding.toolBar.btnDone.setOnClickListener(LanguageDoneClickListener(this, 0))
        binding.toolBar.backArrow.setOnClickListener(LanguageBackClickListener(this, 0))
        // A new watcher instance is attached each time the view is created.
        binding.etSearch.addTextChangedListener(LanguageSearchWatcher())
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
