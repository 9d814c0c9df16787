// Stand-in for emoji2's edit-text watcher and editable factory: only the members this code calls.
package emoji

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Watches an edit text for inserted emoji; no emoji font is loaded here, so text stays as typed. */
class EmojiWatcher(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}

/** The shared editable factory installed on emoji edit texts. */
class WatcherEditableFactory : Editable.Factory() {
    companion object {
        @JvmField val LOCK = Any()
        @Volatile @JvmStatic var instance: WatcherEditableFactory? = null
        @JvmStatic var watcherClass: Class<*>? = null
    }
}
