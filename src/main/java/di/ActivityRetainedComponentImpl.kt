/*
 * Sits between the singleton component and each activity component. Its builder hands every
 * ActivityComponentImpl the singleton component and this retained component. It also owns one
 * retained lifecycle object, which it gives out to anyone who asks.
 */
package di

import android.app.Activity
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent

/** Lives as long as an activity across configuration changes; makes its activity components. */
class ActivityRetainedComponentImpl(
    @JvmField val singletonComponentImpl: SingletonComponentImpl,
    @JvmField val savedStateHandleHolder: SavedStateHandleHolder
) : ActivityRetainedComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    /**
     * This object is created once for each retained component, so every call to
     * getActivityRetainedLifecycle returns this same instance.
     */
    private val lifecycle = RetainedLifecycleImpl()

    /**
     * Each call returns a fresh builder. activity() must come before build(), whose !! throws
     * NullPointerException when no activity was set.
     */
    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder {
            this.activity = activity
            return this
        }

        override fun build(): ActivityComponent =
            ActivityComponentImpl(singletonComponentImpl, this@ActivityRetainedComponentImpl, activity!!)
    }

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle
}
