// Stand-in for BidMachine's context provider: only the members this code calls.
package io.bidmachine

import android.app.Activity
import android.content.Context

interface ContextProvider {
    val context: Context
    val applicationContext: Context
    val activity: Activity?
}
