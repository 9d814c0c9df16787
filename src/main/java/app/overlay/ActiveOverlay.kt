/*
 * Immutable record of the overlay being shown: its kind and a per-request id.
 */
package app.overlay

import kind.OverlayKind

data class ActiveOverlay(
    val requestId: Long,
    val kind: OverlayKind
)
