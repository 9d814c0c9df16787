package app.ads.scheduling

import app.dialogs.LoadingDialogHelper

/**
 * The rewarded load tasks' step before they show a loaded ad or ask for the main ad again:
 * schedule(instance) takes the loading dialog down, as RewardedAdCountdownTimer and
 * RewardedLoadTimeoutTask do with LoadingDialogHelper.dismiss() at the same points.
 */
object AdScheduler {
    @JvmField val instance: LoadingDialogHelper = LoadingDialogHelper

    @JvmStatic
    fun schedule(helper: LoadingDialogHelper) = helper.dismiss()
}
