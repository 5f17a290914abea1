/*
 * Asks the platform ActivityManager whether three fixed intents may be started on a given display,
 * and packs the three answers into a DisplayCheckResult. The intent actions and categories are
 * static strings. They are built once, when the class is initialised, from byte arrays, and every
 * checkDisplay call reuses them. checkDisplay takes its Context from the ContextHolder given to
 * the constructor and passes each intent through isActivityStartAllowed. That method turns
 * platform failures into false or null instead of throwing.
 */
package ru.fp.sdk.corext;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public final class DisplayLaunchChecker {

    /**
     * Supplies the Context for both the system service lookup and the probes. getActivityManager
     * and checkDisplay both cast it to ContextWrapperHolder, so any other ContextHolder
     * implementation fails with ClassCastException on first use.
     */
    public final ContextHolder host;

    /**
     * Action of the first probe. This field and the other four strings are assigned only in the
     * static block below, so they are already set before any instance exists.
     */
    public static final String firstAction;

    /**
     * Category of the first probe, whose intent also gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static final String firstCategory;

    /**
     * Shared by the second and third probes, which differ only in their category.
     */
    public static final String secondAction;

    public static final String secondCategory;

    public static final String thirdCategory;

    public DisplayLaunchChecker(ContextHolder contextHolder) {
        this.host = contextHolder;
    }

    public final ActivityManager getActivityManager() {
        // Looked up again on every call rather than cached. The cast assumes that getSystemService
        // returns an ActivityManager for the activity service name.
        return (ActivityManager) ((ContextWrapperHolder) this.host).context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Returns one of three answers: the platform's true or false, false when the caller lacks
     * permission for the query, and null when the query failed for any other reason. So null means
     * unknown, not denied.
     */
    public final Boolean isActivityStartAllowed(Context context, int displayId, Intent intent) {
        try {
            return getActivityManager().isActivityStartAllowedOnDisplay(context, displayId, intent);
        } catch (CancellationException e) {
            // CancellationException extends IllegalStateException. Without this earlier clause,
            // the generic catch below would swallow a cancellation and return null.
            throw e;
        } catch (SecurityException e) {
            return false;
        } catch (Exception e) {
            // Any other failure ends here and yields null. This includes a null system service
            // surfacing as a NullPointerException.
            return null;
        }
    }

    /**
     * Returns null when the version gate fails. That differs from a result whose entries are null:
     * a null result means no probe ran, while a null entry means one probe could not be answered.
     * The three probes run one after another against the same display.
     */
    public final DisplayCheckResult checkDisplay(int displayId) {
        if (!SdkVersionCheck.isSupported()) {
            return null;
        }

        Context context = ((ContextWrapperHolder) host).context;

        // Only the first intent carries FLAG_ACTIVITY_NEW_TASK. The answers go to
        // DisplayCheckResult in this fixed order, so reordering the arguments changes which slot
        // each answer lands in.
        return new DisplayCheckResult(
                isActivityStartAllowed(
                        context,
                        displayId,
                        new Intent(firstAction)
                                .addCategory(firstCategory)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ),
                isActivityStartAllowed(
                        context,
                        displayId,
                        new Intent(secondAction)
                                .addCategory(secondCategory)
                ),
                isActivityStartAllowed(
                        context,
                        displayId,
                        new Intent(secondAction)
                                .addCategory(thirdCategory)
                )
        );
    }

    // Decodes the obfuscated intent actions and categories.
    static {
        // These boxed values are the only gap sizes used. Each block below builds one string by
        // walking its byte array with a position and a gap list.
        Integer three = 3;
        Integer four = 4;
        Integer two = 2;

        {
            // Only the positions the walk lands on contribute bytes; the gaps skip every other
            // entry.
            byte[] data = {97, 70, -18, -6, 110, -44, -80, 29, -21, 100, 92, 85, -5, 114, -39, 18, 111, -65, -75, 54,
                    -2, 105, 114, -54, -15, 100, -70, -38, -105, -4, 46, 4, 96, -46, -67, 105, -13, -118, 110, 118, 67,
                    -26, 116, 108, -78, 82, -15, 101, 14, -97, 53, 30, 110, -117, -101, -81, 116, -50, 0, 13, -31, 46,
                    -103, -31, 54, 97, -39, -43, -61, 10, 99, -74, -54, -121, 116, -96, 15, 75, 105, -70, -113, -122,
                    111, -81, 86, 57, 110, 118, 43, -110, 83, 46, 80, 82, 69, 83, 69, 78, 84, 65, 84, 73, 79, 78};
            // Consumed in order, one entry per loop pass. Once the last entry is used, the
            // position moves only by what appendAndAdvance returns.
            List<Integer> gaps = CollectionsKt.listOf(new Integer[]{three, four, three, two, four, three, four, four,
                    two, three, four, four, three, four, three, four, three, three, three, three, four});
            ArrayList<Byte> out = new ArrayList<>();
            int pos = 0;
            int step = 0;
            // The bound is the read limit for this array. The loop ends as soon as pos reaches or
            // passes it, so a gap that overshoots stops the walk instead of reading further.
            while (pos < 104) {
                // The return value replaces pos, and the current gap is then added on top of it.
                pos = ByteAppender.appendAndAdvance(data[pos], out, pos, 1);
                // The guard stops the gap list from being indexed past its end on later passes.
                if (step < gaps.size()) {
                    pos += gaps.get(step).intValue();
                    step++;
                }
            }
            // The collected bytes are read as UTF-8, so a multi-byte character decodes correctly
            // only if all of its bytes were picked in sequence.
            firstAction = new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
        }

        {
            // Same walk as the block above, with its own data, gap list and bound. The blocks are
            // independent, and their order only fixes the order in which the fields are assigned.
            byte[] data = {97, 22, 92, 68, 72, 110, -122, 76, 124, 100, -83, 53, 13, 35, 114, 65, -74, -43, 111, -12,
                    -29, -39, 32, 105, 112, 71, 55, 100, 91, -47, 76, 46, -19, -30, 105, 51, 28, 5, -58, 110, 96, 18,
                    92, 116, -95, 107, 101, 115, 17, 110, -35, -112, 62, -119, 116, -62, -41, 46, -36, -46, 97, 119,
                    69, -2, -119, 99, -115, -25, 4, 42, 116, -111, 106, -41, -91, 105, 107, 123, 116, 111, -117, -115,
                    -13, -108, 110, -125, 120, 29, 46, 77, 65, 73, 78};
            List<Integer> gaps = CollectionsKt.listOf(new Integer[]{four, three, four, three, four, three, three, two,
                    four, three, two, two, four, two, two, four, four, four, three, four, three});
            ArrayList<Byte> out = new ArrayList<>();
            int pos = 0;
            int step = 0;
            while (pos < 93) {
                pos = ByteAppender.appendAndAdvance(data[pos], out, pos, 1);
                if (step < gaps.size()) {
                    pos += gaps.get(step).intValue();
                    step++;
                }
            }
            // Used as the action of both the second and the third probe in checkDisplay.
            secondAction = new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
        }

        {
            byte[] data = {97, -118, 103, 110, -117, 27, 100, 19, -47, 22, 26, 114, -14, 78, -90, 111, -65, 37, 3,
                    105, -66, -27, 100, 10, -20, 46, 74, 57, -78, -29, 105, -42, -115, 51, 90, 110, 76, 113, 1, 116,
                    -77, -70, 101, -19, 69, 14, 110, -21, 22, -1, 116, 34, 10, -91, 46, -109, 77, 99, 110, 110, 43, 97,
                    78, -95, 71, -42, 116, -23, -20, 62, 101, -17, -8, -83, -103, 103, -49, -40, 121, 111, 21, -43,
                    114, 54, -61, 23, 121, 54, 101, 48, 46, -127, -48, 80, 100, 77, 82, -91, 37, 113, 11, 69, -21, 123,
                    83, 93, 115, -114, 69, -65, -52, 115, 21, 78, 58, 48, 84, -98, 11, 65, -120, -47, -126, 84, 100,
                    -75, 63, 73, 104, -68, -7, -46, 79, 78};
            List<Integer> gaps = CollectionsKt.listOf(new Integer[]{two, two, four, three, three, two, two, four,
                    four, three, two, three, three, three, two, three, four, three, four, three, two, three, three, two,
                    two, four, two, three, four, two, two, three, three, four});
            ArrayList<Byte> out = new ArrayList<>();
            int pos = 0;
            int step = 0;
            while (pos < 134) {
                pos = ByteAppender.appendAndAdvance(data[pos], out, pos, 1);
                if (step < gaps.size()) {
                    pos += gaps.get(step).intValue();
                    step++;
                }
            }
            firstCategory = new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
        }

        {
            byte[] data = {97, 121, 73, 110, -7, -96, -72, 18, 100, -82, 90, 47, -107, 114, -75, -52, 111, -17, -46,
                    -63, 105, 119, 127, 100, 70, 70, 46, 80, -34, 105, -36, 46, -110, -43, 110, 22, 57, -33, 116, 126,
                    -39, -97, -9, 101, -71, 60, 110, 116, -123, -118, 116, -19, -98, 36, -107, 46, 123, 127, 99, -69,
                    -44, 110, 88, 97, 85, -43, 116, 106, -45, 101, 105, -42, 103, 114, -89, -17, -3, 111, 72, 56, 114,
                    -14, -73, 121, -12, -111, 46, -51, -67, -37, -65, 83, -94, 91, -118, 81, 69, -21, -37, -105, 117,
                    67, -52, -31, -61, 2, 79, -49, -121, -14, 78, -39, 20, 68, 5, -128, 100, 64, 65, 1, 75, -85, 14, 82,
                    -90, -39, -91, -48, 89, -29, 15, -65, 95, 62, -24, 72, 10, 45, -56, 79, -118, -70, 100, 77, -71,
                    -125, 14, 69};
            List<Integer> gaps = CollectionsKt.listOf(new Integer[]{two, four, four, two, three, two, two, two, four,
                    three, four, two, three, four, two, four, two, two, two, four, two, two, two, four, four, four,
                    four, three, two, four, four, four, three, two, three, three, three});
            ArrayList<Byte> out = new ArrayList<>();
            int pos = 0;
            int step = 0;
            while (pos < 148) {
                pos = ByteAppender.appendAndAdvance(data[pos], out, pos, 1);
                if (step < gaps.size()) {
                    pos += gaps.get(step).intValue();
                    step++;
                }
            }
            // Category of the second probe, which is sent without extra flags.
            secondCategory = new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
        }

        {
            byte[] data = {97, -33, -50, -2, 110, -66, 120, 100, 14, 83, 114, -75, 37, 111, 75, 44, 105, -50, -113,
                    28, 100, 127, -20, 68, 75, 46, -79, -108, -28, 18, 105, 4, -35, -48, 110, -17, -121, -62, 116, 99,
                    -122, -101, 101, 51, -73, 98, 110, 8, -67, 70, 107, 116, 53, 30, 41, 116, 46, 0, -43, 99, -53, 0,
                    77, 21, 97, 20, -66, 11, 116, -98, 46, -10, -71, 101, 35, -17, -44, 103, -54, 4, 111, -127, 118,
                    -61, 114, -23, -72, -53, 121, 8, 32, -117, 46, -96, -11, 7, 68, -2, 99, 69, -110, -52, 70, 65, 85,
                    76, 84};
            List<Integer> gaps = CollectionsKt.listOf(new Integer[]{three, two, two, two, two, three, four, four,
                    three, three, three, three, four, four, two, four, three, four, three, two, three, three, three,
                    three, two, two});
            ArrayList<Byte> out = new ArrayList<>();
            int pos = 0;
            int step = 0;
            while (pos < 107) {
                pos = ByteAppender.appendAndAdvance(data[pos], out, pos, 1);
                if (step < gaps.size()) {
                    pos += gaps.get(step).intValue();
                    step++;
                }
            }
            // Category of the third probe. It pairs with secondAction, like the second probe does.
            thirdCategory = new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
        }
    }
}
