package app.menu.screen.modules;

import app.resources.strings.DrawableRes;
import app.mobile.core.ui.image.ImagePlaceholder;

/**
 * Supplies the menu item card placeholder drawable. MenuModule registers it under
 * placeholderQualifier and also binds it as ImageFetcher.
 */
public final class PlaceholderImageDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final PlaceholderImageDefinition INSTANCE = new PlaceholderImageDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) aParams;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        // it is never read, yet a null value still throws.
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        return new ImagePlaceholder(
                Integer.valueOf(DrawableRes.levelup_order_ahead_menu_item_card_web_image_placeholder)
        );
    }

    public PlaceholderImageDefinition() {
        super(2);
    }

}
