package app.overlay

import kind.OverlayKind

/** Overlays the home screens show; the collectors pick a dialog or sheet for each. */
data object OverlayIdle : OverlayKind

/** The first free-minutes reward; amount is the text id (NavigationHelper.initialRewardText). */
data class OverlayTimeReward(val amount: Int) : OverlayKind

/** Remaining-time reward dialog; timeLeft picks the small layout. */
data class OverlayCountdown(val timeLeft: Boolean) : OverlayKind

data object OverlayWarning : OverlayKind

data object OverlayNotice : OverlayKind

data object OverlayConnected : OverlayKind

data object OverlayAdBlock : OverlayKind

data object OverlayPromo : OverlayKind

data object OverlayReconnect : OverlayKind
