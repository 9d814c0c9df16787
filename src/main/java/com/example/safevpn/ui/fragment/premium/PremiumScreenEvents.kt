package com.example.safevpn.ui.fragment.premium

import app.servers.ServerListFragment

/** Logs an analytics event of a premium screen (the base's trackEvent), under the name the screens call. */
fun ServerListFragment.logEvent(event: String) = trackEvent(event)
