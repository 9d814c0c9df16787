/*
 * Response envelope that pairs a success flag with a list of Data entries.
 */
package com.valtavo.securevpn.retrofit.dataClass

import androidx.annotation.Keep

@Keep
data class GetDataWithPremiumFiles(
    val success: Int,
    val data: List<Data>
)
