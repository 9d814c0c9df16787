/*
 * Runs one of two splash screen steps on a SplashFragment, chosen by kind. Kind 0 switches the
 * progress indicator to indeterminate. Any other value logs readiness, marks the SDKs as
 * initialized, and calls proceedToMain only if proceedBlocked is false.
 */
package app.ui.callbacks;

import android.util.Log;

import com.example.safevpn.ui.fragment.SplashFragment;

public final class SplashInitRunnable implements Runnable {
  public final int kind;
  public final SplashFragment fragment;

  public SplashInitRunnable(SplashFragment splashFragment, int i) {
    this.kind = i;
    this.fragment = splashFragment;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.kind) {
      case 0:
        this.fragment.getBinding().progressIndicator.setIndeterminate(true);
        break;
      default: {
        Log.d("SplashFragment", "All SDKs initialized - can proceed to main app");
        SplashFragment splashFragment = this.fragment;
        // The flag is set before the blocked check, so readiness is recorded even when proceeding
        // is held back.
        splashFragment.sdksInitialized = true;
        if (!splashFragment.proceedBlocked) {
          SplashFragment.proceedToMain(splashFragment);
        }
        break;
      }
    }
  }
}
