package app.common.base.ui.screen.feature.flags;

/**
 * Whether the user can manage subscriptions (marketing messages) in the app.
 */
public final class SubscriptionsFeature {

    /**
     * {@code true} when the feature is on.
     */
    public final boolean a;

    public SubscriptionsFeature(final boolean enabled) {
        a = enabled;
    }
}
