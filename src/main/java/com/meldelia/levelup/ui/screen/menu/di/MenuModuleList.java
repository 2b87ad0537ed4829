package com.meldelia.levelup.ui.screen.menu.di;

import app.menu.screen.modules.MenuHostModule;
import app.menu.screen.modules.MenuModule;

import com.meldelia.levelup.di.ModuleList;

import java.util.Arrays;
import java.util.List;

import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.dsl.ModuleKt;

/**
 * The Koin modules of the menu screen ({@code MenuScreenFragment} names this list in its
 * {@code @Injectable}), and the qualifiers under which the screen's parts are registered and
 * looked up. Each qualifier is this class's name and the part's name, so they never clash with
 * another screen's.
 */
public final class MenuModuleList implements ModuleList {

    public static final Companion Companion = new Companion();

    private static final StringQualifier CART_BAR = qualifier("cartBar");
    private static final StringQualifier IMAGE = qualifier("image");
    private static final StringQualifier ITEM_STATE = qualifier("itemState");
    private static final StringQualifier NAVIGATOR = qualifier("navigator");
    private static final StringQualifier PLACEHOLDER = qualifier("placeholder");
    private static final StringQualifier PRESENTER = qualifier("presenter");
    private static final StringQualifier SCREEN_BINDING = qualifier("screenBinding");

    private static StringQualifier qualifier(String part) {
        return new StringQualifier(MenuModuleList.class.getName() + '_' + part);
    }

    /** The menu screen's definitions and those of its host and navigation. */
    @Override
    public List<Module> getModules() {
        return Arrays.asList(ModuleKt.module(false, false, new MenuModule(this)),
                ModuleKt.module(false, false, new MenuHostModule()));
    }

    /** The qualifiers of the menu screen's parts. */
    public static final class Companion {

        private Companion() {
        }

        /** The cart bar's view state. */
        public StringQualifier cartBarQualifier() {
            return CART_BAR;
        }

        /** The image fetcher of the menu rows. */
        public StringQualifier imageQualifier() {
            return IMAGE;
        }

        /** The mapper of menu items to row states. */
        public StringQualifier itemStateQualifier() {
            return ITEM_STATE;
        }

        /** The navigator between the menu's screens. */
        public StringQualifier navigatorQualifier() {
            return NAVIGATOR;
        }

        /** The image placeholder of the menu rows. */
        public StringQualifier placeholderQualifier() {
            return PLACEHOLDER;
        }

        /** The menu screen's presenter. */
        public StringQualifier presenterQualifier() {
            return PRESENTER;
        }

        /** The menu screen's view binding. */
        public StringQualifier screenBindingQualifier() {
            return SCREEN_BINDING;
        }
    }
}
