package app.dispatch

import android.content.ClipData
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.core.CorruptionException
import androidx.room.migration.Migration
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.Option
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import de.blinkt.openvpn.core.NetworkSpace.IpAddress
import java.math.BigInteger
import java.net.Inet6Address
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.PriorityQueue
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID
import java.util.Vector

/**
 * One holder for many callbacks: kind records which constructor ran, and value holds the object
 * that kind's methods cast it to. Calling a method meant for another kind fails with a
 * ClassCastException.
 */
class ValueHolder : Option.CacheKeyUpdater<Any>, ViewBinding {
    @JvmField
    val kind: Int

    @JvmField
    var value: Any? = null

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(root: ConstraintLayout, button: MaterialButton, button1: MaterialButton, view: MaterialCardView, view1: TextView, view2: TextView, view3: ImageView, view4: TextView, view5: TextView) : super() {
        this.kind = 22
        this.value = root
    }

    /**
     * Kind 21 gets an empty entry pool, 23 the migration map, and 26 the route set. Kind 19 leaves
     * value null. Any other kind gets the 4-byte buffer that update() reuses.
     */
    constructor(kind: Int) {
        if (kind == 19) {
        }
        else if (kind == 21) {
            value = ArrayDeque<Any?>(0)
        }
        else if (kind == 23) value = LinkedHashMap<Int, TreeMap<Int, Migration>>()
        else if (kind == 26) value = TreeSet<IpAddress>()
        else value = ByteBuffer.allocate(4)

        this.kind = kind
    }

    constructor(uuid: UUID, version: Int, data: ByteArray?, keyIds: Array<UUID?>?) : super() {
        this.kind = 20
        this.value = uuid
    }

    constructor(info: ContentInfo) {
        this.kind = 18
        this.value = info
    }

    constructor(localChatRepository: LocalChatRepositoryImpl) {
        this.kind = 27
        this.value = localChatRepository
    }

    constructor(produceNewData: Function1<*, *>) {
        this.kind = 28
        this.value = produceNewData
    }

    @Suppress("UNCHECKED_CAST")
    fun addMigration(migration: Migration) {
        // Migrations are grouped by start version, then ordered by end version.
        var migrations = (value as MutableMap<Int, TreeMap<Int, Migration>>)[migration.startVersion]
        if (migrations == null) { migrations = TreeMap(); (value as MutableMap<Int, TreeMap<Int, Migration>>)[migration.startVersion] = migrations }
        // A second migration with the same start and end versions replaces the first one, and a
        // warning is logged.
        if (migrations.containsKey(migration.endVersion)) { Log.w("ROOM", "Overriding migration " + migrations[migration.endVersion] + " with " + migration) }
        migrations[migration.endVersion] = migration
    }

    override fun update(bytes: ByteArray, secret: Any, digest: MessageDigest) {
        // A null secret returns before anything is written, so the digest does not get even the
        // bytes.
        val salt: Int = secret as Int? ?: return

        digest.update(bytes)
        // The one 4-byte buffer is shared by every call, so it is locked, and rewound before each
        // putInt. Without the rewind, the second call would overflow its capacity of 4. For salt
        // 1, the digest gets the bytes 00 00 00 01 after the input.
        synchronized(value as ByteBuffer) { (value as ByteBuffer).position(0); digest.update((value as ByteBuffer).putInt(salt).array()) }
    }

    @Suppress("UNCHECKED_CAST")
    fun applyFunction(exception: CorruptionException): Any? {
        return (value as Function1<CorruptionException, Any?>).invoke(exception)
    }

    fun getContentInfo(): ContentInfo {
        return value as ContentInfo
    }

    fun getClip2(): ClipData? {
        return (value as ContentInfo).clip
    }

    override fun getRoot(): View {
        return value as ConstraintLayout
    }

    fun getSource(): Int {
        return (value as ContentInfo).source
    }

    fun getFlags2(): Int {
        return (value as ContentInfo).flags
    }

