/*
 * Declares the feature flags used by registration and registers them in a flag storage. The nested
 * Flags holder defines each flag's key and the boolean resource it reads its default from.
 * Constructing RegistrationFlags registers both flags, so the container's provider triggers
 * registration every time it builds one.
 */
package registration.flags;

import app.support.android.core.util.ext.AnalyticsHelper;
import app.client.sdk.flags.FeatureFlag;
import app.client.sdk.flags.FlagStorage;
import app.resources.strings.BoolRes;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationFlags {

    /**
     * Static holder so that every RegistrationFlags instance refers to the same flag objects.
     */
    public static final class Flags {

        /**
         * Its key names the flag in storage, and the boolean resource supplies its configured
         * default.
         */
        public static final FeatureFlag facebookLoginAvailable =
                new FeatureFlag("registration_facebook_login_available",
                        BoolRes.levelup_is_facebook_login_enabled, false, 4);

        public static final FeatureFlag onboardingTutorialEnabled =
                new FeatureFlag("registration_onboarding_tutorial_enabled",
                        BoolRes.levelup_is_onboarding_tutorial_enabled, false, 4);

        public static final Flags instance = new Flags();

        public final FeatureFlag getFacebookLoginAvailable() {
            return facebookLoginAvailable;
        }

        public final FeatureFlag getOnboardingTutorialEnabled() {
            return onboardingTutorialEnabled;
        }
    }

    /**
     * A null storage throws before any flag is registered; otherwise the Facebook login flag is
     * registered first, then the onboarding tutorial flag.
     */
    public RegistrationFlags(FlagStorage storage) {
        if (storage == null) {
            Intrinsics.checkNotNullParameter(storage, "storage");
            throw null;
        }

        AnalyticsHelper.registerFlag(storage, Flags.instance.getFacebookLoginAvailable(), false, 2, (Object) null);
        AnalyticsHelper.registerFlag(storage, Flags.instance.getOnboardingTutorialEnabled(), false, 2, (Object) null);
    }
}
