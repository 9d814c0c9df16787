/*
 * Wraps a navigation step as a Kotlin no-argument callback. The fragment, index and action are
 * fixed at construction and replayed on each invoke.
 */
package app.premium;

import com.example.safevpn.R;
import com.example.safevpn.ui.fragment.premium.EighthPremiumFragment;

import app.support.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EighthPremiumFragmentCallback implements Function0 {
   public final int action;
   
   public final EighthPremiumFragment fragment;
   
   public final int index;

    public EighthPremiumFragmentCallback(EighthPremiumFragment fragment, int index, int caseVal) {
        this.action = caseVal;
       this.fragment = fragment;
       this.index = index;
    }

    // Each action navigates to its own destination id.
    @Override
    public final Object invoke() {
        // Only action 0 targets languageFragment; any other value, such as 1 or 5, falls to
        // default and targets homeFragment. Both paths return Unit.INSTANCE as the Kotlin result.
        switch(this.action) {
            case 0:
               int currentIndex = this.index;
               AppUtils.navigateIfDestination(this.fragment, currentIndex, R.id.languageFragment);
               return Unit.INSTANCE;
            default:
               currentIndex = this.index;
               AppUtils.navigateIfDestination(this.fragment, currentIndex, R.id.homeFragment);
               return Unit.INSTANCE;
         }
    }
}
