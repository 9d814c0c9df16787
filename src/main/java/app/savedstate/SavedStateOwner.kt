package app.savedstate

import androidx.lifecycle.LifecycleOwner

/** A lifecycle owner whose state a SavedStateRegistryController saves and restores. */
interface SavedStateOwner : LifecycleOwner
