/*
 * Puts an Android Context into a final field, so it can travel as a ContextHolder.
 */
package ru.fp.sdk.corext;

import android.content.Context;

public final class ContextWrapperHolder implements ContextHolder {

    public final Context context;

    public ContextWrapperHolder(Context context) {
        this.context = context;
    }
}
