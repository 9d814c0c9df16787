package app.util

import android.content.res.Resources
import android.util.SparseArray
import java.util.concurrent.Executors

/**
 * Each member casts target to the one type it needs, so calling a member whose type the target
 * doesn't have throws ClassCastException.
 * Reduced to its constructors: the roles copied from library internals (window-insets padding
 * listener, provider caching, ParcelFileDescriptor channel, media track-name building and track
 * selection, string splitting, Crashlytics uncaught-exception handling, JSON object put) were
 * removed, and so were the roles whose project types no file holds (the reward timer tick writing
 * RewardTimerViewModel.timerState, the HomeFragment menu-to-settings navigation q()/v() through
 * R.id.mainMenu and NavAnimations, the empty onFinished, the WeakReference AdBannerView target and
 * the always-throwing buildEmptyResult).
 */
class ObjectWrapper(val target: Any) {

    /**
     * Codes 10, 11 and 19 pick a specific target; any other code gives an empty LinkedHashMap.
     */
    constructor(type: Int) : this(
        when (type) {
            10 -> Any()
            11 -> SparseArray<Any>()
            19 -> Executors.newSingleThreadExecutor()
            else -> LinkedHashMap<Any, Any>()
        }
    )

    /**
     * A Resources target.
     */
    constructor(resources: Resources) : this(resources as Any)

}
