/*
 * Finds the compiled view-binding classes by listing class files under the directory named by the
 * classes.dir system property, then checks each one through reflection. For each class with a
 * public static inflate(LayoutInflater, ViewGroup, boolean), the test inflates with no parent,
 * finds the root view through root(), and goes through every public instance field of a View type.
 * Each such field must be non-null. When its view has an id and is not the root, it must be the
 * very object that findViewById returns from the root. Nothing is shared between classes beyond
 * the one themed inflater.
 */
package com.dalrotia.mdp.androidLibs.binding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every view-binding class in the build inflates its linked layout and finds each view it binds,
 * inside the inflated tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayoutAndBindsItsViews() throws Exception {
        // Inflating through a context that carries the app theme lets layouts that refer to theme
        // attributes resolve them.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), com.dalrotia.mdp.R.style.AppTheme));
        List<Class<?>> bindings = bindingClasses();
        // An unset or wrong classes.dir makes bindingClasses find nothing, and without this check
        // the test would then pass without checking anything.
        assertFalse(bindings.isEmpty());
        for (Class<?> binding : bindings) {
            Method inflate;
            try {
                inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            } catch (NoSuchMethodException includedOnly) {
                continue; // bound through the binding of the layout that includes it
            }
            // inflate is static, so the receiver is null; with a null parent and attach false, the
            // tree is returned without being added anywhere.
            Object instance = inflate.invoke(null, inflater, null, false);
            View root = root(binding, instance);
            assertNotNull(binding.getSimpleName(), root);
            for (Field field : binding.getFields()) {
                // Only instance fields typed as a View or a subclass are checked; fields of other
                // types, such as a nested binding, are skipped.
                if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) continue;
                View view = (View) field.get(instance);
                String what = binding.getSimpleName() + "." + field.getName();
                assertNotNull(what, view);
                // The root is skipped, and so are views without an id, which findViewById cannot
                // look up. assertSame fails if the field holds a view from another inflation, or
                // if a duplicate id makes the lookup find an earlier view first.
                if (view != root && view.getId() != View.NO_ID) {
                    assertSame(what, view, root.findViewById(view.getId()));
                }
            }
        }
    }

    /**
     * The root view: getRoot(), or the public field root that some bindings hold instead, or
     * else the top of the tree that the first bound view hangs in.
     */
    private static View root(Class<?> binding, Object instance) throws Exception {
        // getMethod sees only public methods, so a getRoot that is missing or not public falls
        // through to the field search.
        try {
            return (View) binding.getMethod("getRoot").invoke(instance);
        } catch (NoSuchMethodException noGetter) {
            for (Field field : binding.getFields()) {
                // A field named root is returned whatever its declared type, so a value that is
                // not a View makes the cast throw.
                if (field.getName().equals("root")) return (View) field.get(instance);
            }
            // The loop returns at the first instance View field, so only that view is climbed. The
            // method returns null when that field is null, or when there is no View field at all,
            // and the caller's assertNotNull then reports it.
            for (Field field : binding.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) continue;
                View top = (View) field.get(instance);
                while (top != null && top.getParent() instanceof View) top = (View) top.getParent();
                return top;
            }
            return null;
        }
    }

    private static List<Class<?>> bindingClasses() throws Exception {
        List<Class<?>> found = new ArrayList<>();
        for (String pkg : new String[] {"com.dalrotia.mdp.androidLibs.binding", "com.dalrotia.mdp.androidLibs.databinding", "com.dalrotia.mdesmdp.databinding"}) {
            // Each package maps to a folder under classes.dir, and list() gives null when that
            // folder is absent, so the package is skipped. If the property is unset, File treats
            // the child path alone, relative to the working directory.
            String[] names = new File(System.getProperty("classes.dir"), pkg.replace('.', '/')).list();
            if (names == null) continue;
            for (String name : names) {
                // Accepts names such as HomeBinding.class and HomeBinding2.class, but not
                // HomeBindingImpl.class or inner classes such as HomeBinding$1.class, whose names
                // end differently.
                if (!name.endsWith("Binding.class") && !name.matches(".*Binding\\d\\.class")) continue;
                // Stripping the .class suffix gives the binary class name. Class.forName also runs
                // the class's static initializer, and a class it cannot load fails the test.
                found.add(Class.forName(pkg + "." + name.substring(0, name.length() - ".class".length())));
            }
        }
        return found;
    }
}
