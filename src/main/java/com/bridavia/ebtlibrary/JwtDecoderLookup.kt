package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.auth.JwtDecoder
import org.koin.core.component.KoinScopeComponent

// -- JwtDecoderLookup.kt --
class JwtDecoderLookup(private val owner: org.koin.core.component.KoinComponent, private val qualifier: org.koin.core.qualifier.Qualifier?, private val parameters: org.koin.core.parameter.ParametersDefinition?) : Function0<Any> { override operator fun invoke(): Any = if (owner is KoinScopeComponent) owner.scope.get(JwtDecoder::class, qualifier, parameters) else owner.getKoin().get(JwtDecoder::class, qualifier, parameters) }
