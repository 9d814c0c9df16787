/*
 * Response from getReferralCount, where the use count is nested inside total_use_referral_code.
 */
package com.example.safevpn.core.referral.data

data class GetReferralCountResponse(
    val status: String,
    val message: String,
    val total_use_referral_code: TotalUseReferralCode
)
