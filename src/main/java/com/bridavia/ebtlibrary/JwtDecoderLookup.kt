package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.auth.JwtDecoder
import k.c.b.c.b_2

// -- JwtDecoderLookup.kt --
class JwtDecoderLookup(private val owner: k.c.b.c.a, private val qualifier: k.c.b.k.a?, private val parameters: (() -> Any)?) : Function0<Any> { override operator fun invoke(): Any = (if (owner is b_2) owner.scope else owner.a().c().i()).g(JwtDecoder::class, qualifier, parameters) }
