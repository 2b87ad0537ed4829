package app.client.common.ui.lifecycle;

/**
 * A lifecycle owner, other than an activity or a fragment, that tells whether it is being
 * destroyed for a configuration change (and will be created again).
 */
public interface ConfigurationChangeSource {

    /**
     * @return whether the current destruction is for a configuration change.
     */
    boolean isChangingConfigurations();
}
