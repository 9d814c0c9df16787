/*
 * Function0 that returns the activity's default ViewModelProvider.Factory each time it is invoked;
 * AppsFlyerInitCoroutine passes it to ViewModelLazy as the factory supplier.
 */
package app.ui.listeners;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelFactory implements Function0 {
    public final ComponentActivity activity;

    public ActivityViewModelFactory(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
