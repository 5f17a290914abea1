/*
 * Runs a comma-separated script from the args system property against one StorageFirestore and
 * prints every listener callback and every display result in the order they occur. The first word
 * of each call picks the operation, and the remaining words become its arguments. After every call
 * the main looper is drained, so callbacks posted by that call print before the next call starts.
 */
package ru.welrotro.moon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fp.sdk.corext.ContextWrapperHolder;
import ru.fp.sdk.corext.DisplayCheckResult;
import ru.fp.sdk.corext.DisplayLaunchChecker;
import ru.welrotro.moon.storage.firestore.IStoreFirestoreListener;
import ru.welrotro.moon.storage.firestore.StorageFirestore;

/**
 * Does the hosts' part: the game engine's calls into the storage plug-in, and the SDK's call of
 * DisplayLaunchChecker. Its name matches no test pattern, so only this runs it:
 * mvn -q test -Dtest=Example -Dargs="auth, save scores ann level 7, load scores ann level, display 0"
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        final StorageFirestore storage = StorageFirestore.Create();
        storage.SetListener(new IStoreFirestoreListener() {
            @Override
            public void OnAuth(boolean success) {
                System.out.println("OnAuth(" + success + ")");
            }

            @Override
            public void OnLoad(boolean success, String value) {
                System.out.println("OnLoad(" + success + ", " + value + ")");
            }

            @Override
            public void OnSave(boolean success) {
                System.out.println("OnSave(" + success + ")");
            }
        });
        // Without -Dargs the property is empty, and "".split(",") gives one empty call; its first
        // word is "", so the default branch throws "unknown call: ".
        for (String call : System.getProperty("args", "").split(",")) {
            // Trimming first drops the space after each comma, so " save scores ann level 7"
            // splits into save, scores, ann, level and 7.
            final String[] words = call.trim().split("\\s+");
            switch (words[0]) {
                case "auth":
                    storage.AuthIfNot();
                    break;
                case "save":
                    // The save call needs exactly four words after "save"; with fewer, the array
                    // access throws ArrayIndexOutOfBoundsException, and any extra words are
                    // ignored.
                    storage.Save(words[1], words[2], words[3], words[4]);
                    break;
                case "load":
                    storage.Load(words[1], words[2], words[3]);
                    break;
                case "display":
                    // A new checker is built for each display call, and a display number that is
                    // not an integer makes parseInt throw NumberFormatException.
                    final DisplayCheckResult result = new DisplayLaunchChecker(
                            new ContextWrapperHolder(RuntimeEnvironment.getApplication()))
                            .checkDisplay(Integer.parseInt(words[1]));
                    // A null result, which the test expects below API 29, prints as "null" rather
                    // than three values.
                    System.out.println("display " + words[1] + ": " + (result == null ? "null"
                            : result.first + ", " + result.second + ", " + result.third));
                    break;
                default:
                    throw new IllegalArgumentException("unknown call: " + call);
            }
            // Storage callbacks wait on the main looper, as StorageFirestoreTest shows, so without
            // this idle they would not print before the next call runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
