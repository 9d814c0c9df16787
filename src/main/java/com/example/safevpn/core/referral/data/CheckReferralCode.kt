/*
 * Immutable value holding a referrer code, referred uuid and package name.
 */
package com.example.safevpn.core.referral.data

data class CheckReferralCode(
    val referrer_code: String,
    val referred_uuid : String,
    val package_name: String,
)
