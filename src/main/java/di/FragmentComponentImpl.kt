/*
 * Each fragment gets one of these from ActivityComponentImpl's builder, which holds the singleton
 * component, the activity's component and the fragment. The long supertype list lets a single
 * object answer to the listed fragment injector interfaces: the consent helper, the referral
 * injectors and the eight premium components. Whichever of those fragments asks can therefore cast
 * it to its own entry point.
 */
package di

import androidx.fragment.app.Fragment
import app.premium.EighthPremiumComponent
import app.premium.FifthPremiumComponent
import app.premium.FourthPremiumComponent
import app.premium.PremiumComponent
import app.premium.PremiumThirdComponent
import app.premium.SecondPremiumComponent
import app.premium.SeventhPremiumComponent
import app.premium.SixthPremiumComponent
import app.referral.ui2.ReferralFragment_GeneratedInjector
import app.referral.ui2.ReferralRewardsFragment_GeneratedInjector
import app.ui.callbacks.ConnectionSuccessFragmentInjector
import app.ui.callbacks.ConsentHelper
import app.ui.callbacks.CountryServersFragmentInjector
import app.ui.callbacks.HomeFragmentEntryPoint
import app.ui.callbacks.LanguageFragmentEntryPoint
import app.ui.callbacks.NewUiHomeFragmentEntryPoint
import app.ui.callbacks.SplashFragmentEntryPoint
import app.ui.callbacks.TunnelFragmentInjector
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponent

/**
 * The component of one fragment. The Hilt fragment bases cast it to their injector type, then read
 * the singleton bindings through [singletonComponent].
 */
class FragmentComponentImpl(
    @JvmField val singletonComponent: SingletonComponentImpl,
    @JvmField val activityComponent: ActivityComponentImpl,
    @JvmField val fragment: Fragment
) : FragmentComponent, GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint,
    ConsentHelper, ConnectionSuccessFragmentInjector, CountryServersFragmentInjector,
    HomeFragmentEntryPoint, LanguageFragmentEntryPoint, NewUiHomeFragmentEntryPoint, SplashFragmentEntryPoint,
    TunnelFragmentInjector, ReferralFragment_GeneratedInjector, ReferralRewardsFragment_GeneratedInjector,
    PremiumComponent, SecondPremiumComponent, PremiumThirdComponent, FourthPremiumComponent, FifthPremiumComponent,
    SixthPremiumComponent, SeventhPremiumComponent, EighthPremiumComponent {

    /**
     * Delegating to the activity component means a fragment's view models are made by the same
     * kind of factory as its activity's, with the same key set and ComponentHolder. Each call
     * yields a new factory.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        activityComponent.hiltInternalFactoryFactory
}
