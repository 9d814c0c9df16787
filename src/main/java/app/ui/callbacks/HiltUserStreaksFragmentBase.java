/*
 * Attaches a Fragment to its Hilt fragment component and gives a UserStreaksFragment its streaks
 * adapter. The wrapper is made once on first attach or getContext call, and inject runs once
 * behind the injected flag. The adapter is built new per fragment instance over a repository that
 * StreaksDBProvider makes from the singleton component's held context. Any subclass other than
 * UserStreaksFragment fails injection with ClassCastException.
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import adapter.UserStreaksAdapter;
import com.example.safevpn.data.local.streaks.StreaksDBProvider;
import com.example.safevpn.ui.fragment.UserStreaksFragment;

import di.FragmentComponentImpl;

/**
 * Same attach and injection scheme as HiltCountryServersFragmentBase, built on Fragment and
 * injecting the streaks adapter (over the streaks repository) into a UserStreaksFragment.
 */
public abstract class HiltUserStreaksFragmentBase extends Fragment implements GeneratedComponentManager {
  public ViewComponentManager.FragmentContextWrapper contextWrapper;
  /**
   * Holds whether Hilt's get-context fix is disabled; when true, getContext returns the wrapper
   * even after detach.
   */
  public boolean contextInjected;
  /**
   * Volatile so the manager built under componentLock is seen complete by threads reading it
   * without the lock.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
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
    // super first: the wrapper reads super.getContext(), which stays null until the fragment is
    // attached.
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper currentWrapper = this.contextWrapper;
    // A repeated attach must be to the wrapper's own activity; any other throws
    // IllegalStateException, since the component belongs to the first host.
    Preconditions.checkState(currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    // Checked outside and inside the lock, so one manager is made and later calls avoid locking.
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
    // Null when detached and the fix is enabled; otherwise the wrapper, built on first need.
    if (super.getContext() == null && !this.contextInjected) {
      return null;
    }
    initContextWrapper();
    return this.contextWrapper;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /** Runs from both onAttach overloads, at most once. */
  public final void inject() {
    if (!this.injected) {
      this.injected = true;
      // The repository is built from the application context held by the singleton component, not
      // from this fragment's wrapper.
      FragmentComponentImpl component = (FragmentComponentImpl) generatedComponent();
      ((UserStreaksFragment) this).userStreaksAdapter = new UserStreaksAdapter(StreaksDBProvider.INSTANCE.repository(component.singletonComponent.contextHolder.getContext()));
    }
  }
}
