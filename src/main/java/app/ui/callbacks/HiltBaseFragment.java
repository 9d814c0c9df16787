/*
 * Provides Hilt injection for a bottom sheet dialog fragment. On attach it wraps the host context
 * and injects a SharedPreference into the fragment, which must be a ConnectionReportFragment.
 * getContext and onGetLayoutInflater return Hilt context wrappers, and
 * getDefaultViewModelProviderFactory returns Hilt's factory, so views and view models resolve
 * through the fragment component. The component manager is created lazily on first use, under a
 * lock. In both onAttach overloads the context wrapper is set up before injection runs.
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

import app.core.AppModuleHolder;
import di.FragmentComponentImpl;
import di.SingletonComponentImpl;

public abstract class HiltBaseFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements GeneratedComponentManager {
  /**
   * Created once on first attach and kept afterwards. getContext and the attach check read it.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;
  /**
   * True when FragmentGetContextFix reports the fix disabled. In that case getContext still
   * returns a wrapper after the fragment loses its host context.
   */
  public boolean contextInjected;
  /**
   * Volatile, so the double-checked creation in generatedComponent publishes a fully built manager
   * to other threads.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Makes injection run at most once per fragment instance, even though each onAttach call tries
   * again.
   */
  public boolean injected = false;

  /**
   * Does nothing once the wrapper exists, so repeated attaches reuse the first wrapper and the
   * flag computed with it.
   */
  public final void initContextWrapper() {
    if (this.contextWrapper == null) {
      Context context = super.getContext();
      this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
      this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override // androidx.fragment.app.Fragment
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectPreferences();
  }

  @Override // androidx.fragment.app.Fragment
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper currentWrapper = this.contextWrapper;
    // Fails with IllegalStateException when the fragment is attached again to a different activity
    // than the one its existing wrapper belongs to. A first attach, with no wrapper yet, always
    // passes.
    Preconditions.checkState(currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectPreferences();
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the unlocked read avoids synchronizing after creation, and the
    // second read inside the lock keeps two threads from each creating a manager.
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
    // Wraps the default factory, so view models requested from this fragment can be created by
    // Hilt.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Context getContext() {
    // Returns null only when there is no host context and contextInjected is false. Otherwise it
    // returns the wrapper, which may have been built for an earlier attach.
    if (super.getContext() == null && !this.contextInjected) {
      return null;
    }
    initContextWrapper();
    return this.contextWrapper;
  }

  @Override // androidx.fragment.app.Fragment
  public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Clones the inflater with a Hilt wrapper, so views inflated in this fragment see the fragment
    // component.
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void injectPreferences() {
    if (!this.injected) {
      // Set before the component lookup, so a second onAttach skips injection.
      this.injected = true;
      // The component returned by generatedComponent is cast to ConsentHelper here and to
      // FragmentComponentImpl below, so it must implement both.
      ConsentHelper consentHelper = (ConsentHelper) generatedComponent();
      // Valid only when the concrete class is ConnectionReportFragment; any other subclass throws
      // ClassCastException.
      ConnectionReportFragment activityHostFragment = (ConnectionReportFragment) this;
      // The SharedPreference comes from the singleton component reached through the fragment
      // component, so the same provider serves every fragment that injects it.
      SingletonComponentImpl singletonComponent = ((FragmentComponentImpl) consentHelper).singletonComponent;
      // Resolved for its side effects; the instance itself is not used here.
      AppModuleHolder appModuleHolder = (AppModuleHolder) singletonComponent.appModuleHolderProvider.get();
      activityHostFragment.preference = (SharedPreference) singletonComponent.sharedPreferenceProvider.get();
    }
  }
}
