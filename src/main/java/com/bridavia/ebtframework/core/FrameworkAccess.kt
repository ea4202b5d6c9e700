package com.bridavia.ebtframework.core

/** The framework of the running flow, set by Framework.init. */
object FrameworkAccess {
    @JvmStatic
    val framework: Framework
        get() = Framework.instance ?: throw IllegalStateException("The framework must be initialised first.")
}
