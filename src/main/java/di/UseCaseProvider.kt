/*
 * Builds the view models and the tunnel repository, choosing by the integer id given at
 * construction. Singleton bindings such as preferences, repositories and use cases come from
 * singletonComponentImpl. Platform helpers that need a context get it through
 * componentHolder.singletonComponentImpl, and each context read is null-checked first. Each get()
 * builds a new object graph for its id, and only the singleton inputs may be shared between calls.
 */
package di

import appdata.TunnelRepository
import chatstate.ChatStateManager
import dagger.internal.Preconditions
import app.codec.ContextCodecFactory
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.repository.SafeSearchRepositoryImpl
import app.ads.AdDelegate
import app.factory.ResourceFetcher
import flows.FlowUtils
import platform.BillingConnector
import platform.ConfigHolder
import platform.ConnectivityChecker
import dagger.internal.Provider
import referral.ReferralRepository
import searchevents.SearchEventSink
import app.speedtest2.HostPinger
import app.speedtest2.ServerLoader
import chat.usecase.ChatAIUseCase
import chat.usecase.LocalChatUseCases
import viewmodel.NativeAdCache
import app.overlay.ReferralPlaceholderViewModel
import app.overlay.ChatAIViewModel
import app.overlay.ReferralViewModel
import viewmodel.ResultConsumer
import app.overlay.SpeedTestViewModel
import app.overlay.VpnConnectionViewModel
import app.overlay.VpnViewModel

// Supplies the view-model bindings, picked by id.
class UseCaseProvider<T>(
    @JvmField val singletonComponentImpl: SingletonComponentImpl,
    @JvmField val componentHolder: ComponentHolder,
    @JvmField val id: Int
) : Provider<T> {

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        // Ids 0 to 8 are handled; any other id throws an AssertionError carrying the id.
        return when (this.id) {
            // The chat view model receives both the remote chat use case and the bundle of local
            // chat use cases.
            0 -> ChatAIViewModel(this.singletonComponentImpl.chatAIUseCaseProvider.get() as ChatAIUseCase, this.singletonComponentImpl.localChatUseCasesProvider.get() as LocalChatUseCases) as T
            1 -> NativeAdCache() as T
            2 -> ResultConsumer(this.singletonComponentImpl.sharedPreferenceProvider.get() as SharedPreference) as T
            3 -> ReferralViewModel(this.singletonComponentImpl.referralRepositoryProvider.get() as ReferralRepository) as T
            4 -> {
                this.singletonComponentImpl.safeSearchRepositoryProvider.get() as SafeSearchRepositoryImpl
                val viewModel = ReferralPlaceholderViewModel()
                // The subscribe call runs every time this binding resolves, not once per process,
                // so each new view model registers SearchEventSink.INSTANCE again.
                FlowUtils.subscribe(SearchEventSink.INSTANCE)
                viewModel as T
            }
            5 -> VpnViewModel() as T
            6 -> {
                val prefs = this.singletonComponentImpl.sharedPreferenceProvider.get() as SharedPreference
                // The context is read through componentHolder's component rather than
                // this.singletonComponentImpl. The null check stops construction before any helper
                // receives a null context.
                val context = this.componentHolder.singletonComponentImpl.contextHolder.context
                Preconditions.checkNotNullFromProvides(context)
                // The integer passed to ContextCodecFactory is 3 here and 2 in case 8, so the two
                // bindings make differently configured factories.
                val codecFactory = ContextCodecFactory(context, 3)
                val singletonComponentImpl = this.componentHolder.singletonComponentImpl
                val context2 = singletonComponentImpl.contextHolder.context
                Preconditions.checkNotNullFromProvides(context2)
                val billingConnector = BillingConnector(context2, 2)
                // The AdDelegate's preferences come from componentHolder's component, while prefs
                // above comes from this.singletonComponentImpl.
                val adDelegate = AdDelegate(singletonComponentImpl.sharedPreferenceProvider.get() as SharedPreference)
                val chatStateManager = this.singletonComponentImpl.chatStateManagerProvider.get() as ChatStateManager
                // The constructor arguments are positional: preferences, codec factory, billing
                // connector, ad delegate, then chat state.
                VpnConnectionViewModel(prefs, codecFactory, billingConnector, adDelegate, chatStateManager) as T
            }
            7 -> {
                val serverLoader = this.singletonComponentImpl.serverLoaderProvider.get() as ServerLoader
                val hostPinger = this.singletonComponentImpl.hostPingerProvider.get() as HostPinger
                // The speed-test view model takes the server loader and the host pinger from their
                // singleton providers.
                SpeedTestViewModel(serverLoader, hostPinger) as T
            }
            8 -> {
                // Each of the four helpers below re-reads the context and checks it separately, so
                // a missing context fails at the first helper.
                val context3 = this.componentHolder.singletonComponentImpl.contextHolder.context
                Preconditions.checkNotNullFromProvides(context3)
                val resourceFetcher = ResourceFetcher(context3, 3)
                val singletonComponentImpl2 = this.componentHolder.singletonComponentImpl
                val context4 = singletonComponentImpl2.contextHolder.context
                Preconditions.checkNotNullFromProvides(context4)
                val connectivityChecker = ConnectivityChecker(context4)
                val context5 = singletonComponentImpl2.contextHolder.context
                Preconditions.checkNotNullFromProvides(context5)
                val codecFactory2 = ContextCodecFactory(context5, 2)
                val context6 = singletonComponentImpl2.contextHolder.context
                Preconditions.checkNotNullFromProvides(context6)
                val configHolder = ConfigHolder(context6, 3)
                // The argument order is fixed: resource fetcher, connectivity checker, codec
                // factory, then config holder.
                TunnelRepository(resourceFetcher, connectivityChecker, codecFactory2, configHolder) as T
            }
            else -> throw AssertionError(this.id)
        }
    }
}
