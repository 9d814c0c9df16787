package app.dispatch

import completion.CompletionSink

/** Hands completion events on to the sink that waits for them. */
class CompletionRelay(@JvmField val sink: CompletionSink)
