/*
 * Attaches a plain Fragment to its Hilt fragment component and fills SettingsFragment's
 * preferences field from the singleton provider. Either onAttach overload builds the context
 * wrapper once and then injects at most once. getContext and onGetLayoutInflater return wrappers,
 * so code and views inside the fragment reach the same component. A subclass other than
 * SettingsFragment makes injection throw ClassCastException.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.SettingsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import di.FragmentComponentImpl;

/**
 * Hilt base of SettingsFragment: attaches the fragment component and injects the preferences once;
 * injection casts this to SettingsFragment.
 */
public abstract class HiltSettingsFragmentBase extends androidx.fragment.app.Fragment implements GeneratedComponentManager {
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Holds whether Hilt's get-context fix is disabled; when true, getContext still returns the
     * wrapper after the fragment detaches.
     */
    public boolean contextFixed;
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // The attach must come first: the wrapper is built from super.getContext(), which is null
        // before attachment.
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach must be to the activity the wrapper already belongs to; otherwise
        // IllegalStateException is thrown rather than keeping a component bound to the old host.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public final Object generatedComponent() {
        // Checked twice so that only the first callers take the lock and only one manager is ever
        // created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Detached and with the fix enabled, this gives null; otherwise it lazily builds and
        // returns the wrapper.
        if (super.getContext() == null && !contextFixed) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here see a wrapper over this inflater, which lets them resolve the
        // fragment's component.
        return inflater.cloneInContext(
                (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void inject() {
        // Set before the lookup, so a failing lookup is not retried on a later attach.
        if (!injected) {
            injected = true;
            FragmentComponentImpl component = (FragmentComponentImpl) generatedComponent();
            ((SettingsFragment) this).preferences = (SharedPreference) component.singletonComponent.sharedPreferenceProvider.get();
        }
    }
}
