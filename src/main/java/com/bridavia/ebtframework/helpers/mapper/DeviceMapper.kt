package com.bridavia.ebtframework.helpers.mapper

import com.bridavia.ebtframework.ui.state.BridaviaProduct
import com.bridavia.ebtlibrary.model.DeviceInfo

/** The product of a bag tag, from the device type it reports. */
object DeviceMapper {
    fun toProduct(deviceInfo: DeviceInfo?): BridaviaProduct = when (deviceInfo?.deviceType?.uppercase()) {
        "RIMOWA" -> BridaviaProduct.RIMOWA
        "BRIDAVIA_FLEX" -> BridaviaProduct.BRIDAVIA_FLEX
        else -> BridaviaProduct.BRIDAVIA
    }
}
