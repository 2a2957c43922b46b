/*
 * Wraps a framework PrintDocumentAdapter so its layout and write steps can run outside the system
 * print dialog. At construction it builds the framework's private layout and write result
 * callbacks by reflection. It then swaps each callback's internal PrintDocumentAdapterDelegate for
 * a new delegate bound to the given activity, and any callback that cannot be built or rebound is
 * kept as null. hasCallbacks reports whether both exist, and onLayout and onWrite forward to the
 * wrapped adapter with those callbacks. PrintRequest bundles the arguments for one
 * layout-then-write run.
 */
package ru.pelraro.util.print;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PrintDelegateAdapter extends PrintDocumentAdapter {
    private final PrintDocumentAdapter wrappedAdapter;
    /**
     * Either callback is null when reflection failed; both are set once, in the constructor.
     */
    private LayoutResultCallback layoutCallback;
    private WriteResultCallback writeCallback;

    public PrintDelegateAdapter(Activity activity, PrintDocumentAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Both callbacks are built eagerly here. An IllegalArgumentException from createDelegate
        // is not among the exceptions replaceDelegate catches, so it propagates out of this
        // constructor.
        layoutCallback = createLayoutCallback(activity);
        writeCallback = createWriteCallback(activity);
    }

    private static Constructor<?> makeAccessible(Constructor<?> constructor) {
        // Flips the flag only when needed and returns the same constructor so calls can be
        // chained.
        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }
        return constructor;
    }

    private Field findDelegateField(Object callback) throws NoSuchFieldException, ClassNotFoundException {
        // Only the callback's own declared fields are scanned, not its superclasses' fields, and
        // the first field whose type is the delegate class wins. A null callback fails here with
        // NullPointerException, and a missing delegate class fails with ClassNotFoundException.
        Class<?> cls = callback.getClass();
        Field delegateField = null;
        for (Field field : cls.getDeclaredFields()) {
            if (field.getType().equals(Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate"))) {
                delegateField = field;
                break;
            }
        }
        if (delegateField == null) {
            throw new NoSuchFieldException("PrintDocumentAdapterDelegate field not found");
        }
        return delegateField;
    }

    /**
     * Builds the framework's layout result callback with null and zero constructor arguments, then
     * rebinds its delegate to the activity. Returns null if construction or rebinding fails.
     */
    private PrintDocumentAdapter.LayoutResultCallback createLayoutCallback(Activity activity) {
        PrintDocumentAdapter.LayoutResultCallback callback = null;
        // The handler serves as a plain factory: invoke is called directly with a null proxy,
        // method and arguments, and no Proxy is ever created.
        InvocationHandler handler = new PrintDelegateAdapter.LayoutCallbackFactory();
        try {
            callback = (PrintDocumentAdapter.LayoutResultCallback) handler.invoke(null, null,
                    null);
        } catch (Throwable throwable) {
            // On any failure the callback stays null, so replaceDelegate does nothing and
            // hasDelegate returns false, and null is returned.
            throwable.printStackTrace();
        }
        replaceDelegate(activity, callback);
        // Example: if the callback was built but the delegate field cannot be found, hasDelegate
        // catches the exception and the callback is discarded.
        return hasDelegate(callback) ? callback : null;
    }

    private boolean hasDelegate(Object callback) {
        try {
            // Any exception, including one caused by a null callback, means there is no usable
            // delegate.
            Field field = findDelegateField(callback);
            field.setAccessible(true);
            // True only when the delegate field holds a non-null object after replacement.
            return field.get(callback) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private Object createDelegate(Activity activity) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Class<?> cls = Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate");
        // Each constructor is made accessible before its parameters are checked. The first one
        // whose two parameters are Activity and PrintDocumentAdapter, in either order, is used.
        Constructor<?>[] constructors = cls.getDeclaredConstructors();
        for (Constructor<?> constructor : constructors) {
            Constructor<?> delegateLocalConstructor = constructor;
            makeAccessible(delegateLocalConstructor);
            Class<?>[] parameterTypes = delegateLocalConstructor.getParameterTypes();
            if (parameterTypes.length == 2 && parameterTypes[0].equals(Activity.class)
                    && parameterTypes[1].equals(PrintDocumentAdapter.class)) {
                // The adapter argument is null in both branches; only the activity is bound.
                return delegateLocalConstructor.newInstance(activity, null);
            } else if (parameterTypes.length == 2 && parameterTypes[0].equals(PrintDocumentAdapter.class)
                    && parameterTypes[1].equals(Activity.class)) {
                return delegateLocalConstructor.newInstance(null, activity);
            }
        }
        // Reached when no constructor has that shape.
        throw new IllegalArgumentException("not found constructor");
    }

    /**
     * Follows the same steps as createLayoutCallback, using the write result callback class.
     */
    private PrintDocumentAdapter.WriteResultCallback createWriteCallback(Activity activity) {
        PrintDocumentAdapter.WriteResultCallback callback = null;
        InvocationHandler handler = new PrintDelegateAdapter.WriteCallbackFactory();
        try {
            callback = (PrintDocumentAdapter.WriteResultCallback) handler.invoke(null, null,
                    null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        replaceDelegate(activity, callback);
        return hasDelegate(callback) ? callback : null;
    }

    // Swaps the callback's internal PrintDocumentAdapterDelegate for a new one bound to the activity.
    private void replaceDelegate(Activity activity, Object originalDelegate) {
        // A null callback, left by a failed construction, is not touched.
        if (originalDelegate != null) {
            try {
                Field field = findDelegateField(originalDelegate);
                field.setAccessible(true);
                field.get(originalDelegate);
                // Checked failures here are printed and swallowed, leaving the field as it was;
                // hasDelegate decides afterwards whether the callback is kept.
                field.set(originalDelegate, createDelegate(activity));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * False when a callback could not be built and bound, so layout and write cannot be run.
     */
    public boolean hasCallbacks() {
        return layoutCallback != null && writeCallback != null;
    }

    // The passed callback is ignored; results go to the internally created callback.
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras) {
        // layoutCallback is null when hasCallbacks is false, and PdfPrintLoader checks
        // hasCallbacks before calling this.
        wrappedAdapter.onLayout(oldAttributes, newAttributes, cancellationSignal, layoutCallback, extras);
    }

    // The passed callback is ignored; results go to the internally created callback.
    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        PrintDocumentAdapter.WriteResultCallback callback) {
        wrappedAdapter.onWrite(pages, destination, cancellationSignal, writeCallback);
    }

    /**
     * An immutable bundle of the arguments for one layout-then-write run. PrintRequestBuilder has
     * no setters for the cancellation signals, callbacks or extras, so a built request always
     * returns null for those.
     */
    static class PrintRequest {
        private final PrintAttributes oldAttributes;
        private final PrintAttributes newAttributes;
        private final CancellationSignal layoutCancellationSignal;
        private final PrintDocumentAdapter.LayoutResultCallback layoutCallback;
        private final Bundle extras;
        private final PageRange[] pageRanges;
        private final CancellationSignal writeCancellationSignal;
        private final ParcelFileDescriptor descriptor;
        private final PrintDocumentAdapter.WriteResultCallback writeCallback;
        private final String jobName;

        public CancellationSignal getWriteCancellationSignal() {
            return writeCancellationSignal;
        }

        public Bundle getExtras() {
            return extras;
        }

        public ParcelFileDescriptor getDescriptor() {
            return descriptor;
        }

        public LayoutResultCallback getLayoutCallback() {
            return layoutCallback;
        }

        public CancellationSignal getLayoutCancellationSignal() {
            return layoutCancellationSignal;
        }

        public PrintAttributes getNewAttributes() {
            return newAttributes;
        }

        public PrintAttributes getOldAttributes() {
            return oldAttributes;
        }

        public PageRange[] getPageRanges() {
            return pageRanges;
        }

        public String getJobName() {
            return jobName;
        }

        public WriteResultCallback getWriteCallback() {
            return writeCallback;
        }

        private PrintRequest(PrintRequestBuilder builder) {
            oldAttributes = builder.oldAttributes;
            newAttributes = builder.newAttributes;
            layoutCancellationSignal = builder.layoutCancellationSignal;
            layoutCallback = builder.layoutCallback;
            extras = builder.extras;
            // The list is copied into a new array, so changes to the caller's array after build do
            // not reach the request. setPageRanges must have been called first, or size() throws
            // NullPointerException.
            pageRanges = builder.pageRanges.toArray(new PageRange[builder.pageRanges.size()]);
            writeCancellationSignal = builder.writeCancellationSignal;
            descriptor = builder.descriptor;
            writeCallback = builder.writeCallback;
            jobName = builder.jobName;
        }

        public static class PrintRequestBuilder {
            private PrintAttributes oldAttributes;
            private PrintAttributes newAttributes;
            private CancellationSignal layoutCancellationSignal;
            private LayoutResultCallback layoutCallback;
            private Bundle extras;
            private List<PageRange> pageRanges;
            private CancellationSignal writeCancellationSignal;
            private ParcelFileDescriptor descriptor;
            private WriteResultCallback writeCallback;
            private String jobName;

            public PrintRequest build() {
                return new PrintRequest(this);
            }

            public PrintRequestBuilder setDescriptor(ParcelFileDescriptor descriptor) {
                this.descriptor = descriptor;
                return this;
            }

            public PrintRequestBuilder setNewAttributes(PrintAttributes newAttributes) {
                this.newAttributes = newAttributes;
                return this;
            }

            public PrintRequestBuilder setOldAttributes(PrintAttributes oldAttributes) {
                this.oldAttributes = oldAttributes;
                return this;
            }

            public PrintRequestBuilder setPageRanges(PageRange[] pageRanges) {
                // Arrays.asList keeps a fixed-size view backed by the given array until build
                // copies it.
                this.pageRanges = Arrays.asList(pageRanges);
                return this;
            }

            public PrintRequestBuilder setJobName(String jobName) {
                this.jobName = jobName;
                return this;
            }
        }

    }

    private static class LayoutCallbackFactory implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Loads the framework's private layout callback class by name; ClassNotFoundException
            // is thrown if the platform lacks it.
            Class<?> cls = Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate$MyLayoutResultCallback");
            Constructor<?>[] constructors = cls.getDeclaredConstructors();
            // getDeclaredConstructors returns constructors in no particular order, so this takes
            // whichever comes first. newInstance then needs that constructor to accept three
            // arguments, the last accepting 0, or it throws.
            Constructor<?> constructor = constructors[0];
            makeAccessible(constructor);
            return constructor.newInstance(null, null, 0);
        }
    }

    private static class WriteCallbackFactory implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Same as the layout factory, but for the write callback class, whose first declared
            // constructor must accept four arguments, the last accepting 0.
            Class<?> cls = Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate$MyWriteResultCallback");
            Constructor<?>[] constructors = cls.getDeclaredConstructors();
            Constructor<?> constructor = constructors[0];
            makeAccessible(constructor);
            return constructor.newInstance(null, null, null, 0);
        }
    }
}
