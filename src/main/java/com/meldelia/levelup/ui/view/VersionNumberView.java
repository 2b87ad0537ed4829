package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A view that replaces it's text with the current version number, taken from the package info.
 */
public final class VersionNumberView extends TextView {

    /**
     * Inflate this view programmatically.
     *
     * @param context the Activity context.
     */
    public VersionNumberView(final Context context) {
        super(context);
        // Every constructor overwrites any text set in XML with the version string.
        updateVersionText(context);
    }

    /**
     * Inflate this view from XML.
     *
     * @param context the Activity context.
     * @param attrs attributes.
     */
    public VersionNumberView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        updateVersionText(context);
    }

    /**
     * Inflate this view from XML with a style definition.
     *
     * @param context the Activity context.
     * @param attrs attributes.
     * @param defStyle style definition.
     */
    public VersionNumberView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        updateVersionText(context);
    }

    /**
     * Put the current version number into this TextView's text.
     *
     * @param context the Activity context.
     */
    public final void updateVersionText(final Context context) {
        try {
            // For example, versionName "3.1" gives "Version 3.1 (12.4.2)". The second value is
            // fixed here and is not read from the package.
            setText(String.format("Version %1$s (%2$s)", //$NON-NLS-1$
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                    "12.4.2"));
        } catch (final PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package. If it fails, the view's construction fails
            // with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

}
