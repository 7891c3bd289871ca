/*
 * Suspends while collecting the flow, using FlowHandlerCollector built around the handler as its
 * collector.
 */
package npi.spay

import kotlinx.coroutines.flow.Flow

suspend fun collectFlow(flow: Flow<Any?>, handler: FlowHandler) {
    flow.collect(FlowHandlerCollector(handler))
}
