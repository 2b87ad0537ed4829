/*
 * Returns an ImagePlaceholder that holds a fixed drawable resource id. MenuModule registers it
 * under placeholderQualifier with ImageFetcher as its extra class.
 */
package app.menu.screen.modules;

import app.resources.strings.DrawableRes;
import app.mobile.core.ui.image.ImagePlaceholder;

public final class PlaceholderImageDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final PlaceholderImageDefinition INSTANCE = new PlaceholderImageDefinition();

    @Override
    public Object invoke(Object aActor, Object aParams) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) aActor;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) aParams;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // The resource id is boxed with Integer.valueOf, and nothing from the scope or parameters
        // goes into the placeholder, so every call builds it from the same id.
        return new ImagePlaceholder(
                Integer.valueOf(DrawableRes.levelup_order_ahead_menu_item_card_web_image_placeholder)
        );
    }

    public PlaceholderImageDefinition() {
        super(2);
    }

}
