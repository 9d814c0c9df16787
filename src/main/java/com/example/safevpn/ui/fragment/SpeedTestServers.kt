package com.example.safevpn.ui.fragment

import com.example.safevpn.data.model.serverResponse.ServerData

/**
 * A server's ping as the speed-test server pick sorts by it. The server list this app version
 * receives carries no ping, so it is empty: every server sorts as unmeasured (999) and the list
 * order decides.
 */
val ServerData.ping: String
    get() = ""
