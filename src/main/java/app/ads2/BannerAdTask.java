/*
 * Runnable that carries six untyped values and, when run, casts them according to kind and passes
 * them to one fixed action. Kind 0 handles a failed banner load inside the app. Kinds 1 to 4 and
 * the default forward the values to static methods of the AppLovin and ironSource mediation
 * libraries. Every cast happens only at run time, so callers must put each value in the slot its
 * kind expects, or run throws ClassCastException.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import app.ads.error.AdLoadError;
import app.analytics.AnalyticsLogger;
import app.holder.TypedHolder;

import com.applovin.impl.f5_2;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.u4_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.v3_2;

import kotlin.jvm.functions.Function0;

public final class BannerAdTask implements Runnable {

    /**
     * Picks the branch in run. The typed constructors fix it at 2 or 3; the generic constructor
     * takes it from the caller.
     */
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object fifth;
    public final Object fourth;
    public final Object sixth;
    public final Object first;

    /**
     * Builds a kind 2 task. The two Strings go into fourth and second in that order so that run
     * passes them back in the order MaxFullscreenAdImpl.p takes them.
     */
    public BannerAdTask(MaxFullscreenAdImpl adImpl, String fourth, String second, Activity activity, ViewGroup viewGroup, Lifecycle lifecycle) {
        this.kind = 2;
        this.first = adImpl;
        this.fourth = fourth;
        this.second = second;
        this.third = activity;
        this.fifth = viewGroup;
        this.sixth = lifecycle;
    }

    /**
     * Generic form: the values are stored in first to sixth in argument order, and i picks the
     * branch.
     */
    public BannerAdTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
    }

    /**
     * Builds a kind 3 task, storing each argument in the slot that run reads for it rather than in
     * parameter order.
     */
    public BannerAdTask(String fourth, String first, MaxAdFormat adFormat, String third, com.applovin.impl.sdk.l_2 fifth, String sixth) {
        this.kind = 3;
        this.fourth = fourth;
        this.first = first;
        this.second = adFormat;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ConstraintLayout) this.first).setVisibility(8);
                ((FrameLayout) this.second).setVisibility(8);
                // For kind 0, first and second are the banner views hidden with 8 (View.GONE),
                // third is a holder whose primary value is the activity, fourth is the id that
                // gets logged, fifth is the error and sixth is a Function0.
                TypedHolder typedHolder = (TypedHolder) this.third;
                String str = (String) this.fourth;
                AdLoadError adLoadError = (AdLoadError) this.fifth;
                Log.i("banner_ad_log", "Banner ad onAdFailedToLoad: for id " + str + " " + adLoadError.reason);
                Activity activity = (Activity) typedHolder.primary;
                // The main screen is told about the failure and the reason is logged before the
                // sixth callback runs last.
                TypedHolder.sendTextToMain(activity, "banner_ad_failed_to_load");
                AnalyticsLogger.logAdError(activity, adLoadError.reason);
                ((Function0) this.sixth).invoke();
                return;
            case 1:
                // Kind 1 passes first to sixth unchanged, in slot order.
                MediationServiceImpl.f((MediationServiceImpl) this.first, (u4_2) this.second, (com.applovin.impl.mediation.h_2) this.third, (MaxAdapterParametersImpl) this.fourth, (f5_2) this.fifth, (Activity) this.sixth);
                return;
            case 2:
                ViewGroup viewGroup = (ViewGroup) this.fifth;
                Lifecycle lifecycle = (Lifecycle) this.sixth;
                MaxFullscreenAdImpl maxFullscreenAdImpl = (MaxFullscreenAdImpl) this.first;
                // Kind 2 calls p with the slots in the order set by the first constructor.
                MaxFullscreenAdImpl.p(maxFullscreenAdImpl, (String) this.fourth, (String) this.second, (Activity) this.third, viewGroup, lifecycle);
                return;
            case 3:
                // Kind 3 forwards the slots in the order set by the third constructor.
                com.applovin.impl.mediation.ads.a_2.b((String) this.fourth, (String) this.first, (MaxAdFormat) this.second, (String) this.third, (com.applovin.impl.sdk.l_2) this.fifth, (String) this.sixth);
                return;
            case 4:
                // Kind 4 and the default branch forward first to sixth in slot order, like kind 1.
                com.applovin.impl.mediation.h_2.l((com.applovin.impl.mediation.h_2) this.first, (MaxSignalProvider) this.second, (MaxAdapterSignalCollectionParameters) this.third, (Activity) this.fourth, (f5_2) this.fifth, (u4_2) this.sixth);
                return;
            default:
                com.ironsource.mediationsdk.j_2.b((com.ironsource.mediationsdk.o_2) this.first, (View) this.second, (ISBannerSize) this.third, (Context) this.fourth, (FrameLayout.LayoutParams) this.fifth, (v3_2) this.sixth);
                return;
        }
    }
}
