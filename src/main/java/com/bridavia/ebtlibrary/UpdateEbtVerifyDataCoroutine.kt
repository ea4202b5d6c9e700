/*
 * Sends an update's commands to the EBT through the library's NFC manager, and forwards onProgress
 * to report progress as two integers.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.UpdateData

internal class UpdateEbtVerifyDataCoroutine(
    private val library: BridaviaEbtLibrary,
    private val updateData: UpdateData,
    private val onProgress: (Int, Int) -> Unit,
) {
    suspend fun run(): Any = BridaviaEbtLibrary.nfcManagerOf(library).let {
        val commands = updateData.commands
        it.updateEbtInfo(commands, onProgress)
    }
}
