// Stand-in for the Facebook SDK's global settings (FacebookSdk): only the members the code calls.
package sdk

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object FacebookContextProvider {
    /** The first request code of the SDK's activity results. */
    @JvmField
    var requestCode: Int = 0xface

    @JvmStatic
    var graphApiVersionValue: String = "v16.0"

    @JvmStatic
    var applicationId: String? = null

    private val sharedExecutor: Executor by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun graphApiVersion(): String = graphApiVersionValue

    @JvmStatic
    fun getExecutor(): Executor = sharedExecutor
}
