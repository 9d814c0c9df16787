// Stand-in for Glide's model loaders (ModelLoader, MultiModelLoaderFactory, AssetUriLoader,
// ResourceLoader, UriLoader, UnitModelLoader): only the members this code calls.
package loaders

import android.content.res.AssetManager
import android.content.res.Resources

/** A model loader: what a [LoaderFactory] builds. */
open class Loader

/** The model loaders known for each (model, data) class pair. */
class LoaderRegistry(private val factories: Map<Pair<Class<*>, Class<*>>, LoaderFactory> = emptyMap()) {
    fun build(modelClass: Class<*>, dataClass: Class<*>): Loader {
        val factory = factories[modelClass to dataClass]
            ?: throw IllegalStateException("No loader for $modelClass to $dataClass")
        return factory.build(this)
    }
}

typealias MultiLoaderFactory = LoaderRegistry

typealias UriFetcherFactory = UriFetcherSource

/** Loads asset paths through [fetchers], or resource ids as Uris through [uriLoader]. */
class ResourceLoader private constructor(
    @JvmField val kind: Int,
    @JvmField val assets: AssetManager?,
    @JvmField val fetchers: AssetFetcherSource?,
    @JvmField val resources: Resources?,
    @JvmField val uriLoader: Loader?
) : Loader() {
    constructor(kind: Int, assets: AssetManager?, fetchers: AssetFetcherSource) : this(kind, assets, fetchers, null, null)

    constructor(resources: Resources?, uriLoader: Loader) : this(-1, null, null, resources, uriLoader)
}

/** Loads content and file Uris through [fetchers]. */
class UriContentLoader(@JvmField val fetchers: UriFetcherSource) : Loader()

typealias UnitLoader = UriContentLoader

/** Hands the model itself on as the data. */
class DefaultResourceFactory private constructor() : Loader() {
    companion object {
        @JvmField
        val INSTANCE = DefaultResourceFactory()
    }
}
