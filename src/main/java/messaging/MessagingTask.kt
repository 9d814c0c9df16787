/*
 * Implements four single-method interfaces in one class, with kind choosing the text or behaviour
 * and value carrying the message or key. construct always throws, and get builds a message from
 * kind. logRecord writes a parsed record to a file. then queues an entry read from a v_2 built
 * with the key on the subscriber's store, and returns a task whose completion source is registered
 * under that entry.
 */
package messaging

import app.audio.AudioSessionState
import app.record.ParsedRecord
import app.receiver.Callback
import app.util.ContextUtils
import android.text.TextUtils
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.v_2
import com.google.firebase.messaging.x_2
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import java.util.ArrayDeque
import java.util.concurrent.ScheduledThreadPoolExecutor
import lazy.Factory

internal class MessagingTask(private val value: String, private val kind: Int) : Factory,
    SuccessContinuation<Any?, Any?>, ObjectConstructor<Any?>, Callback {

    override fun construct(): Any {
        return when (kind) {
           // gson's ConstructorConstructor gives these for a type it can't make: each throws
           // JsonIOException with the message it was made with.
           8 -> throw JsonIOException(value)
           9 -> throw JsonIOException(value)
           10 -> throw JsonIOException(value)
           11 -> throw JsonIOException(value)
           12 -> throw JsonIOException(value)
            else -> throw JsonIOException(value)
        }
    }

    override fun logRecord(enabled: Boolean) {
        val str = value
        if (!enabled) return
        try {
            val payLoad = ParsedRecord(str)
            // A record is written only when both message and details are present, to a file named
            // after the record.
            if (payLoad.message != null && payLoad.details != null) {
              ContextUtils.writeFile(
                    payLoad.name, payLoad.toString()
                )
            }
        } catch (e: Exception) {
            // a record that cannot be parsed or written is skipped
        }
    }

    override fun get(): String {
        // Kinds 0 to 6 explain why a show wasn't tracked, and 14 reports a bad gradient type.
        // Every other kind, including 7 to 13, falls through to the gradient direction text.
        return when (kind) {
            0 -> "Show wasn't tracked: view visibility verification failed - " + value
            1 -> "Show wasn't tracked: view transparent verification failed - " + value
            2 -> "Show wasn't tracked: window focus verification failed - " + value
            3 -> "Show wasn't tracked: view size verification failed - " + value
            4 -> "Show wasn't tracked: global visibility verification failed - " + value
            5 -> "Show wasn't tracked: content or root layout not found - " + value
            6 -> "Show wasn't tracked: ad view is out of current window - " + value
            14 -> "Incorrect gradient type parameter - " + value
            else -> "Incorrect gradient direction parameter - " + value
        }
    }

    override fun then(o: Any?): Task<Any?> {
        val key = value
        val subscriber = o as x_2
        val operation = v_2("S", key)

        synchronized(subscriber.h) {
            val store: AudioSessionState = subscriber.h.a
            val entry = operation.c

            // An empty entry, or one containing the store's separator, is not queued, but the
            // completion source below is still registered for it.
            if (!TextUtils.isEmpty(entry) && !entry.contains(store.separator as String)) {
                synchronized(store.queue as ArrayDeque<*>) {
                    // ArrayDeque.add returns true for any non-null element, so each accepted entry
                    // schedules a runnable built from the store on the store's executor while the
                    // queue is still locked.
                    if ((store.queue as ArrayDeque<Any?>).add(entry)) {
                        val runnable =
                            com.applovin.mediation.nativeAds.adPlacer.a_2(store, 4)
                        (store.executor as ScheduledThreadPoolExecutor).execute(runnable)
                    }
                }
            }

        }



        val taskCompletionSource = TaskCompletionSource<Any?>()
        // Completion sources are grouped per entry in a deque kept in subscriber.e and created on
        // first use. Several calls with the same entry therefore each get their own task.
        synchronized(subscriber.e) {
            val entry = operation.c
            var arrayDeque: ArrayDeque<Any?>
            if (subscriber.e.containsKey(entry)) {
                arrayDeque = subscriber.e.get(entry) as ArrayDeque<Any?>
            } else {
                arrayDeque = ArrayDeque<Any?>()
                subscriber.e.put(entry, arrayDeque)
            }
            arrayDeque.add(taskCompletionSource)
        }
        val task = taskCompletionSource.getTask()
        val nextOperation = subscriber.h.a()
        if (nextOperation != null) {
            val isEmpty: Boolean
            // The flag is read under the subscriber's own monitor, which is a different lock from
            // the two taken above, and f is called after that monitor is released.
            synchronized(subscriber) { isEmpty = subscriber.g }
            if (!isEmpty) {
                subscriber.f(0L)
            }
        }
        return task
    }
}
