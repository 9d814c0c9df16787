package config

/** Which spinner-premium plans screen the browser opens: 1, 2 and 4 have their own, others the home plans. */
object SpinnerConfig {
    @JvmStatic
    var viewType: Int = 0
}
