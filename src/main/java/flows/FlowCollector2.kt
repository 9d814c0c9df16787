package flows

/** kotlinx.coroutines' FlowCollector over any value, as the multi-role collectors implement it. */
typealias FlowCollector2 = kotlinx.coroutines.flow.FlowCollector<Any?>
