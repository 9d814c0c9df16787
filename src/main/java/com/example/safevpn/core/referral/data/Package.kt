/*
 * Holds a referral code and package name, with the same fields as GetReferralCount.
 */
package com.example.safevpn.core.referral.data

data class Package(
    val referral_code: String,
    val package_name: String
)
