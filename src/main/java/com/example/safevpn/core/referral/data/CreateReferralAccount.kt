/*
 * Immutable value holding a uuid, notification token and package name.
 */
package com.example.safevpn.core.referral.data

data class CreateReferralAccount(
    val uuid: String,
    val notification_token: String,
    val package_name: String,
)
