/*
 * ReferralRewards stores the ordinal of these reward states, so reordering them changes stored
 * values.
 */
package com.example.safevpn.core.referral.data

enum class ReferralRewardStatus {
    LOCKED,
    ACTIVE
}
