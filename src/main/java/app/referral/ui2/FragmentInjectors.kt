package app.referral.ui2

// The injector types that the referral screens' Hilt bases cast their component to; the fragment
// component (di.FragmentComponentImpl) is each of them.
interface ReferralFragment_GeneratedInjector
interface ReferralRewardsFragment_GeneratedInjector
