package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Holds no state and takes no constructor arguments. The preloaded native ads that app.ads2 calls
 * NativeAdCache are kept by another class (app.ads2.NativeAdPreloader's role), not by this one.
 */
class NativeAdCache : ViewModel()
