/*
 * Loads an ad into an activity host fragment: parameters come from the listener and are validated,
 * the fragment's visibility source is set from the load mode, an encrypted payload is first run
 * through a StringCipher, and the load itself is posted as a LoadTask. The cipher and controller
 * fields carry state into the later lifecycle calls. Destroy disposes the cipher if there is one
 * and otherwise destroys the controller. Pause posts work for the cipher at most once per cipher,
 * and cancel reaches the controller at most once per adapter.
 */
package gam.adapter;

import tasks.LifecycleBlock;

import app.ads2.DispatchTask;

import banner.GamAdHolder;

import cipher.CipherTask;
import cipher.StringCipher;

import common.DialogContextFinder;
import common.VisibilitySource;

import core.LoadMode;

import mraid.MraidAdController;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unified.AbstractAdLoader;
import unified.ActivityHostFragment;
import unified.AdSource;
import unified.AdTarget;
import unified.NativeAdCallbackListener;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdLoaderAdapter extends AbstractAdLoader {

    /**
     * Set only by cancel, so after the first cancel every later cancel is a no-op.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public MraidAdController controller;
    public StringCipher cipher;

    @Override
    public void load(ContextProvider contextProvider,
                     AdTarget adTarget,
                     AdSource adSource,
                     NativeAdCallbackListener listener,
                     NetworkAdUnit adUnit) {
        ActivityHostFragment activityHostFragment = (ActivityHostFragment) adTarget;
        GamAdHolder gamAdHolder = (GamAdHolder) adSource;
        final AdRequestParams adRequestParams = new AdRequestParams(listener);
        // On failed validation nothing is posted and no field changes.
        if (!adRequestParams.validate(activityHostFragment)) {
            return;
        }

        // FullLoad maps to VisibilitySource.BidMachine, and every other mode maps to All.
        activityHostFragment.setVisibilitySource(
                adRequestParams.loadType == LoadMode.FullLoad ?
                        VisibilitySource.BidMachine :
                        VisibilitySource.All);

        Context context = contextProvider.getApplicationContext();
        String payload = adRequestParams.payload;
        if (adRequestParams.encrypted) {
            // Kept in a field so that pause and destroy act on the same cipher that transformed
            // this payload.
            cipher = new StringCipher(true);
            payload = cipher.apply(payload);
        }

        String finalPayload = payload;
        DialogContextFinder.post(
                new LoadTask(
                        this,
                        adRequestParams,
                        activityHostFragment,
                        context,
                        finalPayload
                )
        );
    }

    @Override
    public void destroy() {
        // When a cipher exists, destroy posts its disposal and returns early, so a controller set
        // at the same time is destroyed only by a later destroy call.
        if (cipher != null) {
            LifecycleBlock block = new LifecycleBlock(this, 1);
            // Use the current thread's looper, falling back to the main looper.
            Looper looper = Looper.myLooper();
            Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
            DialogContextFinder.post(new DispatchTask(cipher, block, handler, false, 3));
            cipher = null;
            return;
        }

        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    @Override
    public void pause() {
        // The field is read once, so the null check and the posted task see the same instance even
        // if destroy clears the field meanwhile.
        StringCipher cipher = this.cipher;
        // Only the first call schedules the task.
        if (cipher != null && cipher.paused.compareAndSet(false, true)) {
            DialogContextFinder.post(new CipherTask(cipher, 2));
        }
    }

    @Override
    public void cancel(RendererConfiguration configuration) {
        // The configuration argument is not passed on; the controller gets cancel(null).
        if (destroyed.compareAndSet(false, true)) {
            if (controller != null) {
                controller.cancel(null);
            }
        }
    }
}
