/*
 * Two parallel int tables map each Location.OpenState constant, by its ordinal, to a case index:
 * OPEN 1, OPENING_SOON 2, CLOSED 3, CLOSING_SOON 4. Both tables are filled once, in the static
 * block, when the class is first loaded. Any constant other than these four keeps the default 0.
 */
package app.order.display;

import com.meldelia.levelup.core.model.Location;

/** Maps {@link Location.OpenState} ordinals to switch case indexes. */
public final class LocationOpenStateSwitchMap {
    /**
     * The table is sized by values().length, so every ordinal is a valid index. A constant added
     * to the enum gets a slot but stays 0 until a line here assigns it.
     */
    public static final int[] $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState = new int[Location.OpenState.values().length];
    public static final int[] $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState$;

    static {
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState[Location.OpenState.OPEN.ordinal()] = 1;
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState[Location.OpenState.OPENING_SOON.ordinal()] = 2;
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState[Location.OpenState.CLOSED.ordinal()] = 3;
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState[Location.OpenState.CLOSING_SOON.ordinal()] = 4;
        // The second table has no initializer, so the block must allocate it here before writing
        // its four entries.
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState$ = new int[Location.OpenState.values().length];
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState$[Location.OpenState.OPEN.ordinal()] = 1;
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState$[Location.OpenState.OPENING_SOON.ordinal()] = 2;
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState$[Location.OpenState.CLOSED.ordinal()] = 3;
        $SwitchMap$com$meldelia$levelup$core$model$Location$OpenState$[Location.OpenState.CLOSING_SOON.ordinal()] = 4;
    }
}
