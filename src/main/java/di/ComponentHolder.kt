package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.overlay.ChatAIViewModel
import app.overlay.ReferralPlaceholderViewModel
import app.overlay.ReferralViewModel
import app.overlay.SpeedTestViewModel
import app.overlay.VpnConnectionViewModel
import app.overlay.VpnViewModel
import appdata.TunnelRepository
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import chat.usecase.LocalChatUseCases
import viewmodel.ChatHistoryViewModel
import viewmodel.NativeAdCache
import viewmodel.ResultConsumer

/**
 * The component of one view model: Hilt's view-model factory asks it for the provider of the
 * class it is to create, and each provider is a [UseCaseProvider] id.
 */
class ComponentHolder(
    @JvmField val singletonComponentImpl: SingletonComponentImpl,
    @JvmField val savedStateHandle: SavedStateHandle?
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> =
        VIEW_MODELS.mapIndexed { id, type -> type to UseCaseProvider<ViewModel>(singletonComponentImpl, this, id) }.toMap() +
            // The chat history's view model, which UseCaseProvider's ids don't name, on the same local chat use cases.
            (ChatHistoryViewModel::class.java to javax.inject.Provider<ViewModel> {
                ChatHistoryViewModel(singletonComponentImpl.localChatUseCasesProvider.get() as LocalChatUseCases)
            }) +
            // The new home's timer and overlay model, on the stored preferences.
            (app.overlay.RewardTimerViewModel::class.java to javax.inject.Provider<ViewModel> {
                app.overlay.RewardTimerViewModel(singletonComponentImpl.sharedPreferenceProvider.get() as com.example.safevpn.data.Preferences.SharedPreference)
            })

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    companion object {
        // In UseCaseProvider's id order.
        private val VIEW_MODELS: List<Class<*>> = listOf(
            ChatAIViewModel::class.java, NativeAdCache::class.java, ResultConsumer::class.java,
            ReferralViewModel::class.java, ReferralPlaceholderViewModel::class.java, VpnViewModel::class.java,
            VpnConnectionViewModel::class.java, SpeedTestViewModel::class.java, TunnelRepository::class.java
        )

        @JvmStatic
        fun viewModelKeys(): Map<Class<*>, Boolean> = (VIEW_MODELS + ChatHistoryViewModel::class.java + app.overlay.RewardTimerViewModel::class.java).associateWith { true }
    }
}
