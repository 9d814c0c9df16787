/*
 * Turns a notification id and a due time into a NotificationModel. One when expression picks the
 * target screen, title and body for the id. The result is built with the caller's id and time
 * passed through unchanged.
 */
package helpers

import com.example.safevpn.data.model.NotificationModel

/**
 * The CRM notifications by id: their text and the screen their deep link opens. time is when the
 * notification is due.
 */
object LoadingDialogHolder {
    @JvmStatic
    fun getNotificationModel(notificationId: Int, time: Long): NotificationModel {
        // Branches are tried from top to bottom, so if two of these id constants shared a value,
        // only the first branch would ever be used. The Triple is destructured as screen, title,
        // message.
        val (screen, title, message) = when (notificationId) {
            NotificationModel.NO_CLICK_ON_CONNECT_ID -> Triple(
                NotificationModel.NO_CLICK_ON_CONNECT_SCREEN, "You're not protected yet",
                "Tap connect to secure your connection in one tap."
            )
            NotificationModel.NO_VPN_PERMISSION_ID -> Triple(
                NotificationModel.NO_VPN_PERMISSION_SCREEN, "One step left",
                "Allow the VPN connection to start browsing safely."
            )
            NotificationModel.FAILED_VPN_CONNECTION_ID -> Triple(
                NotificationModel.FAILED_VPN_CONNECTION_SCREEN, "Connection didn't go through",
                "Try another server and connect again."
            )
            NotificationModel.NOT_USED_FREE_MINUTES_ID -> Triple(
                NotificationModel.NOT_USED_FREE_MINUTES_SCREEN, "Your free minutes are waiting",
                "Use your free VPN minutes today."
            )
            NotificationModel.SLOW_SPEED_ID -> Triple(
                NotificationModel.SLOW_SPEED_SCREEN, "Connection feeling slow?",
                "Switch to a faster server in one tap."
            )
            NotificationModel.CONNECTED_ONCE_AND_DIDNoT_RETURN_ID -> Triple(
                NotificationModel.CONNECTED_ONCE_AND_DIDNoT_RETURN_SCREEN, "We miss you",
                "Come back and stay protected online."
            )
            NotificationModel.DIDNoT_USED_FEATURES_ID -> Triple(
                NotificationModel.DIDNoT_USED_FEATURES_SCREEN, "There's more to explore",
                "Try the speed test, split tunneling and more."
            )
            NotificationModel.MINUTES_ENDING_ID -> Triple(
                NotificationModel.MINUTES_ENDING_SCREEN, "Free minutes running out",
                "Add more time to stay connected."
            )
            NotificationModel.MINUTES_ENDED_ID -> Triple(
                NotificationModel.MINUTES_ENDED_SCREEN, "Free minutes ended",
                "Get more minutes to reconnect."
            )
            // After this branch, every other id, including any unknown one, gets the "Last chance
            // to keep premium" text and IAP_MSG_3_SCREEN. The model still carries the id that was
            // passed in.
            NotificationModel.IAP_MSG_2_ID -> Triple(
                NotificationModel.IAP_MSG_2_SCREEN, "Your free trial is ending soon",
                "Keep premium servers and no ads."
            )
            else -> Triple(
                NotificationModel.IAP_MSG_3_SCREEN, "Last chance to keep premium",
                "Your free trial ends soon."
            )
        }
        // The constructor takes title and message first and screen last, the reverse of the
        // Triple's order. For SLOW_SPEED_ID and a time t, this gives the slow-speed title and
        // body, then t, SLOW_SPEED_ID and SLOW_SPEED_SCREEN.
        return NotificationModel(title, message, time, notificationId, screen)
    }
}
