/*
 * Forwards link generation results to one callback: a link is logged and passed on, and an error
 * is logged and reported as null.
 */
package app.ui.listeners

import android.util.Log
import com.appsflyer.share.LinkGenerator

class InviteLinkListener(private val callback: (String?) -> Unit) :
    LinkGenerator.ResponseListener {

    override fun onResponse(link: String) {
        Log.i("AF_SHARE_TAG", "Share invite link from appsflyer is: $link")
        callback(link)

    }

    override fun onResponseError(error: String) {
        Log.d("AF_SHARE_TAG", "onResponseError called from appsflyer $error")
        callback(null)

    }
}
