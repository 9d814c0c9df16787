/*
 * Builds a POST request whose body is a protobuf Event describing a batch of reader rule outcomes.
 * For each item in h, the body method builds a Reader.Record holding the rule plus either raw
 * bytes from the a_3 reader or an error. It then adds all records to a Reader named f and wraps
 * that with g as private extras. A failure while building gives a null body instead of throwing.
 */
package io.bidmachine.analytics.internal.y

import com.ralrero.protobuf.BytesValue
import com.ralrero.protobuf.Struct
import io.bidmachine.analytics.internal.a.d_2
import io.bidmachine.analytics.internal.g.c_2
import io.bidmachine.analytics.internal.g.e_2
import io.bidmachine.protobuf.sdk.Event
import io.bidmachine.protobuf.sdk.Reader
import java.io.FileNotFoundException
import java.io.IOException
import java.text.ParseException

class a_2(
    url: String,
    private val f: String,
    private val g: Struct,
    private val h: List<c_2>,
    private val i: a_2.a_3,
    config: d_2 = d_2.g.a()
) : io.bidmachine.analytics.internal.w.a_2(
    io.bidmachine.analytics.internal.w.c_2.Post,
    url,
    config
) {

    override fun a(): a_2 = this

    /**
     * Supplies the raw bytes for one rule; the declared IO and parse exceptions are caught and
     * classified by the body builder.
     */
    fun interface a_3 {
        @Throws(IOException::class, ParseException::class)
        fun a(rule: c_2.a_2): BytesValue
    }

    override fun b(): ByteArray? {
        return runCatching {
            val builder = Reader.newBuilder().setName(f)
            val recordItems = ArrayList<Reader.Record>(h.size)
            h.forEach { record ->
                val itemBuilder = Reader.Record.newBuilder().setRule(a(record.e()))
                // A non-null value from b() becomes the record's error and no read is attempted.
                // Otherwise the bytes come from i, and a thrown exception is mapped to a reader
                // error: no content for the g-package a_2 or a missing file, no access for
                // SecurityException, invalid for anything else.
                val recordError = record.b() ?: runCatching {
                    itemBuilder.setRawData(i.a(record.e()))
                }.exceptionOrNull()?.let { throwable ->
                    e_2(
                        f,
                        if (throwable is io.bidmachine.analytics.internal.g.a_2 || throwable is FileNotFoundException) {
                            e_2.a_2.READER_NO_CONTENT
                        } else if (throwable is SecurityException) {
                            e_2.a_2.READER_NO_ACCESS
                        } else {
                            e_2.a_2.READER_INVALID
                        },
                        io.bidmachine.analytics.internal.a.e_2.a(throwable)
                    )
                }
                // The error's name, code and description are copied into the protobuf error, with
                // the code converted to its protobuf enum number.
                recordError?.let {
                    itemBuilder.setError(
                        io.bidmachine.protobuf.sdk.Error.newBuilder()
                            .setName(it.a())
                            .setError(
                                io.bidmachine.protobuf.sdk.Error.Data.newBuilder()
                                    .setCode(io.bidmachine.analytics.internal.w.b_2.a(it.c()).number)
                                    .setDescription(it.b())
                                    .build()
                            )
                            .build()
                    )
                }
                recordItems.add(itemBuilder.build())
            }
            // Records are built in full first and then added in h's order.
            recordItems.forEach { recordItem ->
                builder.addRecords(recordItem)
            }
            // The event carries the time of the newest record
            h.maxByOrNull { record ->
                record.f()
            }?.let { latestRecord ->
                io.bidmachine.analytics.internal.a.c_2.a(latestRecord.f())?.let { timestamp ->
                    builder.setTimestamp(timestamp)
                }
            }
            // Because runCatching wraps the whole build, a failure outside the per-record reads,
            // including serialisation, returns null rather than a partial body.
            Event.newBuilder()
                .setReader(builder.build())
                .setExtrasPrivate(g)
                .build()
                .toByteArray()
        }.getOrNull()
    }

    /**
     * Maps each rule variant onto the general or pur sub-message and returns the builder unbuilt
     * so the record builder can take it.
     */
    private fun a(rule: c_2.a_2): Reader.Rule.Builder {
        val ruleBuilder = Reader.Rule.newBuilder()
        when (rule) {
            is c_2.a_2.a_3 -> {
                ruleBuilder.setGeneralRule(
                    Reader.Rule.GeneralRule.newBuilder()
                        .setTag(io.bidmachine.analytics.internal.a.c_2.c(rule.b()))
                        .setPath(io.bidmachine.analytics.internal.a.c_2.c(rule.a()))
                        .build()
                )
            }

            is c_2.a_2.b_2 -> {
                ruleBuilder.setPurRule(
                    Reader.Rule.PurRule.newBuilder()
                        .setTag(io.bidmachine.analytics.internal.a.c_2.c(rule.d()))
                        .setPath(io.bidmachine.analytics.internal.a.c_2.c(rule.a()))
                        .setShouldReport(io.bidmachine.analytics.internal.a.c_2.a(rule.c()))
                        .also { purRuleBuilder ->
                            val query = rule.b()
                            // The query is optional and is set only when present; otherwise the
                            // protobuf default remains.
                            if (query != null) {
                                purRuleBuilder.setQuery(io.bidmachine.analytics.internal.a.c_2.c(query))
                            }
                        }
                        .build()
                )
            }
        }
        return ruleBuilder
    }
}
