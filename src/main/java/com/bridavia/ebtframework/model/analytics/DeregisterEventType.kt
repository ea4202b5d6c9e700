package com.bridavia.ebtframework.model.analytics

/** Screens reported to the host's ScreenEventListener when they appear. */
enum class DeregisterEventType {
    REGISTER_EBT, DEREGISTER_EBT, UPDATE_FIRMWARE_EBT, UPDATE_IMAGE_EBT, UPDATE_EBT, REQUEST_PERMISSIONS, LOCATION_DISABLED
}
