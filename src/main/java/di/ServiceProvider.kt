/*
 * Builds the app's singleton-scoped objects: each ServiceProvider is bound to one integer id, and
 * get() switches on that id to construct the matching object. Each case gets its inputs from
 * sibling provider fields on SingletonComponentImpl instead of building them inline. Whether
 * objects such as the Room databases, Retrofit services and repositories are shared therefore
 * depends on how those fields are set up. Every read of the application context goes through
 * contextHolder and is null-checked before anything is built from it.
 */
package di

import sessions.GetAllSessionsUseCase
import androidx.room.Room
import app.core.AppModuleHolder
import chatapi.ChatAIApi
import chatdomain.ChatAIRepository
import chatstate.ChatStateManager
import dagger.internal.Preconditions
import com.example.safevpn.core.referral.data.ReferralAPI
import com.example.safevpn.core.speedtest.domain.repository.SpeedTestRepo
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.local.ai_chat.AIChatDB
import com.example.safevpn.data.local.ai_chat.AIChatDao
import com.example.safevpn.data.local.search.SearchDB
import com.example.safevpn.data.local.search.SearchDao
import com.example.safevpn.data.repository.ChatRepositoryImpl
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import com.example.safevpn.data.repository.SafeSearchRepositoryImpl
import chatinsert.InsertLocalChatUseCase
import localchat.GetLocalChatUseCase
import java.util.concurrent.TimeUnit
import sessionmanage.ManageParticularSessionUseCase
import okhttp3.OkHttpClient
import dagger.internal.Provider
import referral.ReferralRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.speedtest2.HostPinger
import app.speedtest2.ServerLoader
import speedtestapi.SpeedTestServices
import speedtestdata.SpeedTestApiClient
import chat.usecase.ChatAIUseCase
import chat.usecase.LocalChatUseCases

// Supplies the singleton-scoped bindings, picked by id.
class ServiceProvider<T>(
    @JvmField val singletonComponentImpl: SingletonComponentImpl,
    @JvmField val id: Int
) : Provider<T> {

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        // Ids 0 to 18 are handled; any other id means the provider was wired wrongly, and the
        // AssertionError carries that id.
        return when (this.id) {
            0 -> {
                val context = this.singletonComponentImpl.contextHolder.context
                // checkNotNullFromProvides throws if the holder has no context yet, so the
                // preference wrapper is never created around a null context.
                Preconditions.checkNotNullFromProvides(context)
                SharedPreference(context) as T
            }
            // A new AppModuleHolder is returned on each call, with its context field set before it
            // is handed out.
            1 -> {
                val context2 = this.singletonComponentImpl.contextHolder.context
                Preconditions.checkNotNullFromProvides(context2)
                // The preference is resolved, but the holder only keeps the context.
                this.singletonComponentImpl.sharedPreferenceProvider.get() as SharedPreference
                val holder = AppModuleHolder()
                holder.context = context2
                holder as T
            }
            2 -> ChatAIUseCase(this.singletonComponentImpl.chatAIRepositoryProvider.get() as ChatAIRepository) as T
            3 -> ChatRepositoryImpl(this.singletonComponentImpl.chatAIApiProvider.get() as ChatAIApi) as T
            4 -> {
                // The chat client waits 60 seconds each to connect, read and write. The base URL
                // comes from the system property safevpn.api.chat when it is set, otherwise from
                // the default. Retrofit rejects a base URL that does not end in "/", so an
                // override must keep the trailing slash.
                val chatAIApi = Retrofit.Builder().baseUrl(System.getProperty("safevpn.api.chat", "https://chat.api.example/")).addConverterFactory(GsonConverterFactory.create()).client(OkHttpClient().newBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build()).build().create(ChatAIApi::class.java)
                Preconditions.checkNotNullFromProvides(chatAIApi)
                chatAIApi as T
            }
            // localChatRepositoryProvider.get() is called separately for each of the four use
            // cases, so they only share one repository if that provider returns a cached instance.
            5 -> LocalChatUseCases(GetLocalChatUseCase(this.singletonComponentImpl.localChatRepositoryProvider.get() as LocalChatRepositoryImpl), InsertLocalChatUseCase(this.singletonComponentImpl.localChatRepositoryProvider.get() as LocalChatRepositoryImpl), GetAllSessionsUseCase(this.singletonComponentImpl.localChatRepositoryProvider.get() as LocalChatRepositoryImpl), ManageParticularSessionUseCase(this.singletonComponentImpl.localChatRepositoryProvider.get() as LocalChatRepositoryImpl)) as T
            6 -> LocalChatRepositoryImpl(this.singletonComponentImpl.aIChatDaoProvider.get() as AIChatDao) as T
            7 -> {
                // The DAO is taken from whatever database instance the database provider returns,
                // so it is tied to that database's lifetime.
                val aiChatDao = (this.singletonComponentImpl.aIChatDBProvider.get() as AIChatDB).aiChatDao()
                Preconditions.checkNotNullFromProvides(aiChatDao)
                aiChatDao as T
            }
            8 -> {
                val context3 = this.singletonComponentImpl.contextHolder.context
                Preconditions.checkNotNullFromProvides(context3)
                // Each call makes a new Room builder for the database file "ai_chat_db". Room
                // opens the file lazily, on first access, not at build time.
                Room.databaseBuilder(context3, AIChatDB::class.java, "ai_chat_db").build() as T
            }
            9 -> ReferralRepository(this.singletonComponentImpl.referralAPIProvider.get() as ReferralAPI) as T
            10 -> {
                // No custom OkHttp client is set here, so the default timeouts apply. An override
                // through safevpn.api.referral must also end in "/".
                val referralAPI = Retrofit.Builder().baseUrl(System.getProperty("safevpn.api.referral", "https://referral.api.example/api/")).addConverterFactory(GsonConverterFactory.create()).build().create(ReferralAPI::class.java)
                Preconditions.checkNotNullFromProvides(referralAPI)
                referralAPI as T
            }
            11 -> SafeSearchRepositoryImpl(this.singletonComponentImpl.searchDaoProvider.get() as SearchDao) as T
            12 -> {
                // The search DAO comes from the separate database bound to searchDBProvider, not
                // from the chat database.
                val searchDao = (this.singletonComponentImpl.searchDBProvider.get() as SearchDB).searchDao()
                Preconditions.checkNotNullFromProvides(searchDao)
                searchDao as T
            }
            13 -> {
                val context4 = this.singletonComponentImpl.contextHolder.context
                Preconditions.checkNotNullFromProvides(context4)
                // The "search_db" file is kept apart from "ai_chat_db", so search data and chat
                // data live in different Room databases.
                Room.databaseBuilder(context4, SearchDB::class.java, "search_db").build() as T
            }
            14 -> ChatStateManager() as T
            15 -> ServerLoader(this.singletonComponentImpl.speedTestRepoProvider.get() as SpeedTestRepo) as T
            16 -> SpeedTestApiClient(this.singletonComponentImpl.speedTestServicesProvider.get() as SpeedTestServices) as T
            17 -> {
                // The speed-test service base URL can be overridden with safevpn.api.speedtest
                // and, like the others, must end in "/".
                val speedTestServices = Retrofit.Builder().baseUrl(System.getProperty("safevpn.api.speedtest", "https://www.speedtest.net/")).addConverterFactory(GsonConverterFactory.create()).build().create(SpeedTestServices::class.java)
                Preconditions.checkNotNullFromProvides(speedTestServices)
                speedTestServices as T
            }
            18 -> HostPinger() as T
            else -> throw AssertionError(this.id)
        }
    }
}
