/*
 * Holds the referral feature's state as MutableStateFlows, each paired with a read-only StateFlow
 * for observers, and sends referral API calls through referralRepository. The non-suspend calls
 * launch on viewModelScope with Dispatchers.IO and an exception handler that turns thrown errors
 * into a ReferralErrorState. The suspend overloads instead run in the caller's coroutine and
 * report through a callback. The mutable flows are public JvmFields, and the job classes in this
 * package write them directly.
 */
package app.overlay

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.safevpn.core.referral.data.CreateReferralAccount
import com.example.safevpn.core.referral.data.GetReferralCount
import com.example.safevpn.core.referral.data.ReferralRewardsModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import referral.LoadingState
import referral.ReferralErrorState
import referral.ReferralIdleState
import referral.ReferralLoadingState
import referral.ReferralRepository
import referral.ReferralState

class ReferralViewModel(
    val referralRepository: ReferralRepository,
) : ViewModel() {

    /**
     * Each state starts at ReferralIdleState and moves to ReferralLoadingState, then to either
     * LoadingState holding the finished value or ReferralErrorState holding a message. Here
     * LoadingState carries the result, not progress.
     */
    @JvmField val createAccountState = MutableStateFlow<ReferralState<String>>(ReferralIdleState)
    val createAccountFlow = createAccountState.asStateFlow()

    @JvmField val checkReferralState = MutableStateFlow<ReferralState<Boolean>>(ReferralIdleState)
    val checkReferralFlow = checkReferralState.asStateFlow()

    @JvmField val referralCountState = MutableStateFlow<ReferralState<Long>>(ReferralIdleState)
    val referralCountFlow = referralCountState.asStateFlow()

    val referralListState = MutableStateFlow<List<Any>>(emptyList())
    val referralListFlow = referralListState.asStateFlow()

    /**
     * These handlers see only exceptions that escape a launched coroutine, such as those thrown by
     * the API call. Non-2xx responses are handled inline and never reach them.
     */
    private val createAccountErrorHandler =
        CoroutineExceptionHandler { _, _ ->
            createAccountState.value = ReferralErrorState("Something went wrong, please try again")
        }

    private val referralListErrorHandler =
        CoroutineExceptionHandler { _, _ ->
            createAccountState.value = ReferralErrorState("Something went wrong, please try again")
        }

    private val referralCountErrorHandler =
        CoroutineExceptionHandler { _, _ ->
            referralCountState.value = ReferralErrorState("Something went wrong, please try again")
        }

    /** Handlers for MainActivity's launches: kind 0 reports to createAccountState, 1 to checkReferralState. */
    val createAccountExceptionHandler = ReferralErrorHandler(this, 0)
    val checkCodeExceptionHandler = ReferralErrorHandler(this, 1)

    /**
     * Runs CreateReferralAccountJob in the caller's coroutine, leaving createAccountState
     * untouched and passing the code, or null, to the callback.
     */
    suspend fun createReferralAccount(
        uuid: String, notificationToken: String, packageName: String, callback: (String?) -> Any?
    ) = CreateReferralAccountJob(uuid, notificationToken, packageName, this, callback)()

    suspend fun checkReferralCode(
        referrerCode: String, referredUuid: String, packageName: String, callback: (Boolean) -> Any?
    ) = app.overlay.checkReferralCode(referrerCode, referredUuid, packageName, this, callback)

    /**
     * Returns at once; the outcome arrives later on createAccountState.
     */
    fun createReferralAccount(uuid: String, notificationToken: String, packageName: String) {
        viewModelScope.launch(Dispatchers.IO + createAccountErrorHandler) {
            // Loading is set inside the coroutine, so right after this call returns the flow may
            // still show the previous state, unlike fetchReferralCount.
            createAccountState.value = ReferralLoadingState
            val createAccount = CreateReferralAccount(uuid, notificationToken, packageName)
            val response = referralRepository.api.createReferralAccount(createAccount)
            if (response.isSuccessful && response.body() != null) {
                // A success reply that lacks a code becomes LoadingState(""), so an empty string
                // reaches observers as a success value.
                val referralCode = response.body()?.data?.`package`?.referral_code ?: ""
                createAccountState.value = LoadingState(referralCode)
            } else {
                createAccountState.value = ReferralErrorState("Error creating account")
            }
        }
    }

    fun fetchReferralCount(referralCode: String, packageName: String) {
        // An empty code fails at once, with no request made and no coroutine launched.
        if (referralCode.isEmpty()) {
            referralCountState.update { ReferralErrorState("Empty Referral Code") }
            return
        }
        // This is set before the launch, so observers already see loading when this call returns.
        referralCountState.update { ReferralLoadingState }

        viewModelScope.launch(Dispatchers.IO + referralCountErrorHandler) {
            val response = referralRepository.api.getReferralCount(
                GetReferralCount(referralCode, packageName)
            )
            if (response.isSuccessful && response.body() != null) {
                if (response.body()?.status == "success") {
                    // The !! holds because this branch already required a non-null body, and
                    // Retrofit's Response returns the same stored body each time.
                    val count = response.body()!!.total_use_referral_code.count
                    referralCountState.update { LoadingState(count) }
                } else {
                    referralCountState.update {
                        ReferralErrorState(response.body()?.message ?: "Something went wrong")
                    }
                }
            } else if (response.code() == 400) {
                // The error body carries the reason as a JSON "message" field
                val errorBody = response.errorBody()?.string()
                // This follows the same rule as the code check: the message is null only without
                // an error body, and the catch text is used when the body is not JSON or lacks
                // "message".
                val message = errorBody?.let {
                    try {
                        JSONObject(it).getString("message")
                    } catch (e: Exception) {
                        "Something went wrong"
                    }
                }
                referralCountState.value = ReferralErrorState(
                    message ?: "Something went wrong"
                )
            } else {
                // Every other HTTP code lands here, as does a 2xx reply without a body.
                referralCountState.update {
                    ReferralErrorState("Something went wrong, please try again")
                }
            }
        }
    }

    companion object {
        /**
         * Matches inviteCount exactly. For example, with rewards at 3 and 5 invites, a count of 4
         * returns null. If several rewards share a count, the first in list order wins.
         */
        fun findRewardForInviteCount(
            context: Context, inviteCount: Int
        ): ReferralRewardsModel? {
            val rewards = ReferralRewardsModel.getReferralRewardsData(context)
            return rewards.find { it.inviteCount == inviteCount }
        }
    }
}
