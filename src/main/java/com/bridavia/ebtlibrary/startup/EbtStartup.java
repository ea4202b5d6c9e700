/*
 * Brings up Koin for the library when constructed: it starts a Koin application with the Android
 * context and the library modules, or, if Koin already runs, loads those modules into it. It then
 * plants a Timber debug tree unless a tree is already planted. As a KoinComponent, it resolves
 * dependencies from the global Koin.
 */
package com.bridavia.ebtlibrary.startup;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import org.koin.core.error.KoinAppAlreadyStartedException;
import org.koin.core.KoinApplication;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.DefaultContextExtKt;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

public final class EbtStartup implements KoinComponent {
    private final Context context;

    public EbtStartup(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        try {
            // Lets the checked exception be caught below.
            if (false) {
                throw (KoinAppAlreadyStartedException) null;
            }
            // startKoin runs ModuleConfig on the new KoinApplication; ModuleConfig reads the
            // context field assigned just above.
            DefaultContextExtKt.startKoin(new ModuleConfig());
        } catch (KoinAppAlreadyStartedException alreadyStarted) {
            // If the first call throws KoinAppAlreadyStartedException, the module list is passed to loadKoinModules instead.
            DefaultContextExtKt.loadKoinModules(EbtModules.getModules());
        }
        // The Timber.plant call runs only while Timber.forest() is empty.
        if (Timber.forest().isEmpty()) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    @Override
    public org.koin.core.Koin getKoin() {
        // Delegates to the default KoinComponent lookup of the global Koin instance.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    final class ModuleConfig extends Lambda implements Function1 {
        ModuleConfig() {
            super(1);
        }

        public final void configure(KoinApplication application) {
            Intrinsics.checkNotNullParameter(application, "$receiver");
            // Registers the Android context with Koin before the modules are added.
            org.koin.android.ext.koin.KoinExtKt.androidContext(application, EbtStartup.this.context);
            application.modules(EbtModules.getModules());
        }

        @Override // Function1
        public Object invoke(Object o) {
            configure((KoinApplication) o);
            return Unit.INSTANCE;
        }
    }
}
