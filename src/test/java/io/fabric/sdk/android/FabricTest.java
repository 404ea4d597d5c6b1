/*
 * Tests Fabric's kit handling from inside its package, which gives access to Fabric.singleton. It
 * covers dependency order during initialization, flattening of a KitGroup, an unmet class
 * dependency, and the app's own start with Crashlytics. Test kits extend Recording, whose
 * doInBackground adds the kit's simple name to the shared ORDER list and counts down the static
 * works latch, so the first test can wait for all four and then read the order.
 */
package io.fabric.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.pribedex.app.AndroidApp;

import io.fabric.sdk.android.services.concurrency.UnmetDependencyException;
import io.fabric.sdk.android.services.concurrency.DependsOn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Builds its own Fabric instances (the app's Application has already started the shared one with
 * Crashlytics) and runs initializeKits on them.
 */
@RunWith(RobolectricTestRunner.class)
public class FabricTest {

    /** Every work run appends its kit's name here and counts the latch down. */
    static final List<String> ORDER = new ArrayList<>();
    /**
     * Only the first test sets it, to the four kits it waits on.
     */
    static CountDownLatch works;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void kitsRunAfterTheKitsTheyDependOn() throws Exception {
        // ORDER is static and outlives a test, so it is cleared before use.
        ORDER.clear();
        works = new CountDownLatch(4);
        // Registered dependents first; Fourth depends on Base, the interface First implements.
        final Fabric fabric = new Fabric.Builder(context)
                .kits(new Fourth(), new Third(), new Second(), new First()).build();

        fabric.initializeKits(context);

        // The wait is bounded to ten seconds so a kit that never runs fails the test instead of
        // hanging it.
        assertTrue(works.await(10, TimeUnit.SECONDS));
        synchronized (ORDER) {
            assertEquals("First", ORDER.get(0));
            // The dependencies fix only First before all and Second before Third; Fourth's place
            // against Second and Third is free, so it is not checked.
            assertTrue(ORDER.indexOf("Second") < ORDER.indexOf("Third"));
            assertEquals(new HashSet<>(Arrays.asList("First", "Second", "Third", "Fourth")),
                    new HashSet<>(ORDER));
        }
    }

    @Test
    public void aKitGroupIsFlattenedIntoTheRegisteredKits() {
        final Fabric fabric = new Fabric.Builder(context).kits(new Group()).build();

        final HashSet<Class<?>> registered = new HashSet<>();
        for (Kit kit : fabric.getKits()) {
            registered.add(kit.getClass());
        }
        // The Group stays registered alongside the First and Second it supplies.
        assertEquals(new HashSet<>(Arrays.asList(Group.class, First.class, Second.class)),
                registered);
    }

    @Test
    public void theAppStartsFabricWithCrashlyticsAndItFollowsTheScreens() {
        // Fabric's instance outlives Robolectric's application of an earlier test; start anew.
        Fabric.singleton = null;
        ((AndroidApp) context).onCreate();
        // Crashlytics must be present after the app's onCreate alone, with no test kit registered.
        assertNotNull(Fabric.getKit(Crashlytics.class));

        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        // Fabric follows the resumed activity without the test telling it, so getCurrentActivity
        // is the one just set up.
        assertSame(shown, Fabric.singleton().getCurrentActivity());
    }

    @Test(expected = UnmetDependencyException.class)
    public void anUnmetClassDependencyThrows() {
        final Fabric fabric = new Fabric.Builder(context).kits(new Second()).build();

        // Second depends on First, which is not registered, so initialization throws
        // UnmetDependencyException.
        fabric.initializeKits(context);
    }

    interface Base {
    }

    abstract static class Recording extends Kit {
        /**
         * The lock on ORDER keeps appends from several kits from interleaving inside the
         * ArrayList.
         */
        @Override
        protected Object doInBackground() {
            synchronized (ORDER) {
                ORDER.add(getClass().getSimpleName());
            }
            works.countDown();
            return null;
        }

        @Override
        public String getIdentifier() {
            return "test:" + getClass().getSimpleName();
        }

        @Override
        public String getVersion() {
            return "1";
        }
    }

    static class First extends Recording implements Base {
    }

    @DependsOn(value = First.class)
    static class Second extends Recording {
    }

    @DependsOn(value = Second.class)
    static class Third extends Recording {
    }

    /**
     * The dependency is an interface, met by a registered kit implementing Base, here First.
     */
    @DependsOn(value = Base.class)
    static class Fourth extends Recording {
    }

    static class Group extends Recording implements KitGroup {
        @Override
        public Collection<? extends Kit> getKits() {
            return Arrays.asList(new First(), new Second());
        }
    }
}
