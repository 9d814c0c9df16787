package viewmodel

import kind.OverlayKind

/** Overlays NewUiHomeFragment asks its RewardTimerViewModel to show (notification deep links, connect button, connectivity). */
data object FreeMinutesEndingEvent : OverlayKind

data object NotUsedFreeMinutesEvent : OverlayKind

data object TimeEndedEvent : OverlayKind

data object DisconnectRequested : OverlayKind

/** minutes: the reward the deep link grants (NavigationHelper.notificationRewardMinutes). */
data class InitialRewardEvent(val minutes: Int) : OverlayKind

data class NewUserOfferEvent(val value: Int) : OverlayKind

data class ConnectivityEvent(val autoConnect: Boolean) : OverlayKind
