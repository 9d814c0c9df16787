/*
 * Sends a referral code, app and device id to the server through the view model's repository API.
 * It then switches to the main dispatcher to run one of three result blocks, each built around
 * onResult.
 */
package app.overlay

import com.example.safevpn.core.referral.data.CheckReferralCode
import kotlinx.coroutines.Dispatchers
import app.factory.MultiLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun checkReferralCode(
    referralCodeVal: String,
    appVal: String,
    deviceIdVal: String,
    viewModel: ReferralViewModel,
    onResult: (Boolean) -> Any?
) {
    val referralCode = CheckReferralCode(referralCodeVal, appVal, deviceIdVal)
    val response = viewModel.referralRepository.api.checkReferralCode(referralCode)

    // A successful response with a body whose status is "success" takes the first branch. Any
    // other status takes the second. A failed response or an empty body takes the third.
    if (response.isSuccessful && response.body() != null) {
        val result = response.body()
        if (result?.status == "success") {
            withContext(Dispatchers.Main, ReportTrue(onResult as MultiLambda, null) as suspend CoroutineScope.() -> Any?)
        } else {
            withContext(Dispatchers.Main, ReportFalse(onResult as MultiLambda, null) as suspend CoroutineScope.() -> Any?)
        }
    } else {
        withContext(Dispatchers.Main, ClearFalse(onResult as MultiLambda, null) as suspend CoroutineScope.() -> Any?)
    }
}
