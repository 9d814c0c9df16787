// Stand-in for a performance SDK's frame-metrics listener type: the platform listener it is.
package app.metrics

typealias FrameMetricsListener = android.view.Window.OnFrameMetricsAvailableListener
