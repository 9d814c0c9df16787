package app.iap

import com.example.safevpn.ui.fragment.iap.Iap4Fragment
import com.example.safevpn.ui.fragment.iap.Iap5Fragment

// The click listeners reach the paywalls' views through getBinding(); the field itself is private.
internal val Iap4Fragment.binding get() = getBinding()
internal val Iap5Fragment.binding get() = getBinding()

// The listeners read the home counter by its getter name.
internal fun com.example.safevpn.data.Preferences.SharedPreference.getHomeCounter(): Int = homeCounter
