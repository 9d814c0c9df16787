package dialog

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/**
 * Buttons of the chat's microphone-permission dialogs: mode 0 asks for the permission again,
 * mode 1 opens the app's system settings, mode 2 closes the dialog.
 */
class PermissionDialogListener(private val fragment: ChatAIFragment, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> fragment.speechLauncher.launch("android.permission.RECORD_AUDIO")
            1 -> fragment.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.requireContext().packageName, null))
            )
            else -> dialog.dismiss()
        }
    }
}
