// Stand-in for kotlinx.coroutines' internal channel-flow scope: the public ProducerScope it implements.
package channels

typealias ChannelScopeImpl = kotlinx.coroutines.channels.ProducerScope<Any?>
