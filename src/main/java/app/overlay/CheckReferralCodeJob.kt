/*
 * Runs one referral-code check against the referral API and reports the result only through the
 * view model's checkReferralState. It sets the loading state first, then sets LoadingState(true)
 * when the reply's status is "success", or a ReferralErrorState whose message depends on how the
 * call failed. It has no exception handling of its own, so the calling coroutine's scope decides
 * what happens to exceptions thrown by the API call.
 */
package app.overlay

import com.example.safevpn.core.referral.data.CheckReferralCode
import org.json.JSONObject
import referral.LoadingState
import referral.ReferralErrorState
import referral.ReferralLoadingState

class CheckReferralCodeJob(
    private val viewModel: ReferralViewModel,
    private val uuid: String,
    private val referralCode: String,
    private val packageName: String
) {
    suspend operator fun invoke() {
        viewModel.checkReferralState.value = ReferralLoadingState
        val response = viewModel.referralRepository.api.checkReferralCode(
            CheckReferralCode(uuid, referralCode, packageName)
        )
        // A 2xx reply with a body can still report failure in its status field, so the status is
        // checked separately, and only the exact string "success" counts.
        if (response.isSuccessful && response.body() != null) {
            if (response.body()?.status == "success") {
                viewModel.checkReferralState.value = LoadingState(true)
            } else {
                viewModel.checkReferralState.value = ReferralErrorState(
                    response.body()?.message ?: "Something went wrong"
                )
            }
        } else if (response.code() == 400) {
            // The error body carries the reason as a JSON "message" field
            val errorBody = response.errorBody()?.string()
            // The message is null only when there is no error body at all. A body that is not
            // JSON, or that lacks "message", gets the catch text instead, so the fallback below
            // covers just the missing-body case.
            val message = errorBody?.let {
                try {
                    JSONObject(it).getString("message")
                } catch (e: Exception) {
                    "Invalid Referral Code"
                }
            }
            viewModel.checkReferralState.value = ReferralErrorState(
                message ?: "Invalid referral code"
            )
        } else {
            // Every other HTTP code ends here, and so does a 2xx reply without a body.
            viewModel.checkReferralState.value = ReferralErrorState("Something went wrong, please try later")
        }
    }
}
