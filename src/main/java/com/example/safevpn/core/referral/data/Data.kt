/*
 * Holds user and token strings; backticks let a field be named package.
 */
package com.example.safevpn.core.referral.data

data class Data(
    val user : String,
    val notification_token : String,
    val `package` : Package
)
