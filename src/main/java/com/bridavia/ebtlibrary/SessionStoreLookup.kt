package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.data.repository.SessionStore
import k.c.b.c.b_2

// -- SessionStoreLookup.kt --
class SessionStoreLookup(private val owner: k.c.b.c.a, private val qualifier: k.c.b.k.a?, private val parameters: (() -> Any)?) : Function0<Any> { override operator fun invoke(): Any = (if (owner is b_2) owner.scope else owner.a().c().i()).g(SessionStore::class, qualifier, parameters) }
