package app.ui

import androidx.fragment.app.Fragment

/** Holds a fragment so a deferred action can read it back later. */
class FragmentRef(val view: Fragment)
