/*
 * Checks that one app-data JSON, once parsed, answers registered callbacks and the text, value and
 * error lookups, and is also written to the resource cache. It also checks that the key/value
 * store keeps the last saved value and answers null after removal. Before each test, openDatabases
 * hands both databases to DatabaseProvider and registers DatabaseReader. Store answers come back
 * through callbacks, so each test polls with await until its AtomicReference has been set.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.callbacks.DatabaseReader;
import com.airline.app.common.data.DatabaseProvider;
import com.dalrotia.mdp.androidCommon.mdpstorage.database.AppDatabase;
import com.dalrotia.mdp.androidCommon.mdpstorage.database.GlobalListDatabase;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The config holder and the key/value store that every screen reads through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedCoreTest {

    @Before
    public void openDatabases() {
        // Robolectric's application is the context for both databases and for the reader.
        Application app = RuntimeEnvironment.getApplication();
        DatabaseProvider.setAppDatabase(AppDatabase.Companion.getInstance(app));
        DatabaseProvider.setGlobalListDatabase(GlobalListDatabase.Companion.getInstance(app));
        DatabaseReader.Companion.register(app);
    }

    @Test
    public void appDataFeedsEveryLookupAndTheCacheOfTheNextStart() {
        // Java lambdas can only capture effectively final locals, so the callback writes into an
        // AtomicReference holder.
        AtomicReference<Object> countries = new AtomicReference<>();
        // A Kotlin function returning Unit needs Unit.INSTANCE returned from a Java lambda.
        AppConfigHolder.LocalizedStrings.registerCallback("countries", value -> {
            countries.set(value);
            return Unit.INSTANCE;
        });
        assertNull("nothing is answered before the config is loaded", countries.get());

        // Labels feed getText, siteParams feed getValue and the registered callbacks, and
        // errorList feeds getErrorMessage.
        AppConfigHolder.Companion.parseAppData("{\"labels\":{\"tx_title\":\"Hello\"},"
                + "\"siteParams\":{\"countries\":[\"CZ\",\"GB\"],\"enableLogin\":\"TRUE\"},"
                + "\"errorList\":{\"E42\":\"Try again\"}}", null);

        // The list reaches the callback in its JSON form, so its string has no spaces.
        assertEquals("[\"CZ\",\"GB\"]", String.valueOf(countries.get()));
        assertEquals("Hello", AppConfigHolder.getText("tx_title"));
        assertEquals("TRUE", AppConfigHolder.getValue("enableLogin"));
        // An unknown key gives an empty string, while an unknown error code gives null.
        assertEquals("", AppConfigHolder.getValue("notConfigured"));
        assertEquals("Try again", AppConfigHolder.Companion.getErrorMessage("E42").getMessage());
        assertNull(AppConfigHolder.Companion.getErrorMessage("E43"));

        AtomicReference<String> cached = new AtomicReference<>();
        // The labels section is read back from the database the parse wrote to, and the answer
        // arrives later on a callback.
        DatabaseReader.Companion.readResource("labels", value -> {
            cached.set(value);
            return Unit.INSTANCE;
        });
        await(() -> cached.get() != null);
        assertTrue(cached.get().contains("tx_title"));
    }

    @Test
    public void keyValueStoreKeepsTheLastValueUntilRemoved() {
        // The second save to the same key replaces the first, so the read must see [1,2].
        DatabaseReader.Companion.save("DB_TRIPLIST", "[1]", null);
        DatabaseReader.Companion.save("DB_TRIPLIST", "[1,2]", null);
        // The "unread" sentinel tells a missing answer apart from a null answer, and null is the
        // expected answer after removal.
        AtomicReference<String> read = new AtomicReference<>("unread");
        DatabaseReader.Companion.read("DB_TRIPLIST", value -> {
            read.set(value);
            return Unit.INSTANCE;
        });
        await(() -> !"unread".equals(read.get()));
        assertEquals("[1,2]", read.get());

        AtomicReference<Boolean> removed = new AtomicReference<>(false);
        DatabaseReader.Companion.remove("DB_TRIPLIST", unit -> {
            removed.set(true);
            return Unit.INSTANCE;
        });
        await(removed::get);
        // The sentinel is reset so that await waits for the new read and not the old value.
        read.set("unread");
        DatabaseReader.Companion.read("DB_TRIPLIST", value -> {
            read.set(value);
            return Unit.INSTANCE;
        });
        await(() -> !"unread".equals(read.get()));
        assertNull(read.get());
    }

    /** Runs the main looper until the store's background work has answered. */
    private static void await(BooleanSupplier done) {
        // Gives up after 5000 ms so that a lost callback fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper so that callbacks posted there are
            // delivered; yield lets other threads progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Checked once more after the loop, so running out of time fails with this message.
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
