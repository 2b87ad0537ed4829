package app.client.sdk.ui.screen.menu.settings;

import app.client.sdk.flags.FeatureFlag;
import app.client.sdk.flags.FlagKeys;
import app.client.sdk.flags.FlagStorage;
import app.resources.strings.BoolRes;
import app.support.android.core.util.ext.AnalyticsHelper;

/**
 * {@link SubscriptionSettings} provides configuration settings for the Subscriptions menu flows.
 *
 * @see SubscriptionSettingsKeys
 */
public final class SubscriptionSettings {
    /* Settings */

    public final boolean subscriptionsEnabled;

    /**
     * Create a {@link SubscriptionSettings} instance that manages settings from the given {@link
     * FlagStorage} source.
     */
    public SubscriptionSettings(FlagStorage storage) {
        // Read once at construction. Later changes in storage do not update this final field.
        subscriptionsEnabled = AnalyticsHelper.getBoolean(storage, SubscriptionSettingsKeys.showSubscriptionsKey, false, 2, null);
    }

    /**
     * {@link FlagKeys} for keys used by {@link SubscriptionSettings}.
     */
    public static final class SubscriptionSettingsKeys extends FlagKeys {
        /**
         * {@link SubscriptionSettingsKeys} singleton.
         */
        public static final SubscriptionSettingsKeys INSTANCE = new SubscriptionSettingsKeys();

        /**
         * Must stay below INSTANCE because static fields initialize in textual order and the key
         * is created with INSTANCE.
         */
        public static final FeatureFlag showSubscriptionsKey =
                FlagKeys.featureFlag(INSTANCE, "show_subscriptions", BoolRes.levelup_enable_subscriptions, false, 4, null);
    }
}
