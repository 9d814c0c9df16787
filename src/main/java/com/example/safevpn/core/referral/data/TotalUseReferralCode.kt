/*
 * The count nested in GetReferralCountResponse is a Long, so large totals fit.
 */
package com.example.safevpn.core.referral.data

data class TotalUseReferralCode(
    val count: Long
)
