package com.bridavia.ebtlibrary.auth

/** The protocol's commands are hex strings; the device takes their bytes. */
object CommandEncoder {
    @JvmStatic
    fun encode(command: String): ByteArray {
        val hex = command.filterNot { it.isWhitespace() }
        require(hex.length % 2 == 0) { "Command has an odd number of hex digits: $command" }
        return ByteArray(hex.length / 2) { i -> hex.substring(2 * i, 2 * i + 2).toInt(16).toByte() }
    }
}
