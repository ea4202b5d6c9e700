package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.data.repository.SessionStore
import org.koin.core.component.KoinScopeComponent

// -- SessionStoreLookup.kt --
class SessionStoreLookup(private val owner: org.koin.core.component.KoinComponent, private val qualifier: org.koin.core.qualifier.Qualifier?, private val parameters: org.koin.core.parameter.ParametersDefinition?) : Function0<Any> { override operator fun invoke(): Any = if (owner is KoinScopeComponent) owner.scope.get(SessionStore::class, qualifier, parameters) else owner.getKoin().get(SessionStore::class, qualifier, parameters) }
