/*
 * Wraps the User Messaging Platform consent flow. gatherConsent first requests a consent info
 * update and, on success, loads and shows the consent form only when the SDK reports that one is
 * required. Both the success path and the failure path end in a single consentGatheringComplete
 * call on the supplied ConsentCallback. That call receives null when there was no error, and a
 * ConsentError built from the SDK's error code and message otherwise.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * Manager class to handle gathering of ad consent
 */
class ConsentManager(
    context: Context,
) {

    /**
     * Obtained once per manager from the context passed at construction; gatherConsent logs its
     * status and requests updates to it.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: ConsentCallback
    ) {
        val debugSettings = ConsentDebugSettings.Builder(activity).build()

        val params = ConsentRequestParameters
            .Builder()
            .setConsentDebugSettings(debugSettings)
            .build()

        Log.d("CMP_TAG", "gatherConsent:status is ${consentInformation.consentStatus}")

        // A null formError stays null, so the callback receives no ConsentError when the form step
        // finishes cleanly.
        val onSuccessListener = ConsentInformation.OnConsentInfoUpdateSuccessListener {
            // Successfully gathered consent state; show the consent form if required.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                onConsentGatheringCompleteListener.consentGatheringComplete(
                    formError?.let { ConsentError(it.errorCode, it.message) }
                )
            }
        }

        val onConsentGatheringErrorListener =
            ConsentInformation.OnConsentInfoUpdateFailureListener { consentError ->
                // Consent gathering failed.
                onConsentGatheringCompleteListener.consentGatheringComplete(
                    ConsentError(consentError.errorCode, consentError.message)
                )
            }
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            onSuccessListener,
            onConsentGatheringErrorListener
        )
    }



    companion object {
        /**
         * Marked volatile so that a value assigned on one thread is visible to the others.
         */
        @Volatile
        var instance: ConsentManager? = null

    }
}
