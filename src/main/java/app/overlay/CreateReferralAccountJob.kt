/*
 * Creates a referral account through the view model's repository API and hands the resulting
 * referral code, or null on failure, to the callback. Unlike the view model's own non-suspend
 * createReferralAccount, it writes no state flow. The callback is delivered through
 * withContext(Dispatchers.Main), so it runs on the main thread whichever dispatcher invoked the
 * job.
 */
package app.overlay

import com.example.safevpn.core.referral.data.CreateReferralAccount
import kotlinx.coroutines.Dispatchers
import app.factory.NavEntryLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class CreateReferralAccountJob(
    private val uuid: String,
    private val notificationToken: String,
    private val packageName: String,
    private val viewModel: ReferralViewModel,
    private val callback: (String?) -> Any?
) {
    suspend operator fun invoke() {
        val createAccount = CreateReferralAccount(uuid, notificationToken, packageName)
        val response = viewModel.referralRepository.api.createReferralAccount(createAccount)
        if (response.isSuccessful && response.body() != null) {
            // Every link in this chain is null-safe, so a success reply that is missing data,
            // package or referral_code still takes this branch, with a null code.
            val referralCode = response.body()?.data?.`package`?.referral_code
            withContext(Dispatchers.Main, InvokeWithString(callback as NavEntryLambda, referralCode, null) as suspend CoroutineScope.() -> Any?)
        } else {
            withContext(Dispatchers.Main, InvokeWithNull(callback as NavEntryLambda, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
