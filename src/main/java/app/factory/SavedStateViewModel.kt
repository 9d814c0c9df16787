/*
 * A ViewModel that only holds the SavedStateHandle it was constructed with.
 */
package app.factory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SavedStateViewModel(val stateHandle: SavedStateHandle) : ViewModel()
