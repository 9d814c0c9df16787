/*
 * The root of the component tree, built from a Context. It creates lazy providers for the app's
 * shared services. Its retained-component builder starts the chain that leads to the activity,
 * fragment and view-model components, and each of those keeps a reference back to this object to
 * read the providers.
 */
package di

import android.content.Context
import app.core.AppModuleHolder
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/**
 * The application's component. Each binding of [ServiceProvider] is made once, on first use, and
 * shared; the activity, fragment and view-model components below reach them through this one.
 */
class SingletonComponentImpl(context: Context) : SingletonComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /**
     * Set up during construction, before any provider field, with the context this component was
     * made with.
     */
    @JvmField val contextHolder = AppModuleHolder().also { it.context = context }

    /**
     * Each id picks a case in ServiceProvider, so the number, not the field name, decides what a
     * provider yields. Ids run from 0 to 18, and moving one means moving its match there too.
     */
    @JvmField val sharedPreferenceProvider: Provider<Any> = binding(0)
    @JvmField val appModuleHolderProvider: Provider<Any> = binding(1)
    @JvmField val chatAIUseCaseProvider: Provider<Any> = binding(2)
    @JvmField val chatAIRepositoryProvider: Provider<Any> = binding(3)
    @JvmField val chatAIApiProvider: Provider<Any> = binding(4)
    @JvmField val localChatUseCasesProvider: Provider<Any> = binding(5)
    @JvmField val localChatRepositoryProvider: Provider<Any> = binding(6)
    @JvmField val aIChatDaoProvider: Provider<Any> = binding(7)
    @JvmField val aIChatDBProvider: Provider<Any> = binding(8)
    @JvmField val referralRepositoryProvider: Provider<Any> = binding(9)
    @JvmField val referralAPIProvider: Provider<Any> = binding(10)
    @JvmField val safeSearchRepositoryProvider: Provider<Any> = binding(11)
    @JvmField val searchDaoProvider: Provider<Any> = binding(12)
    @JvmField val searchDBProvider: Provider<Any> = binding(13)
    @JvmField val chatStateManagerProvider: Provider<Any> = binding(14)
    @JvmField val serverLoaderProvider: Provider<Any> = binding(15)
    @JvmField val speedTestRepoProvider: Provider<Any> = binding(16)
    @JvmField val speedTestServicesProvider: Provider<Any> = binding(17)
    @JvmField val hostPingerProvider: Provider<Any> = binding(18)

    /**
     * DoubleCheck builds the service on the first get() and caches it, so each id yields one
     * shared instance. Because this object is passed out while later fields are still null, a
     * get() during construction would find those providers unset.
     */
    private fun binding(id: Int): Provider<Any> = DoubleCheck.provider<Any>(ServiceProvider<Any>(this, id))

    /**
     * Each call returns a fresh builder. savedStateHandleHolder() must come before build(), since
     * holder!! throws NullPointerException when no holder was set.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        object : ActivityRetainedComponentBuilder {
            var holder: SavedStateHandleHolder? = null

            override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder {
                this.holder = holder
                return this
            }

            override fun build(): ActivityRetainedComponent =
                ActivityRetainedComponentImpl(this@SingletonComponentImpl, holder!!)
        }

    // No flag is set, so Hilt fragments keep the library's default getContext behaviour.
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
