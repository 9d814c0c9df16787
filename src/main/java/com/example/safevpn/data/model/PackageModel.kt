/*
 * Mutable record of a package name, app name, optional icon and VPN flag; every field has a
 * default, so a no-argument instance can be built.
 */
package com.example.safevpn.data.model

import android.graphics.drawable.Drawable

data class PackageModel(
    var packageName: String = "",
    var appName: String = "",
    var drawableIcon: Drawable? = null, // default null
    var isVpnEnabled: Boolean = false,
)
