/*
 * A Runnable whose mode and payload come from the constructor used: either an ad element to expire
 * or a request dispatcher. For a request it opens a connection to the URL built from endpoint and
 * params. It passes the parsed body of a 200 to onResult, or null when there is no parser or the
 * code is 204. Every other outcome goes as an AdError to the dispatcher's error reporter on a
 * background dispatcher.
 */
package app.ads.bridge

import ads.element.AdElement
import ads.layout.AdDispatchers
import ads.model.AdError
import android.support.v4.media.session.a_2
import androidx.datastore.preferences.protobuf.l0_2
import app.concurrency.TaskScope
import app.concurrency.Tasks
import app.http.RequestDispatcher
import app.tasks.ErrorReportBlock
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean

// Runs an ad element's scheduled step or a server request, unless cancelled first.
class NetworkTask() : Runnable {
	var mode: Int = 0
	var payload: Any? = null
	val cancelled = AtomicBoolean(false)

	constructor(dispatcher: RequestDispatcher) : this() {
		mode = 1
		payload = dispatcher
	}

	constructor(adElement: AdElement) : this() {
		mode = 0
		payload = adElement
	}

	override fun run() {
		// The flag is read once, so cancelling after run starts has no effect.
		if (cancelled.get()) return

		when (mode) {
			0 -> {
				try {
					(payload as AdElement).expire()
				} catch (t: Throwable) {
					// Errors thrown by expire stay inside run.
					l0_2.c(t)
				}
			}

			else -> {
				val dispatcher = payload as RequestDispatcher
				val reporter = dispatcher.errorReporter

				var connection: HttpURLConnection? = null

				try {
					connection = dispatcher.openConnection(RequestDispatcher.buildUrl(dispatcher.endpoint, dispatcher.params))

					val responseCode = connection!!.responseCode

					when (responseCode) {
						200 /* OK */ -> {
							val d = dispatcher.parser

							if (d != null) {
								try {
									dispatcher.onResult(d.parse(connection!!))
								} catch (t: Throwable) {
									// A parse failure skips onResult and is reported instead.
									val error = AdError(t.message ?: "Unknown error")

									reporter?.let {
										Tasks.launch(
											it.scope as TaskScope,
											(it.dispatchers as AdDispatchers).background(),
											null,
											ErrorReportBlock(it, error, null),
											2
										)
									}
								}
							} else dispatcher.onResult(null)
						}

						204 /* NO_CONTENT */ -> dispatcher.onResult(null)

						else -> {
							// For example, 404 with the message Not Found gives Server response
							// code - 404 Not Found.
							val error = AdError("Server response code - $responseCode ${connection!!.responseMessage}")

							reporter?.let {
								Tasks.launch(
									it.scope as TaskScope,
									(it.dispatchers as AdDispatchers).background(),
									null,
									ErrorReportBlock(it, error, null),
									2
								)
							}
						}
					}
				} catch (t: Throwable) {
					val error = AdError(t.message ?: "Unknown error")

					// Without a reporter, the failure is dropped.
					reporter?.let {
						Tasks.launch(
							it.scope as TaskScope,
							(it.dispatchers as AdDispatchers).background(),
							null,
							ErrorReportBlock(it, error, null),
							2
						)
					}
				} finally {
					// Runs on every path, including when openConnection threw and connection is
					// still null.
					a_2.f(connection)
				}
			}
		}
	}
}
