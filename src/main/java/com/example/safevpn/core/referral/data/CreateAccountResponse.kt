/*
 * Holds a status string, a nullable untyped message and non-null Data.
 */
package com.example.safevpn.core.referral.data

data class CreateAccountResponse(
    val status: String,
    val message: Any?,
    val data: Data
)
