/*
 * Hooks the fragment into Hilt. On attach, ensureContext builds a wrapped Context once, and
 * injectFragment fills the subclass's preferences from the singleton component. That component is
 * reached through generatedComponent, which lazily creates one FragmentComponentManager.
 * getContext and onGetLayoutInflater then hand out the wrapper instead of the plain host context,
 * and the ViewModel factory goes through Hilt. A fragment may only attach to one activity.
 */
package app.premium;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import di.FragmentComponentImpl;
import app.servers.ServerListFragment;

import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.premium.SixthPremiumFragment;

public abstract class SixthPremiumFragmentBase extends ServerListFragment
    implements GeneratedComponentManager {
  public ViewComponentManager.FragmentContextWrapper fragmentContext;

  public boolean contextAttached;

  /**
   * Volatile so the unlocked check in generatedComponent sees a manager fully built by another
   * thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    // super.onAttach(context) may also run the Activity overload; the null and flag guards make
    // the second pass a no-op.
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper componentContextWrapper = fragmentContext;
    // A wrapper from an earlier attach must resolve to this same activity, or checkState fails;
    // the first attach has no wrapper and passes.
    Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, 
          "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null only when there is no host context and contextAttached is false; otherwise
    // returns the lazily built wrapper.
    if (super.getContext() == null && !contextAttached) {
      return null;
    }
    ensureContext();
    return fragmentContext;
  }

  public final void ensureContext() {
    if (fragmentContext == null) {
      fragmentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the fragment's dependencies only once.
  public final void injectFragment() {
    // The flag is set first, so the second onAttach pass skips the lookup.
    if (!injected) {
      injected = true;
      // The component must be both this type and FragmentComponentImpl, and this must be a
      // SixthPremiumFragment, or a cast throws ClassCastException.
      SixthPremiumComponent component = (SixthPremiumComponent) generatedComponent();
      ((SixthPremiumFragment) this).preferences =
          (SharedPreference) ((FragmentComponentImpl) component).singletonComponent.sharedPreferenceProvider.get();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
