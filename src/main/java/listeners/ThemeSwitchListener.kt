package listeners

import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import com.example.safevpn.ui.fragment.SettingsFragment

/** Theme switch of the settings screen: stores the choice and applies night or day mode. */
class ThemeSwitchListener(
    private val fragment: SettingsFragment,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.preferences.setIsDarkModeActive(isChecked)
        AppCompatDelegate.setDefaultNightMode(
            if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
