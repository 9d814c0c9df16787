package app.bridge2

import com.google.android.material.bottomsheet.BottomSheetBehavior

private val callbacksField = BottomSheetBehavior::class.java.getDeclaredField("callbacks").apply { isAccessible = true }

/** The behavior's own list of sheet callbacks (material keeps it private). */
@Suppress("UNCHECKED_CAST")
internal val BottomSheetBehavior<*>.W: MutableList<BottomSheetBehavior.BottomSheetCallback?>
    get() = callbacksField.get(this) as MutableList<BottomSheetBehavior.BottomSheetCallback?>
