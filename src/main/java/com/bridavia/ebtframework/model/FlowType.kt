package com.bridavia.ebtframework.model

/** The flow the framework runs; the label is shown in the profile popup. */
enum class FlowType(val label: String) {
    BOARDING_PASSES_FLOW("Boarding passes"),
    CHECK_IN_FLOW("Check-in"),
    REGISTER_EBT_FLOW("Bag tag registration")
}
