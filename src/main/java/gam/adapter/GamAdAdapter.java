/*
 * One adapter serves three ad kinds, chosen by type: 0 is an MRAID fullscreen built from a
 * possibly encrypted payload, 1 is an interstitial, and any other value is a rewarded ad; the last
 * two are taken from ads reserved in the owner's reservedAds. The pendingAd and loadedAd fields
 * mean different things per type. For type 0, loadedAd holds the StringCipher and pendingAd is
 * read as an MraidInterstitial. For the others, pendingAd holds the GamAdListener and loadedAd the
 * reserved ad. Load fills these fields, show reads them, and pause and destroy act on them and
 * clear them.
 */
package gam.adapter;

import tasks.LifecycleBlock;

import app.ads2.DispatchTask;

import cipher.StringCipher;

import common.AppLogger;
import common.DialogContextFinder;

import core.IabError;

import errors.ErrorFactory;

import mraid.MraidAdType;
import mraid.MraidInterstitial;
import mraid.MraidLogger;

import state.AdStatus;

import util.IntentHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import unified.AbstractAdShower;
import unified.AdFeedback;
import unified.AdSource;
import unified.AdTarget;
import unified.ComponentHolder;
import unified.NativeAdCallbackListener;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;
import io.bidmachine.iab.mraid.MraidActivity;
import io.bidmachine.l0_2;

import java.lang.ref.WeakReference;

import gam.GamAdListener;
import gam.GamAdManager;
import gam.GamInterstitialAd;
import gam.GamRewardedAd;
import gam.ReleaseAdTask;
import gam.SafeTask;

public final class GamAdAdapter extends AbstractAdShower {
    /**
     * Cast to GamAdManager by load for type 1 and above, and to MraidAdType by show for type 0, so
     * the caller must pass the object matching the type or a ClassCastException follows.
     */
    public final Object owner;
    /**
     * Load, show and destroy treat 0 and 1 specially and any other value as rewarded, while pause
     * acts only on 1 and 2.
     */
    public final int type;
    /**
     * Type 0: read as the MraidInterstitial. Other types: the GamAdListener set in load, which
     * also keeps that listener strongly reachable.
     */
    public Object pendingAd;
    /**
     * Type 0: the StringCipher, or null if the payload was not encrypted. Other types: the
     * reserved GamInterstitialAd or GamRewardedAd.
     */
    public Object loadedAd;

