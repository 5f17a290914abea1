/*
 * Checks StorageFirestore's callbacks as seen by its listener: sign-in once and then again, a save
 * followed by a load, missing data and empty names. Every callback is recorded as text in calls,
 * so each test compares the whole sequence and its order in one assertion. Successful operations
 * report only after the main looper is idled, while failures from empty names are expected to
 * report at once.
 */
package ru.welrotro.moon.storage.firestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageFirestoreTest {

    /**
     * A new list is made for each test instance, so recorded callbacks never carry over between
     * tests.
     */
    private final List<String> calls = new ArrayList<>();

    private StorageFirestore storage;

    @Before
    public void setUp() {
        storage = StorageFirestore.Create();
        storage.SetListener(new IStoreFirestoreListener() {
            @Override
            public void OnAuth(boolean success) {
                calls.add("OnAuth(" + success + ")");
            }

            @Override
            public void OnLoad(boolean success, String value) {
                calls.add("OnLoad(" + success + ", " + value + ")");
            }

            @Override
            public void OnSave(boolean success) {
                calls.add("OnSave(" + success + ")");
            }
        });
    }

    /**
     * Runs every task posted to the main looper, which is where the storage callbacks are expected
     * to arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The only test that signs in, so it starts with no user.
    @Test
    public void signsInOnceThenReportsAtOnce() {
        storage.AuthIfNot();
        // Nothing is recorded before idle, because the sign-in callback is posted rather than
        // called directly.
        assertEquals(List.of(), calls);
        idle();
        assertEquals(List.of("OnAuth(true)"), calls);

        storage.AuthIfNot();
        // The second call is reported without an idle, because a user already exists.
        assertEquals(List.of("OnAuth(true)", "OnAuth(true)"), calls);
    }

    @Test
    public void savesAndLoadsAField() {
        storage.Save("scores", "ann", "level", "7");
        idle();
        storage.Load("scores", "ann", "level");
        idle();
        // Trace: saving "7" under scores/ann field level reports OnSave(true), and reading that
        // field back reports OnLoad(true, 7).
        assertEquals(List.of("OnSave(true)", "OnLoad(true, 7)"), calls);
    }

    @Test
    public void missingDocumentOrFieldLoadsEmpty() {
        // The collection "missing" keeps this data apart from the scores documents that other
        // tests write.
        storage.Save("missing", "ann", "level", "7");
        idle();
        storage.Load("missing", "bob", "level");
        idle();
        storage.Load("missing", "ann", "score");
        idle();
        // Both a document that was never saved (bob) and a field that was never set (score) load
        // as success with an empty string.
        assertEquals(List.of("OnSave(true)", "OnLoad(true, )", "OnLoad(true, )"), calls);
    }

    @Test
    public void emptyNamesFail() {
        storage.Save("", "ann", "level", "7");
        storage.Save("scores", "", "level", "7");
        storage.Load("", "ann", "level");
        storage.Load("scores", "", "level");
        // No idle is needed before this assertion, because failures from empty collection or
        // document names are expected synchronously, in call order.
        assertEquals(List.of("OnSave(false)", "OnSave(false)", "OnLoad(false, )", "OnLoad(false, )"), calls);
    }
}
