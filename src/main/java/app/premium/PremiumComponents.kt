package app.premium

// The injector types that the premium screens' Hilt bases cast their component to; the fragment
// component (di.FragmentComponentImpl) is each of them.
interface PremiumComponent
interface SecondPremiumComponent
interface PremiumThirdComponent
interface FourthPremiumComponent
interface FifthPremiumComponent
interface SixthPremiumComponent
interface EighthPremiumComponent
