/*
 * Hands out ServiceApi proxies from the shared RetrofitApi client; getData and postAnalytics build
 * identical proxies against the same base URL.
 */
package com.valtavo.securevpn.retrofit

import androidx.annotation.Keep
import com.valtavo.securevpn.retrofit.interfaceApi.ServiceApi

@Keep
object CommonApi {
    // Base URL
    private const val baseUrl: String = "https://api.example"

    fun getData(): ServiceApi {
        return RetrofitApi.getClient(baseUrl).create(ServiceApi::class.java)
    }

    fun postAnalytics(): ServiceApi {
        return RetrofitApi.getClient(baseUrl).create(ServiceApi::class.java)
    }

}
