/*
 * Base for the referral rewards screen that gives it a dependency component and a wrapped context,
 * so injected objects and view models come from that component. On attach, initComponentContext
 * builds the wrapper once, and injectFields then fills the fragment's adapter and preference from
 * the singleton component. The component manager is created lazily under componentLock, and
 * getContext hands out the same wrapper afterwards. onGetLayoutInflater wraps the inflater
 * separately on every call.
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

import app.referral.ui.ReferralRewardsAdapter;

import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment;


import di.FragmentComponentImpl;
import di.SingletonComponentImpl;

import app.servers.ServerListFragment;

public abstract class HiltReferralRewardsFragment extends ServerListFragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager generatedComponent;
    /**
     * Result of the context-fix flag check; when true, getContext returns the wrapper even without
     * a base context.
     */
    public boolean injected;
    /**
     * Ensures fields are filled once, whichever onAttach overload runs first.
     */
    public boolean injectionDone;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public final Object componentLock;

    public HiltReferralRewardsFragment() {
        this.componentLock = new Object();
        this.injected = false;
        this.injectionDone = false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initComponentContext();
        this.injectFields();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
        // A second attach is only allowed to the activity found behind the existing wrapper;
        // otherwise checkState throws with the retained-fragment message.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        this.injectFields();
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
        // Returns null before attach (or after detach) unless the flag was set, so no wrapper is
        // ever built over a null context.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        this.initComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // A new wrapper is made per call around the given inflater; componentContext is not reused
        // here.
        return layoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            // The wrapper and flag are fixed by the first call, so a context seen later does not
            // replace them.
            this.componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectFields() {
        if (!this.injectionDone) {
            // Marked done first so a repeated attach does not build a second adapter.
            this.injectionDone = true;
            ReferralRewardsFragment_GeneratedInjector injector =
                    (ReferralRewardsFragment_GeneratedInjector) this.generatedComponent();
            ReferralRewardsFragment fragment = (ReferralRewardsFragment) this;
            FragmentComponentImpl fragmentComponent = (FragmentComponentImpl) injector;
            // The adapter is built here rather than taken from the component, and it gets its
            // preference before the fragment receives it.
            ReferralRewardsAdapter adapter = new ReferralRewardsAdapter();
            SingletonComponentImpl singletonComponent = fragmentComponent.singletonComponent;
            // sharedPreferenceProvider.get() is called twice, once for the adapter and once for
            // the fragment; whether both receive one instance depends on that provider.
            adapter.preference = (SharedPreference) singletonComponent.sharedPreferenceProvider.get();
            fragment.adapter = adapter;
            fragment.preference = (SharedPreference) singletonComponent.sharedPreferenceProvider.get();
        }
    }
}
