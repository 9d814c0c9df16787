/*
 * Coroutine exception handler for the referral view model: it logs the error and turns it into a
 * ReferralErrorState on one of the model's state flows. kind is fixed at construction and picks
 * the branch, so one class serves several requests. It registers under
 * CoroutineExceptionHandler.Key, so it is found when installed in a coroutine context.
 */
package app.overlay;

import referral.ReferralErrorState;

import android.util.Log;

import java.net.UnknownHostException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ReferralErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Chosen at construction: 0 selects the account-creation branch, 1 the referral-check branch,
     * and any other value the default branch.
     */
    public final int kind;

    public final ReferralViewModel viewModel;

    public ReferralErrorHandler(ReferralViewModel referralViewModel, int n) {
        super(CoroutineExceptionHandler.Key);
        this.kind = n;
        this.viewModel = referralViewModel;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        // kind selects which request's state flow receives the error
        switch (this.kind) {
            case 0: {
                Log.e("ReferralViewModel", "Error: " + th.getMessage());
                // An unknown host becomes a fixed network message instead of the exception text.
                if (th instanceof UnknownHostException) {
                    MutableStateFlow mutableStateFlow = this.viewModel.createAccountState;
                    mutableStateFlow.setValue(new ReferralErrorState("Network error, please try again"));
                    break;
                }
                MutableStateFlow mutableStateFlow = this.viewModel.createAccountState;
                String string2 = th.getMessage();
                String string = string2;
                // getMessage may be null, so a generic fallback text is used in its place.
                if (string2 == null) {
                    string = "An error occurred";
                }
                mutableStateFlow.setValue(new ReferralErrorState(string));
                break;
            }
            case 1: {
                // This branch has no network special case, so every error, an unknown host
                // included, reports its own message.
                Log.e("ReferralViewModel", "Error: " + th.getMessage());
                MutableStateFlow mutableStateFlow = this.viewModel.checkReferralState;
                String string3 = th.getMessage();
                String string = string3;
                if (string3 == null) {
                    string = "An error occurred";
                }
                mutableStateFlow.setValue(new ReferralErrorState(string));
                break;
            }
            default: {
                Log.e("ReferralViewModel", "Error: " + th.getMessage());
                if (th instanceof UnknownHostException) {
                    MutableStateFlow mutableStateFlow = this.viewModel.createAccountState;
                    mutableStateFlow.setValue(new ReferralErrorState("Network error, please try again"));
                    break;
                }
                // Errors other than an unknown host go to referralCountState, with the same
                // fallback for a null message.
                MutableStateFlow mutableStateFlow = this.viewModel.referralCountState;
                String string4 = th.getMessage();
                String string = string4;
                if (string4 == null) {
                    string = "An error occurred";
                }
                mutableStateFlow.setValue(new ReferralErrorState(string));
            }
        }
    }
}
