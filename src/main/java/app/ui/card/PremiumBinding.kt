package app.ui.card

/** The first premium screen's binding, under the name PremiumFragmentAction builds it by. */
typealias PremiumBinding = databinding.IapSplashPremiumLayoutBinding

/** The second premium screen's binding, under the name SecondPremiumClickHandler builds it by. */
typealias PremiumSecondBinding = databinding.SecondPremiumBinding

/** The fourth premium screen's binding, under the name FourthPremiumActions builds it by. */
typealias FourthPremiumBinding = databinding.IapSplashPremiumFourthLayoutBinding
