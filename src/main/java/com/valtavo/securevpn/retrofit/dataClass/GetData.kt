/*
 * Pairs an integer success value with a list of Data entries.
 */
package com.valtavo.securevpn.retrofit.dataClass

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class GetData(
    val success:Int,
    val data:ArrayList<Data>
)
