/*
 * A single-argument function whose `mode` picks one of four callbacks, casting the captured
 * `target` and `extra` to what that mode needs. Mode 0 settles a `Completer`, mode 1 handles an
 * activity result, mode 2 removes a layout listener, and any other mode emits on a channel when a
 * file name matches.
 */
package app.callback

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import app.receiver.ConsentHelper
import channels.ValueChannel
import com.facebook.login.LoginClient
import com.facebook.login.i_2
import deferred.ResultValue
import events.AnalyticsLogger
import futures.Completer
import futures.FutureRef
import sdk.FacebookContextProvider
import utils.LayoutChangeListener
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

class CallbackLambda(
    @field:JvmField val mode: Int,
    @field:JvmField val target: Any?,
    @field:JvmField val extra: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            // A null throwable means success, and the completer receives the value read from
            // `extra`. A cancellation cancels the pending future with interruption, and the
            // completer's fields are cleared only if that cancel succeeded.
            val t = p1 as Throwable?
            val completer = target as Completer
            if (t != null) {
                if (t is CancellationException) {
                    completer.cancelled = true
                    val ref: FutureRef? = completer.future
                    val dispatched = ref != null && ref.future.cancel(true)
                    if (dispatched) {
                        completer.value = null
                        completer.future = null
                        completer.tag = null
                    }
                } else {
                    completer.fail(t)
                }
            } else {
                completer.complete((extra as ResultValue).value())
            }
            Unit
        }

        1 -> {
            // `RESULT_OK` passes the result to the login client under the SDK's request code after
            // the initialization check. Any other code finishes the activity in `extra`.
            val result = p1 as ActivityResult
            if (result.resultCode == Activity.RESULT_OK) {
                val provider = target as i_2
                val loginClient: LoginClient = provider.c()
                ConsentHelper.checkInitialized()
                loginClient.i(FacebookContextProvider.requestCode, result.resultCode, result.data)
            } else {
                val fragment = extra as FragmentActivity
                fragment.finish()
            }
            Unit
        }

        2 -> {
            // The throwable is ignored, and the listener is removed whatever the cause.
            val throwable = p1 as Throwable?
            (target as View).removeOnLayoutChangeListener(extra as LayoutChangeListener)
        }

        else -> {
            val visited = p1 as String?
            val source = target as File
            // A null name never equals the file's name, so nothing is emitted.
            if (visited == source.name) {
                AnalyticsLogger.emit(extra as ValueChannel, Unit)
            }
            Unit
        }
    }
}
