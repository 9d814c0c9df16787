package loaderimpl

import app.ads.AdDelegate
import loaders.Loader

/** A model loader whose data comes from the given delegate (its fetcher factory). */
class DelegateLoader(@JvmField val fetchers: AdDelegate) : Loader()
