// Stand-in name for kotlinx.coroutines' Flow over any value, as app.flow.StateCollectorContinuation collects it.
package flows

typealias FlowBuilder = kotlinx.coroutines.flow.Flow<Any?>
