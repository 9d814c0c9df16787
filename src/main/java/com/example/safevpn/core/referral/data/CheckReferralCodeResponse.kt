/*
 * Holds status and message strings plus a nullable, untyped data payload.
 */
package com.example.safevpn.core.referral.data

data class CheckReferralCodeResponse(
    val status: String,
    val message: String,
    val data: Any?
)
