package state

/** Which home layout the app runs (NavigationHelper.isDefaultUi). */
sealed class ConnectionState

data object UiConfigDefault : ConnectionState()

data object UiConfigAlternate : ConnectionState()
