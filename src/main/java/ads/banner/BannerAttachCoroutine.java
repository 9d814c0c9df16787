/*
 * Coroutine body that swaps the ad shown in a banner container: it clears the container, records
 * the new ad and its size, asks the ad for its view and attaches it. create and invoke each build
 * a fresh instance over the same view and ad. invokeSuspend does all the work in one step and
 * never suspends.
 */
package ads.banner;

import ads_mobile_sdk.qr0;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import y5.l_2;

public final class BannerAttachCoroutine extends Cb.i_2 implements Function2 {
    public final AdView2 adView;
    public final BannerAd ad;

    public BannerAttachCoroutine(AdView2 bannerView, BannerAd ad, Ab.e_2 continuation) {
        super(2, continuation);
        this.adView = bannerView;
        this.ad = ad;
    }

    @Override
    public final Ab.e_2 create(Object obj, Ab.e_2 continuation) {
        return new BannerAttachCoroutine(this.adView, this.ad, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return new BannerAttachCoroutine(this.adView, this.ad, (Ab.e_2) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Activity activity;
        View banner;
        Bb.a_2 coroutineSingletons = Bb.a_2.COROUTINE_SUSPENDED;
        // Rethrows any failure passed in from the previous step before any view is touched.
        ResultKt.throwOnFailure(obj);
        int i = AdView2.initMarker;
        AdView2 bannerView = this.adView;
        Context context = bannerView.getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        // Old children are removed first so the container ends up holding only the new ad view.
        bannerView.removeAllViews();
        BannerAd ad = this.ad;
        bannerView.currentAd = ad;
        bannerView.adSize = ad.getAdSize();
        bannerView.applyAdSize();
        // A context that is not an Activity, such as an application context, falls back to the
        // view built without one.
        if (activity == null) {
            banner = ad.getView();
        } else {
            banner = ad.getView(activity);
        }
        // A view can have only one parent, so a banner still attached elsewhere is detached, with
        // a log line, before addView; otherwise addView would throw.
        ViewParent parent = banner.getParent();
        if (parent instanceof ViewGroup) {
            String adapterName = ad.getResponseInfo().adapterName;
            l_2 logger = qr0.a;
            qr0.c("Banner view provided from " + adapterName + " already has a parent view. Removing its old parent.");
            ((ViewGroup) parent).removeView(banner);
        }
        bannerView.addView(banner);
        return Unit.INSTANCE;
    }
}
