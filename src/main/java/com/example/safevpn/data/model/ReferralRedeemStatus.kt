/*
 * Three states a referral reward entry can take; RewardCount starts every entry as UNSELECTED.
 */
package com.example.safevpn.data.model

enum class ReferralRedeemStatus {
    SELECTED,
    NEXT,
    UNSELECTED
}
