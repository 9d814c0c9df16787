/*
 * Acts as the Parcelable.Creator for twelve classes, chosen by the type given at construction.
 * createFromParcel rebuilds the matching object, and newArray allocates a typed array of the
 * requested size for the same type. Some branches read fields one by one, in the exact order the
 * writer must have used. Others pass the whole parcel to the class's own Parcel constructor. Any
 * type outside 0 to 10 is read as a Profile, so the type must match the class this creator serves
 * or the stream is misread.
 */
package de.blinkt.openvpn.core

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.os.ResultReceiver
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.Profile
import ipc.IResultCallback
import ipc.ResultCallbackProxy
import ipc.ResultCallbackStub
import java.util.LinkedList

/**
 * Typed as Creator<Any>, so results come back as Any and callers must cast them.
 */
class ParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (this.type) {
            0 -> {
                val item = LogItem()
                item.args = null
                item.message = null
                item.level = 1
                item.logTime = System.currentTimeMillis()
                item.verbosityLevel = -1
                // Fields are read in a fixed order: args, message, resourceId, level code,
                // verbosityLevel, logTime. Any other write order corrupts every later field.
                item.args = parcel.readArray(Any::class.java.classLoader)
                item.message = parcel.readString()
                item.resourceId = parcel.readInt()
                val levelValue = parcel.readInt()
                // Maps the stored level code to a level value: -2 gives 2, 1 gives 3, 2 gives 1, 3
                // gives 4, 4 gives 5, and any other code gives 0. For example, a stored 3 becomes
                // 4.
                item.level = if (levelValue == -2) 2 else if (levelValue != 1) if (levelValue == 2) 1 else if (levelValue == 3) 4 else if (levelValue != 4) 0 else 5 else 3
                item.verbosityLevel = parcel.readInt()
                item.logTime = parcel.readLong()
                item
            }
            1 -> {
                val history = TrafficHistory()
                // Each list is created before it is read, since Parcel.readList fills an existing
                // list rather than making one. The order of reads is seconds, minutes, hours.
                history.seconds = LinkedList()
                val uploadImageLogsList = history.seconds
                history.minutes = LinkedList()
                val itemsList = history.minutes
                history.hours = LinkedList<TrafficHistory.TrafficDatapoint>()
                val itemsListLogItems = history.hours
                parcel.readList(uploadImageLogsList, TrafficHistory::class.java.classLoader)
                parcel.readList(itemsList, TrafficHistory::class.java.classLoader)
                parcel.readList(itemsListLogItems, TrafficHistory::class.java.classLoader)
                // The two last-point fields follow the three lists and come back null if they were
                // written as null.
                history.lastSecondPoint = parcel.readParcelable<TrafficHistory.TrafficDatapoint>(TrafficHistory::class.java.classLoader)
                history.lastMinutePoint = parcel.readParcelable<TrafficHistory.TrafficDatapoint>(TrafficHistory::class.java.classLoader)
                history
            }
            2 -> {
                val receiver = ResultReceiver()
                // Only a binder travels in the parcel, and a null binder leaves mReceiver null.
                val binder = parcel.readStrongBinder()
                val transactionId = ResultCallbackStub.transactionId
                var callback: IResultCallback? = null
                if (binder != null) {
                    // If the binder belongs to this process, its local IResultCallback is used
                    // directly. Otherwise a proxy wraps the remote binder.
                    val localInterface = binder.queryLocalInterface(IResultCallback.DESCRIPTOR)
                    callback = if ((localInterface != null) && localInterface is IResultCallback) {
                        localInterface
                    } else {
                        ResultCallbackProxy().apply {
                            remote = binder
                        }
                    }
                }
                receiver.mReceiver = callback
                receiver
            }
            3 -> {
                val resultCode = parcel.readInt()
                var data: Intent? = null
                // An int flag comes before the Intent: non-zero means an Intent follows, zero
                // leaves data null.
                if (parcel.readInt() != 0) {
                    data = Intent.CREATOR.createFromParcel(parcel)
                }
                ActivityResult(resultCode, data)
            }
            4 -> {
                // Reads the IntentSender, the fill-in Intent and two ints, in that order. The
                // IntentSender must be present, since !! throws on null.
                IntentSenderRequest(parcel.readParcelable<IntentSender>(
                    IntentSender::class.java.classLoader
                )!!, parcel.readParcelable<Intent>(Intent::class.java.classLoader), parcel.readInt(), parcel.readInt())
            }
            5 -> {
                // The class's own Parcel constructor reads its fields, so its write order governs
                // this read.
                AccessToken(parcel)
            }
            6 -> {
                AuthenticationToken(parcel)
            }
            7 -> {
                AuthenticationTokenClaims(parcel)
            }
            8 -> {
                AuthenticationTokenHeader(parcel)
            }
            9 -> {
                // Reads three ints and then four strings. The remaining constructor arguments are
                // fixed at null, null and false and do not come from the parcel.
                FacebookRequestError(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    null, null,
                    false
                )
            }
            10 -> {
                GraphRequest.ParcelableResourceWithMimeType<Parcelable>(parcel)
            }
            else -> {
                Profile(parcel)
            }
        }
    }

    /**
     * Each type gets an array of its own element class, and the result is cast to Array<Any?> to
     * fit the Creator<Any> signature. That cast is unchecked, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (this.type) {
            0 -> arrayOfNulls<LogItem>(size)
            1 -> arrayOfNulls<TrafficHistory>(size)
            2 -> arrayOfNulls<ResultReceiver>(size)
            3 -> arrayOfNulls<ActivityResult>(size)
            4 -> arrayOfNulls<IntentSenderRequest>(size)
            5 -> arrayOfNulls<AccessToken>(size)
            6 -> arrayOfNulls<AuthenticationToken>(size)
            7 -> arrayOfNulls<AuthenticationTokenClaims>(size)
            8 -> arrayOfNulls<AuthenticationTokenHeader>(size)
            9 -> arrayOfNulls<FacebookRequestError>(size)
            10 -> arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(size)
            else -> arrayOfNulls<Profile>(size)
        } as Array<Any?>
    }
}
