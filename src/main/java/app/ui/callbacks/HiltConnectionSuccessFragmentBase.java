/*
 * Adds the same Hilt injection steps to a ServerListFragment subclass. Those steps are the context
 * wrapper on attach, a lazily created component manager, and Hilt-aware getContext, inflater and
 * view model factory. On first attach, injectPreferences reads the singleton component's
 * SharedPreference provider and stores the result in the preference field. The concrete fragment
 * must be a ConnectionSuccessFragment, and the component must be both a
 * ConnectionSuccessFragmentInjector and a FragmentComponentImpl.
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

import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment;

import app.servers.ServerListFragment;
import di.FragmentComponentImpl;

public abstract class HiltConnectionSuccessFragmentBase extends ServerListFragment implements GeneratedComponentManager {
  /**
   * Built once, on the first attach or the first getContext call that has a host context, and
   * reused afterwards.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;
  public boolean contextInjected;
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Guards injectPreferences so both onAttach overloads together inject only once.
   */
  public boolean injected = false;

  public final void initContextWrapper() {
    if (this.contextWrapper == null) {
      Context context = super.getContext();
      this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
      this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectPreferences();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper currentWrapper = this.contextWrapper;
    // Rejects an attach to a different activity from the one the existing wrapper was built for.
    // The first attach passes because no wrapper exists yet.
    Preconditions.checkState(currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectPreferences();
  }

  @Override
  public final Object generatedComponent() {
    // The component manager is built lazily, and only one thread creates it, because of the lock
    // and the second null check.
    if (this.componentManager == null) {
      synchronized (this.componentLock) {
        if (this.componentManager == null) {
          this.componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return this.componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Context getContext() {
    // Mirrors the host rule: null is returned only when detached and contextInjected is false.
    if (super.getContext() == null && !this.contextInjected) {
      return null;
    }
    initContextWrapper();
    return this.contextWrapper;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Gives inflated views a context tied to this fragment's component.
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void injectPreferences() {
    if (!this.injected) {
      // Set before the lookup, so later onAttach calls do nothing.
      this.injected = true;
      // The next line casts this to ConnectionSuccessFragment and the component to
      // FragmentComponentImpl. Either cast throws ClassCastException if the runtime type differs.
      ConnectionSuccessFragmentInjector injector = (ConnectionSuccessFragmentInjector) generatedComponent();
      ((ConnectionSuccessFragment) this).preference = (SharedPreference) ((FragmentComponentImpl) injector).singletonComponent.sharedPreferenceProvider.get();
    }
  }
}
