/*
 * Returns the first UUID of the first readable 16- or 128-bit service UUID list; a zero length or
 * an overrunning structure ends the walk with null.
 */
package com.bridavia.ebtlibrary.auth

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/** Reads the first service UUID from raw advertisement bytes (length, type, data structures). */
object EbtUuidParser {
    @JvmStatic
    fun parse(bytes: ByteArray): UUID? {
        var i = 0
        while (i < bytes.size - 1) {
            val length = bytes[i].toInt() and 0xff
            // length counts type and data: length 3 at i=0 needs 4 bytes, and data is bytes 2..3.
            if (length == 0 || i + length >= bytes.size) return null
            val type = bytes[i + 1].toInt()
            val data = bytes.copyOfRange(i + 2, i + 1 + length)
            when (type) {
                0x02, 0x03 -> if (data.size >= 2) {
                    val short = (data[0].toInt() and 0xff) or ((data[1].toInt() and 0xff) shl 8)
                    return String.format("%04x", short).toUuid()
                }
                0x06, 0x07 -> if (data.size >= 16) {
                    // Stored low byte first, so the first little-endian long is the low half.
                    val buffer = ByteBuffer.wrap(data, 0, 16).order(ByteOrder.LITTLE_ENDIAN)
                    val low = buffer.long
                    val high = buffer.long
                    return UUID(high, low)
                }
            }
            i += length + 1
        }
        return null
    }
}
