package com.app.sdk.ui.worker;

/**
 * Marks the parameter that tells a constructor apart from another with the same other
 * parameters; it is always passed as null.
 */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
