/*
 * Tests the Pechkin injector. A Graph registers a factory for a component class,
 * Injector.registerGraph adds the graph, and getProvider returns a ComponentProvider whose get
 * builds the component once and caches it. When the ProviderContext flag is false, the component's
 * singletons are not yet created when init runs; when it is true, they exist before init. The
 * tests also check that InjectorFinder reads the injector from a PechkinProvider context, that an
 * unregistered class throws InjectException, and that SingletonFactory does not keep a null
 * result.
 */
package ru.pelraro.march.pechkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.jvm.JvmClassMappingKt;

@RunWith(RobolectricTestRunner.class)
public class PechkinTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts singleton creations. JUnit makes a new test instance for each test, so the count
     * starts at 0 every time.
     */
    private int created;

    private class Counted implements Component {
        final List<Provider<?>> providers = new ArrayList<>();
        final Provider<Integer> counter;
        /**
         * -1 means init has not run. Otherwise the field holds the number of singletons created
         * when init ran.
         */
        int initCreated = -1;

        Counted(Module module) {
            // The factory returns the incremented count, so the first creation yields 1.
            counter = module.provideSingleton(module, a -> ++created);
        }

        @Override public List<Provider<?>> getProviders() { return providers; }
        @Override public void init(Application app) { initCreated = created; }
    }

    private class TestGraph extends Graph {
        TestGraph() {
            // The factory builds Counted from the module that the injector passes in. Its context
            // argument is unused.
            provideComponentOf(this, JvmClassMappingKt.getKotlinClass(Counted.class), (module, context) -> new Counted(module));
        }
    }

    /**
     * Exposes a fixed injector through PechkinProvider, so findInjector can get it from this
     * context.
     */
    private static class Host extends ContextWrapper implements PechkinProvider {
        private final Injector injector;

        Host(Application base, Injector injector) {
            super(base);
            this.injector = injector;
        }

        @Override public Injector getPechkin() { return injector; }
    }

    private ComponentProvider<Counted> provider() {
        Injector injector = new Injector();
        injector.registerGraph(new TestGraph());
        return injector.getProvider(JvmClassMappingKt.getKotlinClass(Counted.class));
    }

    @Test
    public void componentIsCachedAndItsSingletonsAreLazy() {
        ComponentProvider<Counted> provider = provider();
        Counted component = provider.get(new ProviderContext(app, false));

        // A later get returns the cached instance whatever its flag. initCreated stays 0, so init
        // did not run again.
        assertSame(component, provider.get(new ProviderContext(app, true)));
        assertEquals(0, component.initCreated);
        // Both calls give 1, so the factory ran once and its value was kept.
        assertEquals(1, (int) component.counter.get(app));
        assertEquals(1, (int) component.counter.get(app));
    }

    @Test
    public void awaitingCreatesSingletonsBeforeInit() {
        // With the flag true on the first get, the singleton is created before init, so init sees
        // 1.
        assertEquals(1, provider().get(new ProviderContext(app, true)).initCreated);
    }

    @Test
    public void injectorIsFoundOnTheContextAndMissingClassesFail() {
        Injector injector = new Injector();
        assertSame(injector, Injector.InjectorFinder.findInjector(new Host(app, injector)));
        // The application is a PechkinProvider, so the context here answers itself as its application.
        ContextWrapper plain = new ContextWrapper(app) {
            @Override public Context getApplicationContext() { return this; }
        };
        // The context is not a PechkinProvider and its application context is itself, so the
        // lookup fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Injector.InjectorFinder.findInjector(plain));
        InjectException error = assertThrows(InjectException.class,
                () -> injector.getProvider(JvmClassMappingKt.getKotlinClass(Component.class)));
        // The message is the class's simple name followed by "is not registered".
        assertEquals("Component is not registered", error.getMessage());
    }

    @Test
    public void nullSingletonIsNotCached() {
        int[] calls = {0};
        // The factory returns null on every call. Nothing is cached, so each get calls the factory
        // again, two calls in all.
        SingletonFactory<String> provider = new SingletonFactory<>(a -> { calls[0]++; return null; });
        provider.get(app);
        provider.get(app);
        assertEquals(2, calls[0]);
    }
}
