/*
 * Refreshes servers; if the fragment is still added, runs onSuccess, then onFailure.
 */
package app.servers

suspend fun activityCheckCoroutine(viewModel: ServerListFragment, onSuccess: () -> Unit, onFailure: () -> Unit) {
    viewModel.refreshServers()
    if (!viewModel.isAdded) return
    onSuccess()
    onFailure()
}
