package com.mbridge.msdk.config.dynamic.baseview.cusview

import android.app.Dialog
import android.view.View

/**
 * The app's click listener that the shrinker placed in this package: [a] is its role, [b] the
 * dialog, [c] the screen. Role 5 is the rating sheet's submit: the choice was already acted on
 * when it was tapped, so submitting closes the sheet.
 */
class a_2(@JvmField val a: Int, @JvmField val b: Dialog, @JvmField val c: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        b.dismiss()
    }
}
