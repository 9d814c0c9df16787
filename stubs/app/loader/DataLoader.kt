// Stand-in for Glide's model-loader internals (factory, loaders, model cache): only the members this code calls.
package app.loader

import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher

/** Answers whether it can load a model and gives the fetcher for it. */
interface DataLoader {
    fun handles(model: Any): Boolean
}

/** Holds the loaders a factory may build on. */
class LoaderRegistry {
    val loaders = ArrayList<DataLoader>()
}

interface DataLoaderFactory {
    fun createLoader(registry: LoaderRegistry): DataLoader
}

interface FetcherFactory {
    fun createFetcher(url: Uri): DataFetcher<*>
}

/** A bounded least-recently-used cache of models. */
open class DataCache(val maxSize: Int) {
    private val entries = object : LinkedHashMap<Any, Any>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any, Any>?): Boolean = size > maxSize
    }

    @Synchronized
    fun get(key: Any): Any? = entries[key]

    @Synchronized
    fun put(key: Any, value: Any) {
        entries[key] = value
    }
}

/** A model cache bounded by a count given as a long. */
class ExpiringCache(size: Long) : DataCache(size.toInt())

/** Loads any model through its cache: a cached model is reused, a new one is stored. */
class CachedDataLoader(val cache: DataCache, val kind: Int) : DataLoader {
    override fun handles(model: Any): Boolean = true

    fun resolve(model: Any): Any = cache.get(model) ?: model.also { cache.put(model, it) }
}

/** Loads local uris (file, content, android.resource) through the factory's fetchers. */
class UriDataLoader(val factory: FetcherFactory) : DataLoader {
    override fun handles(model: Any): Boolean =
        model is Uri && model.scheme in setOf("file", "content", "android.resource")

    fun fetcherFor(uri: Uri): DataFetcher<*> = factory.createFetcher(uri)
}
