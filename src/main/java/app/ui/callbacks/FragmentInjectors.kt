package app.ui.callbacks

// The injector types that the Hilt fragment bases of this package cast their component to; the
// fragment component (di.FragmentComponentImpl) is each of them.
interface ConsentHelper
interface ConnectionSuccessFragmentInjector
interface CountryServersFragmentInjector
interface HomeFragmentEntryPoint
interface LanguageFragmentEntryPoint
interface NewUiHomeFragmentEntryPoint
interface SplashFragmentEntryPoint
interface TunnelFragmentInjector
