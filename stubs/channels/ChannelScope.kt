// Stand-in name for kotlinx.coroutines' ProducerScope, as app.flow.StateCollectorContinuation hands it to StateCollector.
package channels

typealias ChannelScope = kotlinx.coroutines.channels.ProducerScope<Any?>
