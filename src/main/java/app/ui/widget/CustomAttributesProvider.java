package app.ui.widget;

import java.util.Map;

/**
 * Interface definition for a callback to be invoked when the user custom attributes are being
 * accessed.
 */
public interface CustomAttributesProvider {

    /**
     * Gets the user's profile attributes.
     *
     * @return a map containing the profile attributes as key-value pairs.
     */
    Map<String, String> getUserCustomAttributes();

    /**
     * Sets the user's profile attributes.
     *
     * @param attrs a map containing the profile attributes as key-value pairs.
     */
    void setUserCustomAttributes(final Map<String, String> attrs);
}
