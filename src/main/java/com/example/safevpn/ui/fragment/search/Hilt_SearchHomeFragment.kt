package com.example.safevpn.ui.fragment.search

import adapters.SearchResultAdapter
import android.content.Context
import androidx.fragment.app.Fragment

/** Hilt base for SearchHomeFragment: injects its adapter when it attaches. */
abstract class Hilt_SearchHomeFragment : Fragment() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (this as SearchHomeFragment).adapter = SearchResultAdapter()
        }
    }
}
