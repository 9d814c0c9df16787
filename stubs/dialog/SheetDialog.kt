// Stand-in name for Material's BottomSheetDialog, as the code calls it.
package dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

open class SheetDialog(context: Context) : BottomSheetDialog(context)
