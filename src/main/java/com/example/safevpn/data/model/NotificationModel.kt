/*
 * Holds one notification's title, message, time, id and the screen key its tap should lead to. The
 * companion defines 11 pairs of constants, each a screen key string and a numeric id. The ids run
 * consecutively from 12000 to 12010.
 */
package com.example.safevpn.data.model

data class NotificationModel(
    val title: String,
    val message: String,
    val time: Long,
    val notificationId: Int,
    val deepLinkScreen: String
) {
    companion object {
        /**
         * Each key and its id are separate constants linked only by naming, so they must be
         * changed together by hand.
         */
        const val NO_CLICK_ON_CONNECT_SCREEN = "NoClickOnConnectScreen"
        /**
         * The next new pair should take 12011 so it does not collide with an existing id.
         */
        const val NO_CLICK_ON_CONNECT_ID = 12000

        const val NO_VPN_PERMISSION_SCREEN = "NoVpnPermissionScreen"
        const val NO_VPN_PERMISSION_ID = 12001

        const val FAILED_VPN_CONNECTION_SCREEN = "FailedVpnConnectionScreen"
        const val FAILED_VPN_CONNECTION_ID = 12002

        const val NOT_USED_FREE_MINUTES_SCREEN = "NotUsedFreeMinutesScreen"
        const val NOT_USED_FREE_MINUTES_ID = 12003

        const val SLOW_SPEED_SCREEN = "SlowSpeedScreen"
        const val SLOW_SPEED_ID = 12004

        const val CONNECTED_ONCE_AND_DIDNoT_RETURN_SCREEN = "ConnectedOnceAndDidNotReturnScreen"
        const val CONNECTED_ONCE_AND_DIDNoT_RETURN_ID = 12005

        const val DIDNoT_USED_FEATURES_SCREEN = "DidNotUsedFeaturesScreen"
        const val DIDNoT_USED_FEATURES_ID = 12006

        /**
         * The value here is "FreeMinutesEndingScreen", which differs from the constant's name;
         * search by value when tracing it.
         */
        const val MINUTES_ENDING_SCREEN = "FreeMinutesEndingScreen"
        const val MINUTES_ENDING_ID = 12007

        const val MINUTES_ENDED_SCREEN = "FreeMinutesEndedScreen"
        const val MINUTES_ENDED_ID = 12008

        const val IAP_MSG_2_SCREEN = "IapMsg2Screen"
        const val IAP_MSG_2_ID = 12009

        const val IAP_MSG_3_SCREEN = "IapMsg3Screen"
        const val IAP_MSG_3_ID = 12010
    }
}
