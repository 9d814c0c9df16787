package com.example.safevpn.ui.fragment.referral

import com.example.safevpn.data.Preferences.SharedPreference

/** The stored dark-mode choice, read as the property the referral screens use. */
val SharedPreference.isDarkModeActive: Boolean
    get() = getIsDarkModeActive()
