/*
 * Gives a plain fragment its Hilt wiring. On attach it wraps the host context once, then fetches
 * the fragment component once. The component itself is created lazily under a lock. The wrapped
 * context backs getContext and the inflater, and the Hilt factory backs view models, so these must
 * be reached after attach.
 */
package chat.history;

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

import di.FragmentComponentImpl;

/**
 * The Hilt base of ChatAIFragment: it wraps the context and takes the fragment component, and the
 * screen's view model comes through the Hilt view-model factory. ChatAIFragment has no injected fields.
 */
public abstract class ChatBaseFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Made once by ensureContext and handed out by getContext afterwards.
   */
  public ViewComponentManager.FragmentContextWrapper fragmentContext;

  /**
   * Read from FragmentGetContextFix; true lets getContext return the wrapper after the host
   * context is cleared.
   */
  public boolean contextAttached;

  /**
   * Volatile for the double-checked creation in generatedComponent.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Keeps the component fetch to one even though both onAttach overloads call injectFragment.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Attaching again to another activity fails, because the existing wrapper still points at the
    // first host.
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
        // Rechecked under the lock so concurrent first calls create only one manager.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no host context yet, returns null rather than wrapping a null context.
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

  public final void injectFragment() {
    if (!injected) {
      injected = true;
      FragmentComponentImpl component = (FragmentComponentImpl) generatedComponent();
      // Throws on a null component, so it works as a null check; no members are injected.
      component.getClass();
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the wrapped context, not the bare host one.
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is passed in as the delegate of Hilt's factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
