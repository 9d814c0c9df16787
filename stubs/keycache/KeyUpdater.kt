// Glide's Option.CacheKeyUpdater, under the name this code imports.
package keycache

typealias KeyUpdater = com.bumptech.glide.load.Option.CacheKeyUpdater<Any?>
