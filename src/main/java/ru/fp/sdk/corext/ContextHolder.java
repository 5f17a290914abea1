package ru.fp.sdk.corext;

/**
 * Whatever gives the SDK its Android context. DisplayLaunchChecker takes the context from a
 * ContextWrapperHolder.
 */
public interface ContextHolder {
}
