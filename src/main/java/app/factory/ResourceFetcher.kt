package app.factory

import T1.u_2
import T1.h_2
import T1.A_2
import T1.b_2
import T1.t_2
import J1.a_2
import n0.f_2
import g9.w_2

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources

import java.io.InputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ResourceFetcher : u_2, h_2, f_2 {
    val kind: Int
    val context: Context

    /**
     * flag is ignored here, and the context is kept as given for every kind.
     */
    constructor(context: Context, kind: Int, flag: Boolean) {
        this.kind = kind
        this.context = context
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Kind 5 holds the application context instead of the given one
        this.context = if (kind == 5) context.applicationContext else context
    }

    /**
     * Kind 1 passes this fetcher to b_2. Other kinds pass what the argument's a() returns for Int
     * and InputStream.
     */
    override fun j(context: A_2): t_2 {
        return when (kind) {
            1 -> b_2(this.context, this)

            else -> {
                val factory = context.a(
                    Int::class.javaObjectType,
                    InputStream::class.java
                )
                b_2(this.context, factory)
            }
        }
    }

    override fun a(callback: a_2) {
        val w = w_2("EmojiCompatInitializer", 1)
        // With core size 0 and core timeout allowed, at most one thread runs and ends after 15
        // idle seconds. The unbounded deque queues later tasks.
        val executor = ThreadPoolExecutor(
            0,
            1,
            15L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            w
        ).apply {
            allowCoreThreadTimeOut(true)
        }
        executor.execute(com.unity3d.services.ads.operation.load.b_2(this, callback, executor, 13))
    }

    override fun b(): Class<*> {
        return AssetFileDescriptor::class.java
    }

    override fun c(
        resId: Int,
        theme: Resources.Theme?,
        resources: Resources
    ): Any {
        return resources.openRawResourceFd(resId)
    }

    /**
     * value must be an AssetFileDescriptor opened by c.
     */
    override fun d(value: Any) {
        (value as AssetFileDescriptor).close()
    }
}
