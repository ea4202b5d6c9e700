package com.bridavia.ebtframework.model

import com.bridavia.ebtlibrary.model.UpdateStage

/** The stages of writing to a bag tag as the screens show them. */
enum class UpdateStatus {
    NFC_DETECTED, CONNECTING, UPDATING, VERIFYING, SUCCESS, ERROR;

    companion object {
        @JvmStatic
        fun fromUpdateStage(stage: UpdateStage): UpdateStatus = when (stage) {
            UpdateStage.CONNECTING -> CONNECTING
            UpdateStage.UPDATING -> UPDATING
            UpdateStage.VERIFYING -> VERIFYING
            UpdateStage.SUCCESS -> SUCCESS
        }
    }
}
