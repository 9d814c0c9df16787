/*
 * Exposes three byte holders as an InputStream, choosing behavior by the kind tag: 0 is a
 * ByteBuffer, 1 a SourceBuffer, and 2 a BufferedSourceImpl that refills its buffer from its source
 * in requests of 8192 bytes. Each override casts source by kind, so the kind given must match the
 * object's real type or a ClassCastException follows. read and available treat every kind other
 * than 0 and 1 as buffered. Only kind 0 supports mark and reset.
 */
package com.ralrero.protobuf

import buffers.BufferedSourceImpl
import buffers.ByteSource
import buffers.SourceBuffer
import buffers.Util
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.InvalidMarkException
import kotlin.math.min

class ByteSourceInputStream : InputStream {
    val kind: Int
    val source: Any

    constructor(source: ByteSource, kind: Int) : super() {
        this.kind = kind
        this.source = source
    }

    constructor(holder: ByteBufferHolder) : super() {
        kind = 0
        // slice gives an independent position and limit starting at the holder buffer's current
        // position, so reading here never moves the holder's own position.
        source = holder.buffer.slice()
    }

    @Throws(IOException::class)
    override fun read(): Int = when (kind) {
        // Masking with 255 maps a signed byte into 0 to 255, so the byte 0xFF reads as 255 and -1
        // stays reserved for end of stream.
        0 -> {
            val byteBuffer = source as ByteBuffer
            if (!byteBuffer.hasRemaining()) -1
            else byteBuffer.get().toInt().and(255)
        }
        1 -> {
            val sourceBuffer = source as SourceBuffer
            when {
                sourceBuffer.size > 0 -> sourceBuffer.readByte().toInt().and(255)
                else -> -1
            }
        }
        else -> {
            val bufferedSource = source as BufferedSourceImpl
            when {
                bufferedSource.closed -> throw IOException("closed")
                // The source is read only when the buffer is empty, and a -1 from that read means
                // end of stream.
                bufferedSource.buffer.size == 0L &&
                    -1L == bufferedSource.source.read(bufferedSource.buffer, 8192L) -> -1
                else -> bufferedSource.buffer.readByte().toInt().and(255)
            }
        }
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, len: Int): Int {
        return when (kind) {
            0 -> {
                val byteBuffer = source as ByteBuffer
                when {
                    !byteBuffer.hasRemaining() -> -1
                    else -> {
                        // With len 10 and 4 bytes remaining, 4 are copied and 4 is returned, and
                        // the next call returns -1.
                        val min = min(len, byteBuffer.remaining())
                        byteBuffer.get(buffer, offset, min)
                        min
                    }
                }
            }
            1 -> {
                val sourceBuffer = source as SourceBuffer
                sourceBuffer.read(buffer, offset, len)
            }
            else -> {
                val bufferedSource = source as BufferedSourceImpl
                when {
                    bufferedSource.closed -> throw IOException("closed")
                    else -> {
                        // The offset and length check runs before the source is touched, so no
                        // refill happens for a call it rejects.
                        Util.checkOffsetAndCount(buffer.size.toLong(), offset.toLong(), len.toLong())
                        if (bufferedSource.buffer.size == 0L &&
                            -1L == bufferedSource.source.read(bufferedSource.buffer, 8192L)) {
                            -1
                        } else bufferedSource.buffer.read(buffer, offset, len)
                    }
                }
            }
        }
    }

    private fun noOp() {
    }

    @Throws(IOException::class)
    override fun available(): Int = when (kind) {
        0 -> (source as ByteBuffer).remaining()
        // The long size is clamped, so 3,000,000,000 buffered bytes report as 2147483647.
        1 -> min((source as SourceBuffer).size, Int.MAX_VALUE.toLong()).toInt()
        else -> {
            val bufferedSource = source as BufferedSourceImpl
            when {
                // Reports only bytes already buffered and never reads from the underlying source.
                bufferedSource.closed -> throw IOException("closed")
                else -> min(bufferedSource.buffer.size, Int.MAX_VALUE.toLong()).toInt()
            }
        }
    }

    override fun toString(): String = when (kind) {
        1 -> (source as SourceBuffer).toString() + ".inputStream()"
        2 -> (source as BufferedSourceImpl).toString() + ".inputStream()"
        else -> super.toString()
    }

    @Throws(IOException::class)
    override fun close() {
        when (kind) {
            1 -> Unit
            // Kind 1 leaves its buffer untouched, while kind 2 closes the buffered source, so
            // later reads and available calls throw.
            2 -> (source as BufferedSourceImpl).close()
            else -> super.close()
        }
    }

    override fun mark(limit: Int) {
        when (kind) {
            // The limit is ignored, because ByteBuffer.mark just records the current position.
            0 -> (source as Buffer).mark()
            else -> super.mark(limit)
        }
    }

    override fun markSupported(): Boolean = when (kind) {
        0 -> true
        else -> super.markSupported()
    }

    @Throws(IOException::class)
    override fun reset() {
        when (kind) {
            0 -> try {
                (source as Buffer).reset()
            } catch (e: InvalidMarkException) {
                // Calling reset without an earlier mark raises InvalidMarkException, which is
                // wrapped so callers see the IOException that InputStream declares.
                throw IOException(e)
            }
            else -> super.reset()
        }
    }
}
