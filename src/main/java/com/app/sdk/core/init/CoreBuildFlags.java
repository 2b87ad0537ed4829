package com.app.sdk.core.init;

/**
 * Build flags of the core library.
 */
public final class CoreBuildFlags {

    /**
     * Whether ProGuard was applied to the core library; this build is not ProGuarded.
     */
    public static final boolean proguarded = false;

    private CoreBuildFlags() {
    }
}
