package com.mbridge.msdk.config.dynamic.baseview.cusview

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.config.BillingUtils
import app.config.PremiumPlanType
import app.servers.ServerListFragment

/**
 * The app's click listener that the shrinker placed in this package: [a] is its role, [b] the
 * dialog or the screen, [c] the screen or its activity. Role 5 is the rating sheet's submit: the
 * choice was already acted on when it was tapped, so submitting closes the sheet. Roles 8 and 9
 * are the annual plan row of the seventh and sixth premium screens: it starts the yearly plan's
 * purchase and logs the click as the screens' other plan rows do (prem_7_/prem_6_...).
 */
class a_2(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            8, 9 -> {
                val fragment = b as ServerListFragment
                BillingUtils.purchasePlan(c as FragmentActivity, PremiumPlanType.BASE_YEARLY)
                val screen = if (a == 8) 7 else 6
                val location = fragment.arguments?.getString("location")
                fragment.trackEvent(if (location != null) "prem_${screen}_${location}_yrly_clk" else "prem_screen_${screen}_yrly_clicked")
            }
            else -> (b as Dialog).dismiss()
        }
    }
}
