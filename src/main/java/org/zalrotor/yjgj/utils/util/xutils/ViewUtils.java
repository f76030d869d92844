/*
 * Binds views and click handlers by reflection for an Activity or a compound View. Each
 * @ViewInject field receives the view found by its id, and each @OnClick method becomes the click
 * listener of the views with its ids. The target's class and its superclasses are scanned until a
 * framework class is reached, and ids with no matching view are skipped silently.
 */
package org.zalrotor.yjgj.utils.util.xutils;

import android.app.Activity;
import android.view.View;

import org.zalrotor.yjgj.utils.util.xutils.view.annotation.ViewInject;
import org.zalrotor.yjgj.utils.util.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Injects @ViewInject fields and @OnClick methods. Fields and methods are looked up on the
 * target's class and its superclasses, stopping at framework classes (android.*, java.*).
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        injectObject(activity, activity);
    }

    /** Injects into the view itself, looking ids up inside it (custom compound views). */
    public static void inject(View view) {
        injectObject(view, view);
    }

    private static void injectObject(Object target, Object source) {
        // Subclasses are handled before superclasses. When both bind a click to the same id, the
        // superclass listener is set last and is the one kept.
        for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = findView(source, inject.value());
                // A missing view leaves the field at its current value instead of failing.
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    throw new RuntimeException("ViewInject failed: " + c.getName() + "." + field.getName(), e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                // The single parameter may be View or any supertype of it, such as Object;
                // anything else fails at inject time rather than at click time.
                if (types.length != 1 || !types[0].isAssignableFrom(View.class)) {
                    throw new IllegalArgumentException("@OnClick method must take one View: "
                            + c.getName() + "." + method.getName());
                }
                // Allows private handler methods to be invoked.
                method.setAccessible(true);
                // One listener is shared by all the ids listed on the annotation.
                View.OnClickListener listener = new ClickInvoker(target, method);
                for (int id : onClick.value()) {
                    View view = findView(source, id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        // Stopping here avoids scanning the fields and methods of Activity, View and the JDK
        // classes.
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static View findView(Object source, int id) {
        if (source instanceof Activity) {
            return ((Activity) source).findViewById(id);
        }
        // Only Activity and View sources reach this point; any other type would fail the cast.
        return ((View) source).findViewById(id);
    }

    private static final class ClickInvoker implements View.OnClickListener {
        private final Object target;
        private final Method method;

        ClickInvoker(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                // The clicked view is passed as the method's only argument.
                method.invoke(target, v);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the handler's own exception propagates.
                // Runtime exceptions and errors are rethrown unchanged, and checked ones are
                // wrapped.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
