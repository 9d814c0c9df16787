// Stand-in for the media player's track-selection types: only the members this code calls.
package app.selection

enum class SelectionDecision { NONE, SELECT }

class SelectionResult(val decision: SelectionDecision)
