/*
 * Declares the suspending Retrofit endpoints for listing VPN data, fetching one entry and posting
 * analytics. Every call sends the token as the x-access-token header and returns the raw Response,
 * so callers can check the status before reading the body.
 */
package com.valtavo.securevpn.retrofit.interfaceApi

import androidx.annotation.Keep
import com.valtavo.securevpn.retrofit.dataClass.GetDataWithPremiumFiles
import com.valtavo.securevpn.retrofit.dataClass.PostAnalyticsApiModel
import com.valtavo.securevpn.retrofit.dataClass.PostData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

@Keep
interface ServiceApi {

    @GET("/api/vpndata/")
    suspend fun getApiData(@Header("x-access-token") token: String): Response<GetDataWithPremiumFiles>

    /**
     * The id is put into the path, so getVPNFile(token, 7) requests /api/vpndata/7.
     */
    @GET("/api/vpndata/{id}")
    suspend fun getVPNFile(@Header("x-access-token") token:String, @Path("id")id: Int): Response<PostData>

    /**
     * The same model type is used for the request body and the parsed response.
     */
    @POST("/api/vpnanalytics/createvpnanalytics")
    suspend fun postAnalyticsApi(
        @Header("x-access-token") token: String,
        @Body requestBody: PostAnalyticsApiModel
    ): Response<PostAnalyticsApiModel>
}
