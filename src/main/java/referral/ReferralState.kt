package referral

/**
 * State of one referral request, held by the ReferralViewModel flows: idle until a request starts,
 * loading while it runs, then its result or an error message.
 */
sealed class ReferralState<out T>

object ReferralIdleState : ReferralState<Nothing>()

object ReferralLoadingState : ReferralState<Nothing>()

/** A finished request and its result (code, check outcome or count). */
data class LoadingState<out T>(val value: T) : ReferralState<T>()

data class ReferralErrorState(val message: String) : ReferralState<Nothing>()
