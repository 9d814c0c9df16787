/*
 * Holds a model's fixed description plus mutable slots for a completion callback, loader and cache
 * file.
 */
package app.model

import java.io.File

import java.lang.Runnable

class ModelSpec(
    val useCase: String,
    val assetUri: String,
    val name: String?,
    val version: Int,
    val weights: FloatArray?
) {
    var onComplete: Runnable? = null
    var loader: ModelLoader? = null
    var cacheFile: File? = null
}
