package dialogs

import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Binding of the chat rename dialog (layout dialog_rename_session): its root and the views the
 * dialog code uses.
 */
class ChatTitleDialogBinding(
    val root: ConstraintLayout,
    val cancelButton: Button,
    val titleInput: EditText,
    val saveButton: Button,
)
