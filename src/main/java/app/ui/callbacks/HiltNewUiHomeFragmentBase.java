/*
 * Hooks a ServerListFragment subclass into Hilt dependency injection for the newer home screen.
 * Each onAttach overload first wraps the host context in a FragmentContextWrapper and then injects
 * a SharedPreference into the preferences field of the NewUiHomeFragment subclass. The component
 * manager is built lazily by generatedComponent and reused. getContext, the layout inflater and
 * the view model factory all go through the wrapper or the component.
 */
package app.ui.callbacks;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.servers.ServerListFragment;
import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.NewUiHomeFragment;
import di.FragmentComponentImpl;

public abstract class HiltNewUiHomeFragmentBase extends ServerListFragment implements GeneratedComponentManager {

    /**
     * Assigned once in initContextWrapper and not cleared here; onAttach(Activity) uses it to spot
     * attachment to a second activity.
     */
    public ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile lets the double-checked locking in generatedComponent hand a fully built manager to
     * other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();


    /**
     * Makes injectMembers a one-time step however many times onAttach runs.
     */
    public boolean injected = false;
    /**
     * Computed along with the wrapper; when true, getContext still returns the wrapper after the
     * host context becomes null.
     */
    public boolean contextReady;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectMembers();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach must target the activity behind the existing wrapper; a different one
        // fails with this message.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectMembers();
    }

    @Override
    public final Object generatedComponent() {
        // Lazily created with double-checked locking
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Example: not attached and contextReady false gives null; after attach the wrapper
        // replaces the raw host context.
        if (super.getContext() == null && !contextReady) {
            return null;
        }

        initContextWrapper();

        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is wrapped so this fragment's Hilt view models can be created,
        // with that factory as fallback.
        return DefaultViewModelFactories.getFragmentFactory(this,  super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the fragment's wrapper as their context and can reach this
        // fragment's component through it.
        return inflater.cloneInContext(
            (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectMembers() {
        // Field injection runs once per instance
        if (!injected) {
            // Flagged before the component lookup, so a later attach does not repeat injection.
            injected = true;
            NewUiHomeFragmentEntryPoint newUiHomeFragmentEntryPoint = (NewUiHomeFragmentEntryPoint) generatedComponent();
            NewUiHomeFragment cast = ((NewUiHomeFragment) this);
            // Unlike the other bases, the target field here is preferences; the cast of this
            // requires the instance to be a NewUiHomeFragment.
            cast.preferences = (SharedPreference) ((FragmentComponentImpl) newUiHomeFragmentEntryPoint).singletonComponent.sharedPreferenceProvider.get();
        }
    }
}
