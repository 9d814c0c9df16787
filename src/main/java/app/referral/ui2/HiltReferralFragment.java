/*
 * Base for the referral screen that gives it a dependency component and a wrapped context, so
 * injected objects and view models come from that component. On attach, initComponentContext
 * builds the wrapper once, and then injectFragment resolves the component and sets the referral
 * fragment's preference field once. The component manager is created lazily under componentLock.
 * getContext reuses the wrapper, while onGetLayoutInflater builds its own wrapper over the
 * inflater. Before attach, getContext returns null unless the injected flag is already true.
 */
package app.referral.ui2;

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

import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.referral.ReferralFragment;


import di.FragmentComponentImpl;

import app.servers.ServerListFragment;

public abstract class HiltReferralFragment extends ServerListFragment implements GeneratedComponentManager {
    /**
     * Created on the first generatedComponent call; volatile so the unlocked null check in the
     * double-checked lock only sees a fully built manager.
     */
    public volatile FragmentComponentManager generatedComponent;
    /**
     * Holds the result of the context-fix flag check; when true, getContext keeps returning the
     * wrapper even after the base context is gone.
     */
    public boolean injected;
    /**
     * Guards injectFragment so the preference is assigned once, even though either onAttach
     * overload may run.
     */
    public boolean injectionDone;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public final Object componentLock;

    public HiltReferralFragment() {
        this.componentLock = new Object();
        this.injected = false;
        this.injectionDone = false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initComponentContext();
        injectFragment();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
        // Rejects a second attach to a different activity, because the wrapper kept from the first
        // attach would still point at the old one.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        injectFragment();
    }

    @Override
    public final Object generatedComponent() {
        if (this.generatedComponent == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponent == null) {
                    this.generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponent.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Without a base context and with the flag false, null is returned rather than building a
        // wrapper over a null context.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        this.initComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models requested by this fragment are built through
        // the dependency component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Each call creates a fresh wrapper over the inflater passed in, separate from
        // componentContext.
        return layoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final void initComponentContext() {
        // Only the first call creates the wrapper and reads the flag; later calls keep both, which
        // is why onAttach(Activity) checks the activity first.
        if (this.componentContext == null) {
            this.componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectFragment() {
        if (!this.injectionDone) {
            // Set before the component is resolved, so any later attach call skips this block.
            this.injectionDone = true;
            // The same component object is cast to the injector type and to FragmentComponentImpl,
            // whose singleton component supplies the preference.
            ReferralFragment_GeneratedInjector injector = (ReferralFragment_GeneratedInjector) this.generatedComponent();
            ((ReferralFragment) this).preference =
                    (SharedPreference) ((FragmentComponentImpl) injector).singletonComponent.sharedPreferenceProvider.get();
        }
    }
}
