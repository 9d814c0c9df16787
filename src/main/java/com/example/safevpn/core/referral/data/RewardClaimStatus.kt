/*
 * Claim state of a tier; getReferralRewardsData starts every tier as UNCLAIMED.
 */
package com.example.safevpn.core.referral.data

enum class RewardClaimStatus {
    CLAIMED,
    UNCLAIMED
}
