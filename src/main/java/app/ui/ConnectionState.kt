package app.ui

/**
 * Which home layout the app shows, as VpnConnectionViewModel.uiConfig publishes it and
 * MainActivity.handleNavigationBack reads it: the default home or the alternate servers-first one.
 */
sealed interface ConnectionState

object UiConfigDefault : ConnectionState

object UiConfigAlternate : ConnectionState
