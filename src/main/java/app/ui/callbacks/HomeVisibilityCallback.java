/*
 * Callback that takes a Boolean and acts only while the home fragment is still attached. It
 * refreshes data usage if the flag is true. If the reload flag was set at construction, it also
 * starts a delayed restart in the fragment's lifecycle scope.
 */
package app.ui.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.HomeFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class HomeVisibilityCallback implements Function1 {
    public final HomeFragment fragment;
    public final boolean reload;
    public final MainActivity activity;

    public HomeVisibilityCallback(HomeFragment homeFragment, boolean reload, MainActivity mainActivity) {
        this.fragment = homeFragment;
        this.reload = reload;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is unboxed here, so it must be a non-null Boolean.
        boolean updateNeeded = (Boolean) obj;
        HomeFragment homeFragment = this.fragment;
        if (!homeFragment.isAdded()) {
            return Unit.INSTANCE;
        }
        if (updateNeeded) {
            homeFragment.updateDataUsage();
        }
        if (this.reload) {
            MainActivity mainActivity = this.activity;
            // The lifecycle scope ties the restart coroutine to the fragment, so the coroutine is
            // cancelled if the fragment's lifecycle is destroyed first.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DelayedRestartCoroutineKt.delayedRestart(homeFragment, mainActivity, continuation));
        }
        return Unit.INSTANCE;
    }
}
