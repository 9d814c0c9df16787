package app.ui.callbacks

import com.example.safevpn.ui.fragment.HomeFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope

/** The old home's rating sheet, 4 or 5 stars (HomeTabClickListener): [openStoreRating] as a launch block. */
class RateAppCoroutine2(private val fragment: HomeFragment, private val dialog: BottomSheetDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = openStoreRating(fragment, dialog)
}
