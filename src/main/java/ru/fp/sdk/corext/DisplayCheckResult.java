/*
 * Holds the three answers immutably: each field is final and set once by the constructor, so a
 * result cannot change after it is handed out.
 */
package ru.fp.sdk.corext;

/**
 * The three answers of DisplayLaunchChecker.checkDisplay, in the order of its probes. Each is
 * true, false or null (unknown).
 */
public final class DisplayCheckResult {

    public final Boolean first;

    public final Boolean second;

    public final Boolean third;

    public DisplayCheckResult(Boolean first, Boolean second, Boolean third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
