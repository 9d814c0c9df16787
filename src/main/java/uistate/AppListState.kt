package uistate

import com.example.safevpn.data.model.PackageModel

/** The split-tunnel screen's app list, as TunnelRepository.CONNECTION_STATE gives it. */
sealed interface AppListState

object AppListIdle : AppListState

object AppListLoading : AppListState

class AppListLoaded(val apps: List<PackageModel>) : AppListState

object AppListError : AppListState
