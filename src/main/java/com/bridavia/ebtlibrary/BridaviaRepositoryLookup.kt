package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.data.repository.BridaviaRepository
import org.koin.core.component.KoinScopeComponent

// -- BridaviaRepositoryLookup.kt --
class BridaviaRepositoryLookup(private val owner: org.koin.core.component.KoinComponent, private val qualifier: org.koin.core.qualifier.Qualifier?, private val parameters: org.koin.core.parameter.ParametersDefinition?) : Function0<Any> { override operator fun invoke(): Any = if (owner is KoinScopeComponent) owner.scope.get(BridaviaRepository::class, qualifier, parameters) else owner.getKoin().get(BridaviaRepository::class, qualifier, parameters) }
