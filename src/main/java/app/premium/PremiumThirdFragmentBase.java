package app.premium;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import di.FragmentComponentImpl;
import di.SingletonComponentImpl;
import app.servers.ServerListFragment;
import app.support.AppUtils;

import com.example.safevpn.data.Preferences.SharedPreference;
import com.example.safevpn.ui.fragment.premium.PremiumThirdFragment;

/**
 * Concrete subclass must be PremiumThirdFragment, because injectFragment casts this to it.
 */
public abstract class PremiumThirdFragmentBase extends ServerListFragment
    implements k8.b_2 {
  public i8.l_2 fragmentContext;

  public boolean contextAttached;

  public volatile i8.h_2 componentManager;

  public final Object componentLock = new Object();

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
    i8.l_2 componentContextWrapper = fragmentContext;
    // Fails if this instance was already attached to a different activity, so it must not be
    // retained across activities.
    AppUtils.checkState(componentContextWrapper == null || i8.h_2.c(componentContextWrapper) == activity, 
          "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }

  @Override
  public final Object a() {
    // Double-checked locking: volatile publishes the finished manager, and the lock stops two
    // threads creating two of them.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new i8.h_2(this);
        }
      }
    }
    return componentManager.a();
  }

  @Override
  public final Context getContext() {
    // Returns null rather than wrapping a missing base context.
    if (super.getContext() == null && !contextAttached) {
      return null;
    }
    ensureContext();
    return fragmentContext;
  }

  public final void ensureContext() {
    if (fragmentContext == null) {
      fragmentContext = new i8.l_2(super.getContext(), this);
      contextAttached = z3.n.y(super.getContext());
    }
  }

  // Injects the fragment's dependencies only once.
  public final void injectFragment() {
    if (!injected) {
      // Set first, so a failure in the casts below is not retried on a later attach.
      injected = true;
      PremiumThirdComponent component = (PremiumThirdComponent) a();
      PremiumThirdFragment fragment = (PremiumThirdFragment) this;
      SingletonComponentImpl singletonComponent = ((FragmentComponentImpl) component).singletonComponent;
      // Both fields are filled from the same provider, with one get call each.
      fragment.sharedPreference = (SharedPreference) singletonComponent.sharedPreferenceProvider.get();
      fragment.preference = (SharedPreference) singletonComponent.sharedPreferenceProvider.get();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Returns a clone, leaving the parent's inflater unchanged.
    return inflater.cloneInContext(new i8.l_2(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return h8.d_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
