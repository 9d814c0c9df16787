/*
 * Processes the stored unusedResponse servers again with the flag set to false, then picks a
 * default and sorts.
 */
package app.servers

import app.vpn.servers.ServerListHolder

suspend fun serverSyncCoroutine(viewModel: ServerListFragment) {
    val stored = ServerListHolder.unusedResponse
    viewModel.processServers(stored?.servers, false)
    viewModel.selectDefaultServer()
    viewModel.sortServerLists()
}
