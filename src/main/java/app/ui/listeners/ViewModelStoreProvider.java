/*
 * Function0 that supplies one of two ViewModel inputs from a ComponentActivity at invoke time,
 * chosen by which; AppsFlyerInitCoroutine uses mode 0 as ViewModelLazy's store supplier and mode 1
 * as its extras supplier.
 */
package app.ui.listeners;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider implements Function0 {
    public final int which;
    public final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    // 0 supplies the view model store; any other value supplies the default creation extras.
    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
