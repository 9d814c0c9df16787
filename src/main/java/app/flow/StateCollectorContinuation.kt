/*
 * Collects the wrapped flow and passes every value into the given channel scope's channel.
 */
package app.flow

import flows.FlowBuilder
import channels.ChannelScope

class StateCollectorContinuation(
    val flow: FlowBuilder,
) {
    suspend operator fun invoke(scope: ChannelScope) =
        flow.collect(StateCollector(scope, 0))
}
