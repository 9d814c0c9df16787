package main

import com.example.safevpn.ui.activity.MainActivity

/**
 * A connect held while the notification permission prompt is open; MainActivityCallback resumes
 * it on target once the user answers.
 */
class PendingConnectRequest(
    val target: MainActivity,
    val showAd: Boolean,
    val reconnect: Boolean,
    val connectBtnClicked: Boolean,
)
