package com.bridavia.ebtlibrary.startup;

import android.content.Context;

import g.g0.c.k_2;
import g.g0.c.l_2;
import g.y;

import k.c.b.f.e_2;

public final class EbtStartup implements k.c.b.c.a {
    private final Context context;

    public EbtStartup(Context context) {
        k_2.e(context, "context");
        this.context = context;
        try {
            // Lets the checked exception be caught below.
            if (false) {
                throw (e_2) null;
            }
            // Passes ModuleConfig, which supplies the context and the module list.
            k.c.b.d.a.b(new ModuleConfig());
        } catch (e_2 alreadyStarted) {
            // If the first call throws e_2, the module list is passed to k.c.b.d.a.a instead.
            k.c.b.d.a.a(EbtModules.getModules());
        }
        // The n.a.a.h call runs only while n.a.a.f() is empty.
        if (n.a.a.f().isEmpty()) {
            n.a.a.h(new n.a.a.b_2());
        }
    }

    @Override
    public k.c.b.a a() {
        return k.c.b.c.a.a_2.a(this);
    }

    final class ModuleConfig extends l_2 implements g.g0.b.l_2 {
        ModuleConfig() {
            super(1);
        }

        public final void configure(k.c.b.b_2 application) {
            k_2.e(application, "$receiver");
            k.c.a.b.a.a.a(application, EbtStartup.this.context);
            application.f(EbtModules.getModules());
        }

        @Override // g.g0.b.l_2
        public Object k(Object o) {
            configure((k.c.b.b_2) o);
            return y.a;
        }
    }
}
