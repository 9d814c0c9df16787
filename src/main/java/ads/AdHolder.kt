package ads

/** The onboarding ad page's native ad, once one is loaded (no ad SDK here loads one). */
object AdHolder {
    @JvmStatic
    var ad: Any? = null
}
