/*
 * Runnable that makes the fragment's hidden view visible when run.
 */
package app.premium;

import android.view.View;

import com.example.safevpn.ui.fragment.premium.FifthPremiumFragment;

public final class FifthPremiumFragmentShowTask implements Runnable {
   public final int action;
   
   public final FifthPremiumFragment fragment;

    public FifthPremiumFragmentShowTask(FifthPremiumFragment fragment, int caseVal) {
        this.action = caseVal;
       this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Every action value, whether 0, 1 or anything else, does the same thing: it fetches
        // getHiddenView and sets it VISIBLE. A null result is skipped without error, so running
        // the task before a view exists does nothing.
        switch(this.action) {
            case 0:
               View view = this.fragment.getHiddenView();
               if (view != null) {
                  view.setVisibility(View.VISIBLE);
               }
               break;
            case 1:
               view = this.fragment.getHiddenView();
               if (view != null) {
                  view.setVisibility(View.VISIBLE);
               }
               break;
            default:
               view = this.fragment.getHiddenView();
               if (view != null) {
                  view.setVisibility(View.VISIBLE);
               }
         }
    }
}
