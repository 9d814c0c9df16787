/*
 * Lets the Iap4, Iap5 and Iap6 paywall fragments take part in Hilt injection. Either onAttach
 * overload first calls ensureContext, which wraps the attached context once, and then
 * injectFragment, which reads SharedPreference from the singleton component behind
 * generatedComponent and stores it on the concrete paywall. getContext and onGetLayoutInflater
 * hand out the wrapped context, so the fragment and the views it inflates resolve against it. The
 * component manager is built lazily on its first request and shared from then on.
 */
package app.iap;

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

import app.servers.ServerListFragment;
import di.FragmentComponentImpl;

import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.iap.Iap4Fragment;
import com.example.safevpn.ui.fragment.iap.Iap5Fragment;
import com.example.safevpn.ui.fragment.iap.Iap6Fragment;

/**
 * The Hilt base of the paywalls Iap4Fragment and Iap6Fragment (and, through
 * IapFragmentVariantBase, Iap5Fragment): on attach it wraps the context and injects the
 * fragment's SharedPreference from the singleton component.
 */
public abstract class IapFragmentBase extends ServerListFragment implements GeneratedComponentManager {
  /**
   * Made once in ensureContext; getContext returns this same wrapper from then on.
   */
  public ViewComponentManager.FragmentContextWrapper fragmentContext;

  /**
   * Taken from FragmentGetContextFix: when true, getContext keeps returning the wrapper even after
   * the base context is gone.
   */
  public boolean contextAttached;

  /**
   * volatile so that the unlocked first check in generatedComponent sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Set before the component lookup, so a second onAttach call skips injection.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // A first attach, with no wrapper yet, always passes; a later attach must come from the same
    // activity the wrapper was built on.
    Preconditions.checkState(fragmentContext == null || FragmentComponentManager.findActivity(fragmentContext) == activity,
          "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Second check under the lock, so two threads that both pass the first check still build
        // only one manager.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    if (super.getContext() == null && !contextAttached) {
      return null;
    }
    ensureContext();
    return fragmentContext;
  }

  public final void ensureContext() {
    if (fragmentContext == null) {
      // Wraps super.getContext(), not this class's getContext, which calls back into
      // ensureContext.
      fragmentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the fragment's dependencies only once.
  public final void injectFragment() {
    if (!injected) {
      injected = true;
      // Goes through generatedComponent, so the component manager exists before injection reads
      // from it.
      SharedPreference preferences =
          (SharedPreference) ((FragmentComponentImpl) generatedComponent()).singletonComponent.sharedPreferenceProvider.get();
      if (this instanceof Iap4Fragment) {
        ((Iap4Fragment) this).preferences = preferences;
      } else if (this instanceof Iap5Fragment) {
        ((Iap5Fragment) this).preferences = preferences;
      } else {
        ((Iap6Fragment) this).preferences = preferences;
      }
    }
  }

  /** The paywalls' analytics call; the same event path as trackEvent. */
  public final void logEvent(String event) {
    trackEvent(event);
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries the wrapper, so views inflated by the fragment see the
    // fragment's component.
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
