package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.bluetooth.NfcReaderController
import org.koin.core.component.KoinScopeComponent

// -- NfcReaderControllerLookup.kt --
class NfcReaderControllerLookup(private val owner: org.koin.core.component.KoinComponent, private val qualifier: org.koin.core.qualifier.Qualifier?, private val parameters: org.koin.core.parameter.ParametersDefinition?) : Function0<Any> { override operator fun invoke(): Any = if (owner is KoinScopeComponent) owner.scope.get(NfcReaderController::class, qualifier, parameters) else owner.getKoin().get(NfcReaderController::class, qualifier, parameters) }
