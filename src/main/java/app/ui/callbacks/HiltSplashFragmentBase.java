/*
 * Attaches SplashFragment, on top of BaseFragment, to its Hilt fragment component and sets its
 * preference field from the singleton provider. Unlike the other bases, only onAttach(Context) is
 * overridden: it builds the wrapper inline and injects once, with no activity check and no
 * get-context flag. The component is cast both to SplashFragmentEntryPoint and to
 * FragmentComponentImpl, so it must be both.
 */
package app.ui.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.SplashFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import di.FragmentComponentImpl;
import fragments.BaseFragment;

/**
 * Hilt's base of SplashFragment, in the pattern of the other fragment bases: it wraps the context
 * and injects the preferences from the fragment component on attach.
 */
public abstract class HiltSplashFragmentBase extends BaseFragment implements GeneratedComponentManager {
    /**
     * Set on the first attach and kept, since a later attach skips rebuilding it.
     */
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Keeps injection to one run per instance even if the fragment is attached again.
     */
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // Runs first so super.getContext() is non-null when the wrapper is built from it.
        super.onAttach(context);
        if (componentContext == null) {
            componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
        if (!injected) {
            injected = true;
            SplashFragmentEntryPoint entryPoint = (SplashFragmentEntryPoint) generatedComponent();
            ((SplashFragment) this).preference = (SharedPreference) ((FragmentComponentImpl) entryPoint).singletonComponent.sharedPreferenceProvider.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the lock is taken only until the manager exists, and only one
        // is ever created.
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
        // No flag here: once detached this is always null, and while attached it is the wrapper
        // from onAttach.
        return super.getContext() == null ? null : componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning over a new wrapper lets inflated views reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
