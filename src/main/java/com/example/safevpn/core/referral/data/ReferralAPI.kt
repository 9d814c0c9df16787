/*
 * Retrofit endpoints for the referral service, where each suspend POST serializes its body
 * argument and returns the raw Response. Callers must therefore check for success and for a
 * possibly null body themselves, and each relative path resolves against the Retrofit base URL.
 */
package com.example.safevpn.core.referral.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ReferralAPI {

    @POST("referral/code/redeem/")
    suspend fun checkReferralCode(
        @Body request: CheckReferralCode
    ): Response<CheckReferralCodeResponse>

    @POST("create-account/")
    suspend fun createReferralAccount(
        @Body request: CreateReferralAccount
    ): Response<CreateAccountResponse>

    @POST("get-referral-count/")
    suspend fun getReferralCount(
        @Body request: GetReferralCount
    ): Response<GetReferralCountResponse>
}
