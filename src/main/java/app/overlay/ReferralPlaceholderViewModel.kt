/*
 * Declares an empty ViewModel with no state or behaviour of its own.
 */
package app.overlay

import androidx.lifecycle.ViewModel

class ReferralPlaceholderViewModel : ViewModel()
