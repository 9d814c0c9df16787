package adsinit

/** Whether the ads SDK has finished initialising; read and written under [lock]. */
object MobileAdsInitState {
    val lock = Any()
    var initialized = false
}
