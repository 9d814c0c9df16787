/*
 * Bundles several unrelated behaviours into one class, where the constructor chosen sets kind and
 * fills primary and secondary with the collaborators of that role. Most methods cast primary and
 * secondary to the types their role expects, so calling one on an instance built for another role
 * fails with a cast exception. The roles are seeking by timestamp through a packed media stream,
 * building asynchronous codec adapters, Reed-Solomon encoding, routing notification results on
 * home screens, filtering parsed manifests, and small callback and factory adapters. Mutable state
 * lives only in primary and secondary, such as the cached generator list and the reusable scan
 * buffer.
 */
package app.servers

import app.ads2.TimerListener
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Trace
import android.util.Log
import android.view.Surface
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.work.impl.WorkDatabase_Impl
import callback.CallbackTarget
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import common.Constants
import common.ParsableByteArray
import common.TaggedRunnable
import common.TimestampAdjuster
import component.ComponentDependency
import component.ContextComponent
import config.ConfigHolder
import datasource.DataStream
import decoder.DecoderStats
import app.delegate.DelegatingCallbacks
import emoji.EmojiWatcher
import emoji.WatcherEditableFactory
import extractor.PeekableInput
import extractor.Result
import extractor.TimestampSeeker
import factory.ObjectFactory
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import lists.ListUtils
import loading.LazyValue
import manifest.StreamManifest
import mediacodec.BufferEnqueuer
import mediacodec.CodecAdapter
import mediacodec.CodecInfo
import mediacodec.FilteredLoader
import mediacodec.HandlerThreadSupplier
import mpeg.StartCodes
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.OverlayReconnect
import app.overlay.OverlayTimeReward
import playback.CodecExtension
import reedsolomon.GenericGF
import reedsolomon.GenericGFPoly
import tasks.PendingTasks
import timing.ScrReader
import util.ArrowViews
import workdb.DatabaseStatement

// One holder serving several roles; [kind] selects which role an instance plays.
open class MultiRoleHolder : TimerListener, TimestampSeeker, ObjectFactory, FilteredLoader, LazyValue, OnCompleteListener<Any> {
    /**
     * Only onNewIntentResult and the Int constructor read kind; the other methods rely on what
     * primary and secondary hold.
     */
    @JvmField
    val kind: Int
    /**
     * Mutable so a holder can be repointed, but every shown method only reads these two slots.
     */
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 8: primary is the database and secondary a DatabaseStatement built over that same
     * database.
     */
    constructor(database: WorkDatabase_Impl) : this(8, database, DatabaseStatement(database, 4))

    /**
     * Both slots get fresh AtomicInteger instances, except for kind 14, which leaves both null.
     */
    constructor(kind: Int) : this(kind,
        if (kind == 14) null else AtomicInteger(),
        if (kind == 14) null else AtomicInteger())

    // Keeps the cached generator polynomials, starting with the constant 1.
    constructor(field: GenericGF) : this(10, field, ArrayList<GenericGFPoly>().apply { add(GenericGFPoly(field, intArrayOf(1))) })

    /**
     * Kind 1 serves searchForTimestamp and onSeekFinished; the adjuster converts raw values read
     * from the stream, and the byte array is the scan buffer reused across searches.
     */
    constructor(timestampAdjuster: TimestampAdjuster) : this(1, timestampAdjuster, ParsableByteArray())

    /**
     * Kind 9 keeps the function and its target side by side; no shown method reads them.
     */
    constructor(function: Function1<*, *>, target: CallbackTarget) : this(9, function, target)