    public GamAdAdapter(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void load(ContextProvider contextProvider,
                     AdTarget adTarget,
                     AdSource adSource,
                     NativeAdCallbackListener listener,
                     NetworkAdUnit adUnit) {
        switch (type) {
            case 0: {
                ComponentHolder componentHolder = (ComponentHolder) adTarget;
                AdFeedback adFeedback = (AdFeedback) adSource;

                AdRequestParams adRequestParams = new AdRequestParams(listener);
                // On failed validation nothing is posted and no field changes.
                if (adRequestParams.validate(componentHolder)) {
                    Context context = contextProvider.getApplicationContext();
                    String payload = adRequestParams.payload;
                    if (adRequestParams.encrypted) {
                        StringCipher stringCipher = new StringCipher(false);
                        // Stored so that destroy can later post this cipher's disposal.
                        loadedAd = stringCipher;
                        payload = stringCipher.apply(payload);
                    }

                    LoadTask loadTask = new LoadTask(
                            this,
                            adRequestParams,
                            context,
                            componentHolder,
                            payload
                    );
                    DialogContextFinder.post(loadTask);
                }
                break;
            }
            case 1: {
                ComponentHolder componentHolder = (ComponentHolder) adTarget;
                AdFeedback adFeedback = (AdFeedback) adSource;

                // The three parameters are checked in order, and only the first empty one is
                // reported. For example, with ad_unit_id set and both score and price empty, the
                // error names only score and no lookup happens.
                String adUnitId = listener.get("ad_unit_id");
                String score = listener.get("score");
                String price = listener.get("price");

                if (TextUtils.isEmpty(adUnitId)) {
                    componentHolder.onAdLoadFailed(
                            ErrorFactory.missingParam("ad_unit_id")
                    );
                } else if (TextUtils.isEmpty(score)) {
                    componentHolder.onAdLoadFailed(
                            ErrorFactory.missingParam("score")
                    );
                } else if (TextUtils.isEmpty(price)) {
                    componentHolder.onAdLoadFailed(
                            ErrorFactory.missingParam("price")
                    );
                } else {
                    GamAdListener adListener = new GamAdListener(
                            componentHolder,
                            this
                    );
                    // Assigned before the lookup, so the listener stays in pendingAd even when the
                    // lookup fails below.
                    pendingAd = adListener;

                    GamAdManager manager = (GamAdManager) this.owner;
                    SafeTask holder = manager.reservedAds.find(adUnit);
                    // No reserved ad for this unit: a ReleaseAdTask for it is scheduled on the
                    // manager's context, and the failure goes to the listener with a null ad.
                    if (holder == null) {
                        AppLogger.schedule(
                                manager.context,
                                new ReleaseAdTask(adUnit, 2)
                        );
                        GamAdManager.fail(
                                adListener,
                                null,
                                ErrorFactory.create("Can't find reserved GAMAd by NetworkAdUnit")
                        );
                    } else if (holder instanceof GamInterstitialAd) {
                        // The reserved ad holds the listener only weakly. The strong reference in
                        // pendingAd is what keeps the listener alive until destroy clears it.
                        holder.listenerRef = new WeakReference<>(adListener);

                        loadedAd = (GamInterstitialAd) holder;
                        ((l0_2) componentHolder).c();
                    } else {
                        // A reserved ad of the wrong kind is passed to fail along with the error,
                        // unlike the not-found case, which passes null.
                        GamAdManager.fail(
                                adListener,
                                holder,
                                ErrorFactory.create("InternalGAM object has an incompatible ad type")
                        );
                    }
                }
                break;
            }
            default: {
                ComponentHolder componentHolder = (ComponentHolder) adTarget;
                AdFeedback adFeedback = (AdFeedback) adSource;

                // Same steps as type 1, but the reserved ad must be a GamRewardedAd, and a missing
                // ad schedules ReleaseAdTask with 1 instead of 2.
                String adUnitId = listener.get("ad_unit_id");
                String score = listener.get("score");
                String price = listener.get("price");

                if (TextUtils.isEmpty(adUnitId)) {
                    componentHolder.onAdLoadFailed(
                            ErrorFactory.missingParam("ad_unit_id")
                    );
                } else if (TextUtils.isEmpty(score)) {
                    componentHolder.onAdLoadFailed(
                            ErrorFactory.missingParam("score")
                    );
                } else if (TextUtils.isEmpty(price)) {
                    componentHolder.onAdLoadFailed(
                            ErrorFactory.missingParam("price")
                    );
                } else {
                    GamAdListener adListener = new GamAdListener(
                            componentHolder,
                            this
                    );
                    pendingAd = adListener;

                    GamAdManager manager = (GamAdManager) this.owner;
                    SafeTask holder = manager.reservedAds.find(adUnit);
                    if (holder == null) {
                        AppLogger.schedule(
                                manager.context,
                                new ReleaseAdTask(adUnit, 1)
                        );
                        GamAdManager.fail(
                                adListener,
                                null,
                                ErrorFactory.create("Can't find reserved GAMAd by NetworkAdUnit")
                        );
                    } else if (holder instanceof GamRewardedAd) {
                        holder.listenerRef = new WeakReference<>(adListener);

                        loadedAd = (GamRewardedAd) holder;
                        ((l0_2) componentHolder).c();
                    } else {
                        GamAdManager.fail(
                                adListener,
                                holder,
                                ErrorFactory.create("InternalGAM object has an incompatible ad type")
                        );
                    }
                }
                break;
            }
        }

    }

    @Override
    public void destroy() {
        switch (type) {
            case 0: {
                // As in AdLoaderAdapter.destroy, an existing cipher takes priority. Its disposal
                // is posted with a handler on the calling thread's looper, and the
                // MraidInterstitial is left for a later destroy call.
                StringCipher stringCipher = (StringCipher) loadedAd;
                if (stringCipher != null) {
                    LifecycleBlock block = new LifecycleBlock(this, 2);
                    // Use the current thread's looper, falling back to the main looper.
                    Looper looper = Looper.myLooper();
                    Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
                    DialogContextFinder.post(new DispatchTask(stringCipher, block, handler, false, 3));
                    loadedAd = null;
                } else {
                    // Reached only when no cipher is held, for example when the payload was not
                    // encrypted.
                    MraidInterstitial mraidFullscreen = (MraidInterstitial) pendingAd;
                    if (mraidFullscreen != null) {
                        mraidFullscreen.destroy();
                        pendingAd = null;
                    }
                }
                break;
            }
            case 1: {
                // The listener is dropped even if no ad was loaded.
                pendingAd = null;
                SafeTask ad = (GamInterstitialAd) loadedAd;
                if (ad != null) {
                    int state = ad.state;
                    // State 0 gives false without calling AdStatus.rank. Any other state gives
                    // true only when its rank is at least 4.
                    boolean rank = state != 0 && AdStatus.rank(state) >= 4;
                    ad.complete(rank);
                    // Cleared after complete, so a second destroy does nothing for this ad.
                    loadedAd = null;
                }
                break;
            }
            default: {
                pendingAd = null;
                SafeTask ad = (GamRewardedAd) loadedAd;
                if (ad != null) {
                    int state = ad.state;
                    boolean b = state != 0 && AdStatus.rank(state) >= 4;
                    ad.complete(b);
                    loadedAd = null;
                }
                break;
            }
        }
    }

    @Override
    public void pause() {
        // Type 0 has no pause handling, so the call does nothing for it.
        switch (type) {
            case 1:
                if (loadedAd != null) {
                    ((GamInterstitialAd) loadedAd).pause();
                }
                break;
            case 2:
                if (loadedAd != null) {
                    ((GamRewardedAd) loadedAd).pause();
                }
                break;
        }
    }

    @Override
    public void show(ContextProvider contextProvider,
                     ComponentHolder componentHolder,
                     RendererConfiguration renderConfig) {
        switch (type) {
            case 0: {
                MraidInterstitial mraidFullscreen = (MraidInterstitial) pendingAd;
                // Checks run in this order: missing object, not ready or without content, already
                // shown. Only the first failing check is reported to the component holder.
                if (mraidFullscreen == null) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("MRAID fullscreen object is null"));
                } else if (!(mraidFullscreen.ready && mraidFullscreen.content != null)) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("MRAID fullscreen object is not ready"));
                } else if (mraidFullscreen.shown.get()) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("MRAID fullscreen object is already was shown"));
                } else {
                    MraidInterstitial interstitial = (MraidInterstitial) pendingAd;
                    Context context = contextProvider.getContext();
                    int id = interstitial.id;
                    // A null context is reported to the interstitial itself, not to the component
                    // holder.
                    if (context == null) {
                        MraidLogger.log("MraidActivity", "Context is null during showing MraidActivity");
                        interstitial.onShowFailed(new IabError(2, "Context is null during showing MraidActivity"));
                    } else {
                        MraidAdType mraidAdType = (MraidAdType) this.owner;
                        try {
                            // The activity looks the interstitial up by its id.
                            MraidActivity.e.put(id, interstitial);
                            // The id and the ad type travel as intent extras, so the started
                            // activity can find the registered interstitial and knows how to
                            // present it.
                            Intent intent = IntentHelper.createIntent(context, MraidActivity.class);
                            intent.putExtra("InterstitialId", id);
                            intent.putExtra("InterstitialType", mraidAdType);
                            context.startActivity(intent);
                        } catch (Throwable e) {
                            // Any throwable while starting the activity is logged and passed to
                            // the interstitial, and the id registered above is removed again.
                            MraidLogger.instance.error("Exception during showing MraidActivity", e);
                            interstitial.onShowFailed(IabError.fromThrowable("Exception during showing MraidActivity", e));
                            MraidActivity.e.remove(id);
                        }
                    }
                }
                break;
            }
            case 1: {
                // Checks run in order: activity, ad, state 6, state 3. For example, a loaded ad in
                // state 6 reports "expired", in state 3 it is shown if a listener exists, and in
                // any other state, such as 4, it reports "not loaded".
                Activity activity = contextProvider.getActivity();
                if (activity == null) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("Activity is null"));
                } else if (loadedAd == null) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("InternalGAM interstitial object is null"));
                } else if (((GamInterstitialAd) loadedAd).state == 6) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("InternalGAM interstitial object is expired"));
                } else if (((GamInterstitialAd) loadedAd).state == 3) {
                    GamAdListener listener = (GamAdListener) pendingAd;
                    if (listener == null) {
                        componentHolder.onAdShowFailed(ErrorFactory.create("InternalGAM interstitial listener is null"));
                    } else {
                        GamInterstitialAd interstitialAd = (GamInterstitialAd) loadedAd;
                        // The show is posted through DialogContextFinder with the ad, activity and
                        // listener, rather than run within this call.
                        DialogContextFinder.post(new com.unity3d.services.ads.operation.load.b_2(interstitialAd, activity, listener, 18));
                    }
                } else {
                    componentHolder.onAdShowFailed(ErrorFactory.create("InternalGAM interstitial object not loaded"));
                }
                break;
            }
            default: {
                // Same sequence of checks as type 1, applied to the GamRewardedAd, with
                // rewarded-specific messages.
                Activity activity = contextProvider.getActivity();
                if (activity == null) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("Activity is null"));
                } else if (loadedAd == null) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("InternalGAM rewarded object is null"));
                } else if (((GamRewardedAd) loadedAd).state == 6) {
                    componentHolder.onAdShowFailed(ErrorFactory.create("InternalGAM rewarded object is expired"));
                } else if (((GamRewardedAd) loadedAd).state == 3) {
                    GamAdListener listener = (GamAdListener) pendingAd;
                    if (listener == null) {
                        componentHolder.onAdShowFailed(ErrorFactory.create("InternalGAM rewarded listener is null"));
                    } else {
                        GamRewardedAd rewardedAd = (GamRewardedAd) loadedAd;
                        DialogContextFinder.post(new com.unity3d.services.ads.operation.load.b_2(rewardedAd, activity, listener, 18));
                    }
                } else {
                    componentHolder.onAdShowFailed(ErrorFactory.create("InternalGAM rewarded object not loaded"));
                }
                break;
            }
        }

    }
}
