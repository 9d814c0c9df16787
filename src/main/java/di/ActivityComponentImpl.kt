/*
 * One instance serves each activity. ActivityRetainedComponentImpl's builder creates it and passes
 * down the singleton component. It builds a FragmentComponentImpl for each fragment, and a
 * view-model factory whose per-view-model components are ComponentHolder instances on that same
 * singleton component.
 */
package di

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * The component of one activity: makes the fragment components and the view-model factory that
 * Hilt's activity and fragment bases ask for.
 */
class ActivityComponentImpl(
    @JvmField val singleton: SingletonComponentImpl,
    @JvmField val retained: ActivityRetainedComponentImpl,
    @JvmField val activity: Activity
) : ActivityComponent, GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint {

    /**
     * Each call returns a new builder. fragment() must be called before build(), because build()
     * asserts the stored fragment with !! and throws NullPointerException if it was never set.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder {
            this.fragment = fragment
            return this
        }

        override fun build(): FragmentComponent =
            FragmentComponentImpl(singleton, this@ActivityComponentImpl, fragment!!)
    }

    /**
     * Each call makes a new factory from ComponentHolder's full key set. Fragments reach it
     * through FragmentComponentImpl, which delegates here.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            ComponentHolder.viewModelKeys(),
            object : ViewModelComponentBuilder {
                var handle: SavedStateHandle? = null

                override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
                    this.handle = handle
                    return this
                }

                // The lifecycle is not kept, so the view-model component is built only from the
                // singleton component and the saved-state handle.
                override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

                // handle stays null if savedStateHandle() was not called first, and
                // ComponentHolder takes a nullable handle.
                override fun build(): ViewModelComponent = ComponentHolder(singleton, handle)
            }
        )
}
