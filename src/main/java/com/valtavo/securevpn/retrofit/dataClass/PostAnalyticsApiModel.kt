/*
 * Analytics payload for one user, with every measurement carried as a string.
 */
package com.valtavo.securevpn.retrofit.dataClass

import androidx.annotation.Keep

@Keep
data class PostAnalyticsApiModel(
    val user_id: String,
    val uploads: String,
    val downloads: String,
    val connection_time: String
)