    // Merges overlapping routes and returns the included ones
    @Suppress("UNCHECKED_CAST")
    fun mergeRoutes(): Vector<IpAddress> {
        // The queue is a copy, so polling and re-adding pieces never changes the stored set.
        val routes: PriorityQueue<IpAddress> = PriorityQueue<IpAddress>((value as TreeSet<IpAddress>))
        val mergedRoutes = TreeSet<IpAddress>()

        var x = routes.poll()
        if (x == null) {
        } else {
            while (true) {
                val y = routes.poll()
                if (y == null) {
                    break
                }
                // When x's last address is below y's first address, x is final: it is added, and
                // y becomes the one being compared.
                if ((x.getLastAddress()).compareTo(y.getFirstAddress()) == -1) {
                    mergedRoutes.add(x)
                    x = y
                    continue
                }
                val identicallanes: Boolean = ((x.getFirstAddress() == y.getFirstAddress()))
                val sameroutetype: Boolean = (x.included == y.included)
                val smallerdst: Int = y.networkMask
                // When the two have the same included flag, y is dropped and x stays.
                if ((!identicallanes || x.networkMask < smallerdst)) {
                    if ((sameroutetype)) {
                        continue
                    }
                    // When the flags differ, x is split in two. The second half goes back into
                    // the queue unless it has y's mask, and the first half becomes x.
                    val morespecific: Array<IpAddress> = x.split()
                    if (morespecific[1].networkMask == smallerdst) {
                        routes.add(y)
                    } else {
                        routes.add(morespecific[1])
                        routes.add(y)
                    }
                    x = morespecific[0]
                    continue
                }
                if (sameroutetype) {
                    x = y
                    continue
                }

                // The halves of y are only queued when they are not already there, so the same
                // piece is never queued twice.
                val morespecific: Array<IpAddress> = y.split()
                if (!routes.contains(morespecific[1])) routes.add(morespecific[1])
                if ((morespecific[0].getLastAddress() == x.getLastAddress()) || routes.contains(morespecific[0])) {
                } else {
                    routes.add(morespecific[0])
                }

            }

            // The last x is never followed by a y, so it is added here after the loop.
            mergedRoutes.add(x)

        }

        // Only included routes are returned, so the others only serve to cut pieces out during
        // merging.
        val routeset: Vector<IpAddress> = Vector<IpAddress>()
        val routeit: Iterator<IpAddress> = mergedRoutes.iterator()
        while (routeit.hasNext()) {
            val r: IpAddress = routeit.next()
            if (r.included) routeset.add(r)
        }
        return routeset
    }

    @Suppress("UNCHECKED_CAST")
    fun getRoutesByFlag(flag: Boolean): Vector<IpAddress> {
        val routeset: Vector<IpAddress> = Vector<IpAddress>()
        val routeit: MutableIterator<IpAddress> = (value as TreeSet<IpAddress>).iterator()
        while (routeit.hasNext()) {
            val r: IpAddress = routeit.next()
            if (r.included == flag) routeset.add(r)
        }
        return routeset
    }

    @Suppress("UNCHECKED_CAST")
    fun addRoute(dest: Inet6Address, prefixlen: Int, gateway: Boolean) {
        val route = IpAddress()
        route.networkMask = prefixlen
        route.included = gateway
        route.netAddress = BigInteger.ZERO
        val shift0 = 128
        val len = dest.address.size
        var i = 0
        while (i < len) {
            // Byte i goes to bit 128 - 8(i+1), so byte 0 fills bits 120..127 and byte 15 fills
            // bits 0..7. For ::1 the result is 1. The shift assumes a 16-byte address. A shorter
            // array would leave the low bits zero.
            route.netAddress = route.netAddress.add(BigInteger.valueOf((dest.address[i].toInt() and 0xFF).toLong()).shiftLeft(shift0 - (i + 1) * 8))
            i++
        }

        (value as TreeSet<IpAddress>).add(route)
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 18 has its own text form. Other kinds use the default Object string.
            18 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> super.toString()
        }
    }
}
