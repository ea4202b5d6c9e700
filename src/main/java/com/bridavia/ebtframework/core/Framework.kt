/*
 * Instances exist only through init, which builds a new set of library, device helpers, DCS
 * repository and view-model factory from the given context, flight provider and parser. Screens
 * reach that set through instance, which stays null before init and again after reset. A later
 * init replaces the whole set, including the repository and factory, so objects taken from an
 * earlier instance keep the old ones.
 */
package com.bridavia.ebtframework.core

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.BcbpParser
import com.bridavia.ebtframework.EbtFramework
import com.bridavia.ebtframework.FlightProvider
import com.bridavia.ebtframework.data.repository.DcsRepository
import com.bridavia.ebtframework.helpers.device.BluetoothHelper
import com.bridavia.ebtframework.helpers.device.LocationHelper
import com.bridavia.ebtframework.helpers.device.PermissionHelper
import com.bridavia.ebtframework.model.FlowType
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaViewModel
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import com.bridavia.ebtlibrary.auth.JwtDecoder

/** What the framework's screens share for one flow: the library, the DCS side, helpers and view models. */
class Framework private constructor(context: Context, flightProvider: FlightProvider, bcbpParser: BcbpParser?) {
    val library: BridaviaEbtLibrary = BridaviaEbtLibrary.getInstance(context)
    val bluetoothHelper = BluetoothHelper()
    val locationHelper = LocationHelper(context)
    val permissionHelper = PermissionHelper(context)
    /**
     * Private, so the only consumer is the BridaviaViewModel that the factory builds.
     */
    private val dcsRepository = DcsRepository(flightProvider, bcbpParser)

    /** The host's flow; flows started by intent without a check-in register tags. */
    val flowType: FlowType
        get() = EbtFramework.getInstance()?.flowType ?: FlowType.REGISTER_EBT_FLOW

    /**
     * Each view model created here receives this object's library, so both models share one
     * library instance. Any other class throws IllegalArgumentException.
     */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            BridaviaEbtViewModel::class.java -> BridaviaEbtViewModel(library)
            BridaviaViewModel::class.java -> BridaviaViewModel(library, dcsRepository, JwtDecoder())
            else -> throw IllegalArgumentException("Unknown view model $modelClass")
        } as T
    }

    companion object {
        /**
         * Internal, so code outside the module can change it only through init and reset.
         */
        internal var instance: Framework? = null

        fun init(context: Context, flightProvider: FlightProvider, bcbpParser: BcbpParser?) {
            instance = Framework(context, flightProvider, bcbpParser)
        }

        fun reset() {
            instance = null
        }
    }
}
