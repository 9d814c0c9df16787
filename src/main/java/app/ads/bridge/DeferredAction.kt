/*
 * Bundles deferred computations in one function object. Kind selects the work, and first and
 * second are cast to the types that kind expects, so a wrong pair fails with ClassCastException
 * only when invoked.
 */
package app.ads.bridge

import ads.layout.AdContainer
import ads.model.ActionItem
import ads.model.ActionType
import ads.model.ContainerStyle
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.dialogs.ActionDialog
import app.download.DownloadFailure
import app.media.AdRepository
import app.prefs.PreferenceStoreDelegate
import app.storage.StoreFiles
import app.util.AndroidUtils
import io.bidmachine.m
import java.io.File

class DeferredAction(
	val kind: Int,
	val first: Any?,
	val second: Any?,
) : () -> Any? {
	override fun invoke(): Any? = when (kind) {
		0 -> {
			val session = first as AdSession
			val source = session.source
			val context = session.applicationContext
			val value = session.repository.value as AdRepository
			val style = second as ContainerStyle

			AdContainer(source, context, value, style)
		}

		1 -> {
			val dialog = first as ActionDialog

			with(dialog) {
				val item = second as ActionItem
				val value = item.value

				when (item.type) {
					// Failures while opening the link or copying are caught by runCatching and
					// ignored, and this branch always yields Unit.
					ActionType.Open -> runCatching {
						AndroidUtils.openLink(context, value)
					}

					ActionType.Copy -> runCatching {
						// A failing getSystemService counts as no clipboard, and a null manager
						// skips the copy.
						val manager = try {
							context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
						} catch (e: Throwable) {
							null
						}

						manager?.setPrimaryClip(ClipData.newPlainText("", value))
					}

					else -> Unit
				}
			}

			Unit
		}

		// Kinds 2 to 4 only format message text and change no state.
		2 -> "Hold media file ${(first as File).name}, holder: $second"
		3 -> "Download failed (${(first as DownloadFailure).exception.message}): $second"
		4 -> {
			val event = (first as m)
			"${event.b.actionValue}. Collected cache params: ${AndroidUtils.formatParams(second as Map<*, String>)}"
		}

		5 -> with(first as Context) {
			getSharedPreferences(second as String, Context.MODE_PRIVATE)
		}

		else -> with(first as Context) {
			// The file name is the delegate's name plus .preferences_pb, so a name of settings
			// gives settings.preferences_pb.
			StoreFiles.storeFile(this, "${(second as PreferenceStoreDelegate).name}.preferences_pb")
		}
	}
}
