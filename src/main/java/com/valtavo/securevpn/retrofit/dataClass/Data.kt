/*
 * Holds one server entry decoded by Gson, whose property names must equal the JSON keys; the
 * Any-typed fields take whatever JSON type arrives.
 */
package com.valtavo.securevpn.retrofit.dataClass

import androidx.annotation.Keep

@Keep
data class Data(
    val ovpndownloadpath: String,
    val id: Int,
    val country: String,
    val countryflag: String,
    val countrycode: Any,
    val regionname: Any,
    val ipaddress: String,
    val hostname: String,
    val vpnsessions: String,
    val linequality: String,
    val ping: String,
    val score: String,
    val portno: Any,
    val totaldownloads: String,
    val is_premium: Int,
    val username: String,
    val password: String,
    val createdat: String,
    val updatedat: String
)
