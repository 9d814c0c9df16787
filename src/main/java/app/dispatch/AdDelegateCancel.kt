package app.dispatch

import app.ads.AdDelegate

/** Cancelling a phase's placeholder callback tears it down (ValueHolder's cancelPending role). */
internal fun AdDelegate.cancel() = teardown()
