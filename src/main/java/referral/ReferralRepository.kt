package referral

import com.example.safevpn.core.referral.data.ReferralAPI

/** Gives the referral view model and its jobs the referral server's API. */
class ReferralRepository(val api: ReferralAPI)
