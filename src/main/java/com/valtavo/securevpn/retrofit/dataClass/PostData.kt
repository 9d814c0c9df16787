/*
 * Response envelope that pairs a success flag with one DataPost record.
 */
package com.valtavo.securevpn.retrofit.dataClass

import androidx.annotation.Keep

@Keep
data class PostData(
    val success: Int,
    val data: DataPost
)
