/*
 * Request body for getReferralCount, pairing a referral code with a package name.
 */
package com.example.safevpn.core.referral.data

data class GetReferralCount(
    val referral_code: String,
    val package_name: String
)
