/*
 * Supplies Hilt dependency injection for a fragment that must be a TunnelFragment. On attach it
 * builds a wrapped context, checks that the instance is not being reattached to a different
 * activity, and requests the generated component once, guarded by the injected flag. The component
 * manager is created lazily under a lock. getContext, the layout inflater and the default
 * ViewModel factory all route through Hilt, so injected views and ViewModels see this fragment's
 * component.
 */
package app.ui.callbacks;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


import com.example.safevpn.ui.fragment.TunnelFragment;

public abstract class HiltBaseFragment2 extends Fragment implements GeneratedComponentManager {
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public final Object componentLock = new Object();
    public volatile FragmentComponentManager componentManager;
    public boolean contextFixed;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // The framework's onAttach(Context) can call onAttach(Activity) during the same attach, so
        // the injected flag keeps the injection step to one run.
        if (!injected) {
            injected = true;
            // Both casts are preconditions: the component must implement TunnelFragmentInjector
            // and the concrete subclass must be TunnelFragment, or a ClassCastException is thrown.
            TunnelFragmentInjector injector = (TunnelFragmentInjector) generatedComponent();
            TunnelFragment fragment = (TunnelFragment) this;
            injector.getClass();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws IllegalStateException when an existing wrapper belongs to a different activity,
        // which happens only if the same fragment instance is attached to a second activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        initContextWrapper();
        if (!injected) {
            injected = true;
            TunnelFragmentInjector injector = (TunnelFragmentInjector) generatedComponent();
            TunnelFragment fragment = (TunnelFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built manager, and the lock keeps two threads from each creating one.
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
        // Built once per fragment instance; the flag is read from the same base context at that
        // moment and never updated afterwards.
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Once the base context is gone, this returns null while the flag is false, and the
        // existing wrapper otherwise.
        if (super.getContext() == null && !contextFixed) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a Hilt context wrapper so views inflated by this fragment can
        // be injected from the fragment's component.
        return baseLayoutInflater.cloneInContext(
                (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    public boolean injected = false;
}
