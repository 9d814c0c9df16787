package app.utils

import androidx.navigation.NavOptions

/** Request code of the VPN consent activity started from the settings screen. */
const val vpnStartCode: Int = 1

/** Navigation options of the settings screen's destinations: a single copy of the target on top. */
fun defaultNavOptions(): NavOptions = NavOptions.Builder().setLaunchSingleTop(true).build()