    /**
     * Kind 7: the watcher is built and stored first, so the cast on the next line can read it back
     * from secondary.
     */
    constructor(editText: EditText) : this(7, editText, EmojiWatcher(editText)) {
        editText.addTextChangedListener((secondary as EmojiWatcher))

        // Double-checked locking: the unlocked test skips the lock once the shared factory exists,
        // and the second test inside the lock stops two threads that both saw null from each
        // creating one.
        if (WatcherEditableFactory.instance == null) {
            val lock = WatcherEditableFactory.LOCK
            synchronized(lock) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        // A failed class lookup is swallowed, so the factory is still published
                        // with watcherClass left as it was.
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false, WatcherEditableFactory::class.java.classLoader)
                    } catch (e: Throwable) { /* ignored */}
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        // Every EditText wrapped this way shares the single factory instance.
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }
    /**
     * Nothing to do when the timer starts; only onFinished and onCancelled react.
     */
    override fun onStarted() {}

    // Scans the peeked bytes for pack headers and compares their SCR timestamps with the target.
    override fun searchForTimestamp(input: PeekableInput, targetTimestamp: Long): Result {
        // All offsets found in the buffer are added to this start position, so every Result
        // carries an absolute stream position.
        val inputPosition = input.position
        // The window is at most 20000 bytes and never runs past the input's length; with length
        // 50000 and position 45000 it is 5000 bytes.
        val bytesToSearch = minOf(20000L, input.length - inputPosition).toInt()
        val device = secondary as ParsableByteArray
        // The same buffer is reused for every search and is emptied again by onSeekFinished.
        device.reset(bytesToSearch)
        input.peekFully(device.data, 0, bytesToSearch, false)
        var lastPackEndPosition = -1
        var lastPackStartPosition = -1
        var lastScrTimeUs = TIME_UNSET
        // Four bytes are needed to test for a start code, so fewer remaining bytes end the scan.
        while (device.bytesLeft() >= 4) {
            // A non-matching value moves the cursor on by one byte, so matches are found at any
            // alignment.
            if (StartCodes.peekInt(device.position, device.data) != 442) {
                device.skipBytes(1)
            } else {
                device.skipBytes(4)
                val scrValue = ScrReader.readScrValue(device)
                // A pack whose clock value can't be read is still skipped below, but it does not
                // update the last seen time.
                if (scrValue != TIME_UNSET) {
                    val scrTimeUs = (primary as TimestampAdjuster).adjustTsTimestamp(scrValue)
                    if (scrTimeUs > targetTimestamp) {
                        // If no earlier value was seen, the search reports the first overshooting
                        // time with the window start (code -1); otherwise it reports position code
                        // 0 at the offset saved after the previous value.
                        return if (lastScrTimeUs == TIME_UNSET) {
                            Result(-1, scrTimeUs, inputPosition)
                        } else Result(0, TIME_UNSET, inputPosition + lastPackStartPosition)
                    }
                    // A value below the target but within 100000 of it counts as close enough, and
                    // the offset just after it is returned.
                    if (scrTimeUs + 100000L > targetTimestamp) {
                        return Result(0, TIME_UNSET, inputPosition + device.position)
                    }
                    // This offset is taken after the clock value was read, not at the start code,
                    // and is used if a later value overshoots.
                    lastPackStartPosition = device.position
                    lastScrTimeUs = scrTimeUs
                }
                // Skip the rest of the pack; on truncated data jump to the end of the buffer.
                val position = device.limit
                if (device.bytesLeft() >= 10) {
                    device.skipBytes(9)
                    // Only the low three bits are kept, so between 0 and 7 stuffing bytes are
                    // skipped.
                    val stuffingLength = device.readUnsignedByte() and 7
                    if (device.bytesLeft() >= stuffingLength) {
                        device.skipBytes(stuffingLength)
                        if (device.bytesLeft() >= 4) {
                            // An optional header under start code 443 follows; it is skipped using
                            // its own two-byte length.
                            if (StartCodes.peekInt(device.position, device.data) == 443) {
                                device.skipBytes(4)
                                val headerLength = device.readUnsignedShort()
                                if (device.bytesLeft() < headerLength) {
                                    device.setPosition(position)
                                } else {
                                    device.skipBytes(headerLength)
                                }
                            }
                            // Length-prefixed packets are skipped until the next code is 442 or
                            // 441 or lacks the 0, 0, 1 prefix in its top three bytes; for example
                            // 442 ushr 8 is 1, so only the explicit test stops on it.
                            while (true) {
                                if (device.bytesLeft() >= 4) {
                                    val startCode = StartCodes.peekInt(device.position, device.data)
                                    if (startCode == 442) break
                                    if (startCode == 441) break
                                    if (startCode ushr 8 != 1) break
                                    device.skipBytes(4)
                                    if (device.bytesLeft() < 2) {
                                        device.setPosition(position)
                                        break
                                    }
                                    val packetLength = device.readUnsignedShort()
                                    // Clamped to the limit so an oversized packet length can't
                                    // move the cursor past the peeked data.
                                    device.setPosition(minOf(device.limit, device.position + packetLength))
                                } else break
                            }
                        } else device.setPosition(position)
                    } else device.setPosition(position)
                } else device.setPosition(position)
                // Marks where the last fully walked pack ended, used in the -2 result if no value
                // overshoots.
                lastPackEndPosition = device.position
            }
        }
        // Code -2 reports that every value seen was below the target by more than 100000, with the
        // last time and the end of that pack; a window without any readable value gives NOT_FOUND.
        return if (lastScrTimeUs != TIME_UNSET) {
            Result(-2, lastScrTimeUs, inputPosition + lastPackEndPosition)
        } else Result.NOT_FOUND
    }

    /**
     * Points the scan buffer at a shared empty array, so the bytes peeked for the last search are
     * no longer held.
     */
    override fun onSeekFinished() {
        val device = secondary as ParsableByteArray
        val empty = Constants.EMPTY_BYTE_ARRAY
        device.reset(empty, empty.size)
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: ArrowViews): CodecAdapter {
        // Codec info, surface, format, crypto and extension all come from the configuration, each
        // cast to the type the codec adapter needs.
        val name = (configuration.codecInfo as CodecInfo).name
        var adapter: CodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$name")
            codec = MediaCodec.createByCodecName(name)
            // Two separate thread suppliers are used: secondary's thread goes to the buffer
            // enqueuer and primary's thread to the adapter itself.
            val codecAsyncCryptoHandler = BufferEnqueuer(codec, (secondary as HandlerThreadSupplier).get() as HandlerThread)
            adapter = CodecAdapter(codec, (primary as HandlerThreadSupplier).get() as HandlerThread, codecAsyncCryptoHandler, configuration.extension as CodecExtension?)
            Trace.endSection()
            val surface = configuration.surface as Surface?
            val flags = if (surface == null && (configuration.codecInfo as CodecInfo).detachedSurfaceSupported && Constants.SDK_INT >= 35) 8 else 0
            CodecAdapter.initialize(adapter, configuration.mediaFormat as MediaFormat?, surface, configuration.crypto as MediaCrypto?, flags)
            return adapter
        } catch (e: Exception) {
            // If the failure came before the adapter existed, the bare codec is released; once the
            // adapter exists, its own release is called instead, and the exception is then
            // rethrown.
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * Posting is skipped when primary is null, and the runnable is built with tag 17, this holder
     * and the counters.
     */
    fun postCounters(counters: DecoderStats) {
        // Synchronizes with writers of the counters before they are handed over.
        synchronized(counters) {}

        (primary as Handler?)?.let {
            it.post(TaggedRunnable(17, this, counters))
        }
    }

    // Reed-Solomon encoding: fills the last ecLength entries of message with error correction codewords.
    fun encode(ecLength: Int, message: IntArray?) {
        if (ecLength == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }

        // Data fills the front of message and the last ecLength slots receive the codewords; a
        // message of 10 with ecLength 4 leaves 6 data entries.
        val dataBytes = message!!.size - ecLength
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }
        val generators = secondary as ArrayList<GenericGFPoly>
        val size = generators.size
        val gf = primary as GenericGF
        // The generator cache holds degree d at index d; when it is too short, each missing degree
        // is built from the one before it, and the results are kept for later calls.
        if (ecLength >= size) {
            var last: GenericGFPoly = ListUtils.getFromEnd(1, generators) as GenericGFPoly
            for (degree in generators.size..ecLength) {
                // Each step multiplies by the linear factor with coefficients 1 and
                // expTable[degree - 1 + generatorBase]; for ecLength 2 starting from the cache
                // holding only the constant 1, degrees 1 and 2 are added.
                var factor = intArrayOf(1,
                    gf.expTable[(degree - 1) + gf.generatorBase]
                )
                if (factor[0] == 0) {
                    var nonZero = 1
                    while (nonZero < 2 && factor[nonZero] == 0) {
                        nonZero++
                    }
                    factor = if (nonZero == 2) {
                        intArrayOf(0)
                    } else {
                        factor.copyOfRange(nonZero, 2)
                    }
                }
                val previous = last;
                val previousField = last.field;
                if (previousField != gf) {
                    throw java.lang.IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }

                last = if (previous.coefficients[0] == 0 || factor[0] == 0) {
                    previousField.zero
                } else {
                    val previousCoefficients = previous.coefficients
                    val length = previousCoefficients.size
                    val factorLength = factor.size
                    val product = IntArray(length + factorLength - 1)
                    for (i in 0 until length) {
                        val coefficient = previousCoefficients[i]
                        for (j in 0 until factorLength) {
                            val index = i + j
                            // Polynomial product by convolution: terms landing on the same index
                            // are combined with xor, which serves as the field's addition.
                            product[index] = previousField.multiply(coefficient, factor[j]) xor product[index]
                        }
                    }
                    GenericGFPoly(previousField, product)
                }

                generators.add(last)
            }
        }
        // After the loop the cache is long enough, so index ecLength holds the generator of degree
        // ecLength.
        var generator = generators[ecLength]

        val dataCoefficients = message.copyOf(dataBytes)
        if (dataBytes == 0) {
            throw java.lang.IllegalArgumentException()
        }
        // Leading zero data entries are stripped; for data 0, 0, 5, 7 the scan stops at the third
        // entry and keeps 5, 7, while all-zero data becomes the single coefficient 0.
        var firstNonZero = 1
        while (true) {
            if (firstNonZero > dataBytes || dataCoefficients[firstNonZero - 1] != 0) {
                break
            } else {
                firstNonZero++
            }
        }
        val infoCoefficients =
            if (firstNonZero == dataBytes + 1) {
                intArrayOf(0)
            } else {
                dataCoefficients.copyOfRange(firstNonZero - 1, dataBytes)
            }

        if (ecLength < 0) {
            throw IllegalArgumentException()
        }
        // Appending ecLength zero coefficients shifts the data polynomial up by ecLength degrees,
        // so the remainder of the division becomes the check symbols.
        val shifted = IntArray(infoCoefficients.size + ecLength)
        for (i in infoCoefficients.indices) {
            shifted[i] = gf.multiply(infoCoefficients[i], 1)
        }
        val info = GenericGFPoly(gf, shifted)
        val divisor = generator;
        val divisorField = generator.field;
        if (gf == divisorField) {
            var remainder = info
            val divisorCoefficients = divisor.coefficients;
            if (divisorCoefficients[0] == 0) {
                throw java.lang.IllegalArgumentException("Divide by 0")
            }
            // Coefficients are stored highest degree first, so this index skips any leading zeros
            // to reach the leading coefficient.
            val leadingIndex = divisorCoefficients.size - 1 - divisor.degree
            val leadingCoefficient = divisorCoefficients[leadingIndex]
            if (leadingCoefficient == 0) {
                throw java.lang.ArithmeticException()
            }
            val leadingLog = divisorField.logTable[leadingCoefficient]
            var quotient = divisorField.zero
            val zero = quotient
            // Long division: each pass cancels the remainder's leading term, until its degree
            // drops below the divisor's or its leading coefficient is zero.
            while (remainder.degree >= divisor.degree && 0 != remainder.coefficients[remainder.coefficients.size - 1 - remainder.degree]) {
                val degreeDifference = remainder.degree - divisor.degree
                val remainderLeading = remainder.coefficients[remainder.coefficients.size - 1 - remainder.degree]
                // expTable at size - leadingLog - 1 is used as the inverse of the divisor's
                // leading coefficient, so scale times that coefficient equals the remainder's
                // leading term.
                val scale = divisorField.multiply(remainderLeading, divisorField.expTable[divisorField.size - leadingLog - 1])
                if (degreeDifference < 0) {
                    throw java.lang.IllegalArgumentException()
                }
                val term = if (0 == scale) {
                    divisorField.zero
                } else {
                    // The divisor is scaled and padded with degreeDifference trailing zeros, which
                    // lines it up under the remainder's leading term.
                    val termCoefficients = IntArray(degreeDifference + divisorCoefficients.size)
                    for (i in divisorCoefficients.indices) {
                        termCoefficients[i] = divisorField.multiply(divisorCoefficients[i], scale)
                    }
                    GenericGFPoly(divisorField, termCoefficients)
                }
                if (degreeDifference < 0) {
                    throw java.lang.IllegalArgumentException()
                }
                val iterationQuotient = if (0 == scale) {
                    zero
                } else {
                    val monomial = IntArray(degreeDifference + 1);
                    monomial[0] = scale;
                    GenericGFPoly(divisorField, monomial)
                }
                quotient = quotient.addOrSubtract(iterationQuotient)
                remainder = remainder.addOrSubtract(term)
            }
            // Only the remainder is used; the quotient is accumulated but discarded.
            val remainderCoefficients = arrayOf(quotient, remainder)[1].coefficients
            // A remainder shorter than ecLength is padded with leading zeros; with ecLength 4 and
            // three remainder coefficients, one zero goes at dataBytes and the three values follow
            // it.
            val numZeroCoeffs = ecLength - remainderCoefficients.size
            var index = 0;
            while (index < numZeroCoeffs) {
                message[index + dataBytes] = 0
                index++
            }
            System.arraycopy(remainderCoefficients, 0, message, dataBytes + numZeroCoeffs, remainderCoefficients.size)
        } else {
            throw java.lang.IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
    }

    // Kind 3 serves the classic home screen, every other kind the new one.
    fun onNewIntentResult(intentResult: String) {
        // The kind decides how primary is cast, so a kind-3 holder must hold a HomeFragment and
        // any other kind a NewUiHomeFragment; unknown result strings fall through both inner whens
        // and do nothing.
        when(kind) {
            3 -> {
                Log.d("NOTY_TAG", "onNewIntentResult: intent result is $intentResult")
                val activity = secondary as FragmentActivity
                val fragment = primary as HomeFragment
                when (intentResult) {
                    "FreeMinutesEndingScreen" -> {
                        (activity as MainActivity).logAnalyticsEvent("minutes_ending_screen_sheet")
                        // The reconnect overlay is only requested when the user was not already
                        // connected.
                        if (!NetworkChecks.wasConnected) {
                            fragment.connectionViewModel.sendEvent(OverlayReconnect)
                        }
                    }
                    "NoClickOnConnectScreen" -> {
                        // Clearing initialTimeRewardGiven makes this branch act at most once until
                        // that flag is set again, and the event is logged only when the flag was
                        // cleared.
                        if (!NetworkChecks.wasConnected && fragment.sharedPreference.initialTimeRewardGiven) {
                            fragment.sharedPreference.initialTimeRewardGiven = false
                            (activity as MainActivity).logAnalyticsEvent("no_click_on_connect_screen_dialog")
                        }
                        Log.d("NOTY_TAG", "onCreate: No click on connect screen intent reached")
                    }
                    "ConnectedOnceAndDidNotReturnScreen" -> {
                        if (fragment.sharedPreference.initialTimeRewardGiven) {
                            fragment.sharedPreference.initialTimeRewardGiven = false
                            (activity as MainActivity).logAnalyticsEvent("connected_once_and_did_not_return_screen_sheet")
                        }
                    }
                    "IapMsg2Screen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("iap_msg_2_screen_sheet")
                            // The number passed selects which trial-ending dialog is shown, 2 here
                            // and 3 for IapMsg3Screen.
                            showFreeTrialEndingDialog(2)
                        }
                    }
                    "FailedVpnConnectionScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.sharedPreference.initialTimeRewardGiven) {
                            fragment.sharedPreference.initialTimeRewardGiven = false
                            (activity as MainActivity).logAnalyticsEvent("failed_vpn_connection_screen_dialog")
                        }
                    }
                    "NoVpnPermissionScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.sharedPreference.initialTimeRewardGiven) {
                            fragment.sharedPreference.initialTimeRewardGiven = false
                            (activity as MainActivity).logAnalyticsEvent("no_vpn_permission_screen_dialog")
                        }
                    }
                    "IapMsg3Screen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("iap_msg_3_screen_sheet")
                            showFreeTrialEndingDialog(3)
                        }
                    }
                    "NotUsedFreeMinutesScreen" -> {
                        (activity as MainActivity).logAnalyticsEvent("not_used_free_minutes_screen_sheet")
                        if (!NetworkChecks.wasConnected) {
                            fragment.connectionViewModel.sendEvent(OverlayTimeReward(NavigationHelper.initialRewardText))
                        }
                    }
                    "DidNotUsedFeaturesScreen" -> {
                        // Navigation happens only while the home destination is current, so a
                        // result that arrives on another screen does not push a new destination.
                        if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.tunnelFragment, null, null)
                            (activity as MainActivity).logAnalyticsEvent("not_used_features_nav_to_tunnel")
                        }
                    }
                    "FreeMinutesEndedScreen" -> {
                        (activity as MainActivity).logAnalyticsEvent("minutes_ended_screen_sheet")
                        // Unlike the other branches, this one always hands off to the fragment,
                        // with no connection or flag check.
                        fragment.onFreeMinutesEnded()
                    }
                    "SlowSpeedScreen" -> {
                        (activity as MainActivity).logAnalyticsEvent("slow_speed_screen_navigation_to_servers")
                        // The analytics event is logged even when navigation is skipped because
                        // the user is not on the home screen.
                        if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.serverFragment, null, null)
                        }
                    }
                }
            }
            else -> {
                Log.d("NOTY_TAG", "onNewIntentResult: intent result is $intentResult")
                val activity = secondary as FragmentActivity
                val fragment = primary as NewUiHomeFragment
                when (intentResult) {
                    "FreeMinutesEndingScreen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("minutes_ending_screen_sheet")
                        }
                        if (!NetworkChecks.wasConnected) {
                            // Same gating as the classic branch, but the event goes through
                            // dataViewModel and the flag lives in preferences.
                            fragment.dataViewModel.sendEvent(OverlayReconnect)
                        }
                    }
                    "NoClickOnConnectScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            // Unlike kind 3, this branch also sends a OverlayTimeReward carrying
                            // NavigationHelper.rewardAmount.
                            fragment.dataViewModel.sendEvent(OverlayTimeReward(NavigationHelper.rewardAmount))
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("no_click_on_connect_screen_dialog")
                            }
                        }
                        Log.d("NOTY_TAG", "onCreate: No click on connect screen intent reached")
                    }
                    "ConnectedOnceAndDidNotReturnScreen" -> {
                        if (fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("connected_once_and_did_not_return_screen_sheet")
                            }
                        }
                    }
                    "IapMsg2Screen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("iap_msg_2_screen_sheet")
                            showFreeTrialEndingDialog(2)
                        }
                    }
                    "FailedVpnConnectionScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            // Clears the flag, then sends the reward overlay with rewardAmount, in
                            // the same order as NoClickOnConnectScreen.
                            fragment.dataViewModel.sendEvent(OverlayTimeReward(NavigationHelper.rewardAmount))
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("failed_vpn_connection_screen_dialog")
                            }
                        }
                    }
                    "NoVpnPermissionScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            fragment.dataViewModel.sendEvent(OverlayTimeReward(NavigationHelper.rewardAmount))
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("no_vpn_permission_screen_dialog")
                            }
                        }
                    }
                    "IapMsg3Screen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("iap_msg_3_screen_sheet")
                            showFreeTrialEndingDialog(3)
                        }
                    }
                    "NotUsedFreeMinutesScreen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("not_used_free_minutes_screen_sheet")
                        }
                        if (!NetworkChecks.wasConnected) {
                            // This overlay carries initialRewardText rather than rewardAmount, as
                            // in the classic branch.
                            fragment.dataViewModel.sendEvent(OverlayTimeReward(NavigationHelper.initialRewardText))
                        }
                    }
                    "DidNotUsedFeaturesScreen" -> {
                        if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.tunnelFragment, null, null)
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("not_used_features_nav_to_tunnel")
                            }
                        }
                    }
                    "FreeMinutesEndedScreen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("minutes_ended_screen_sheet")
                        }
                        fragment.onFreeMinutesEnded()
                    }
                    "SlowSpeedScreen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("slow_speed_screen_navigation_to_servers")
                        }
                        if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.serverFragment, null, null)
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, stream: DataStream): Any? {
        // Parsing is delegated to the inner parser in primary, and its result must be a
        // StreamManifest or the cast fails.
        val manifest = (primary as LazyValue).parse(uri, stream) as StreamManifest
        // A null or empty key list returns the parsed manifest unchanged; otherwise the manifest's
        // own copy with those keys is returned.
        val filterKeys = secondary as List<*>?
        return if (filterKeys != null && !filterKeys.isEmpty()) manifest.copy(filterKeys) as StreamManifest else manifest
    }

    override fun onComplete(result: Task<Any>) {
        // Runs for every completed task whatever its outcome, removing its completion source from
        // the shared pending set.
        val source = secondary as TaskCompletionSource<*>
        // The removal is done under the set's own lock, which other code working on the same
        // sources has to use as well.
        synchronized((primary as PendingTasks).lock) {
            (primary as PendingTasks).sources.remove(source)
        }
    }

    /**
     * Runs the stored callback each time the timer finishes, with no check on the fragment.
     */
    override fun onFinished() {
        (primary as Function0<*>).invoke()
    }

    override fun onCancelled() {
        // On cancellation the callback only runs while the fragment in secondary is still attached
        // to its host.
        if ((secondary as Fragment).isAdded) {
            (primary as Function0<*>).invoke()
        }
    }

    override fun create(): Any {
        // Every call asks the factory in secondary for a fresh dependency and pairs it with the
        // context held by the ConfigHolder behind primary's delegate target.
        return ContextComponent(((primary as DelegatingCallbacks).target as ConfigHolder).context, (secondary as ObjectFactory).create() as ComponentDependency)
    }

    companion object {
        /**
         * Equals Long.MIN_VALUE + 1 and marks a missing time; searchForTimestamp starts from it
         * and compares against it to see whether any value was read.
         */
        private const val TIME_UNSET = -9223372036854775807L
    }
}
