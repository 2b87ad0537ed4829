/*
 * Drives order-ahead configuration actions through IxleTraConfigActions, which is backed by a
 * repository on the Robolectric application. Each test checks both the update an action emits and
 * the configuration or cart it leaves stored. setUp builds a fresh repository and action handler
 * for each test. Actions go through act, and stored reads the state back, so each assertion checks
 * what was persisted and not only what was emitted.
 */
package com.meldelia.levelup.ui.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import app.ixletra.configuration.IxleTraAction;
import app.ixletra.configuration.IxleTraConfigActions;
import app.ixletra.configuration.IxleTraUpdate;
import app.levelup.repository.IxleTraRepository;
import app.rx2.RxSchedulers;

/** Order settings: each action writes the order-ahead configuration row and tells what changed. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingsTest {

    /**
     * The action handler is built on this same instance, so reading it directly shows what each
     * action wrote.
     */
    private IxleTraRepository repository;
    private IxleTraConfigActions actions;

    @Before
    public void setUp() {
        repository = new IxleTraRepository(RuntimeEnvironment.getApplication());
        actions = new IxleTraConfigActions(repository, RxSchedulers.schedulers);
    }

    /**
     * Blocks on the first update the action's observable emits; a stream that completes without
     * one makes first throw, which fails the test.
     */
    private IxleTraUpdate act(final IxleTraAction action) {
        return actions.onAction(action).toBlocking().first();
    }

    /**
     * Reads the configuration afresh on each call, so a read made after an action sees the state
     * that action wrote.
     */
    private IxleTraConfiguration stored() {
        return repository.getConfiguration().toBlocking().first();
    }

    @Test
    public void dollarAndPercentTipsReplaceEachOther() {
        // The cast doubles as a check that a dollar tip answers with MonetaryTipUpdated; 300 is
        // read back from both the update and the stored tip, while the percent tip reads 0.
        final IxleTraUpdate.MonetaryTipUpdated dollars =
                (IxleTraUpdate.MonetaryTipUpdated) act(new IxleTraAction.MonetaryTipAction(300));
        assertEquals(300, dollars.newMoney);
        assertEquals(300, stored().getTipDollars().getAmount());
        assertEquals(0, stored().getTipPercent());

        // Switching to a percent tip is expected to store 20 and set the dollar tip to null, so
        // the two kinds do not coexist in storage.
        final IxleTraUpdate.PercentTipUpdated percent =
                (IxleTraUpdate.PercentTipUpdated) act(new IxleTraAction.PercentTipAction(20));
        assertEquals(20, percent.newPercent);
        assertEquals(20, stored().getTipPercent());
        assertNull(stored().getTipDollars());
    }

    @Test
    public void readyDayAlreadyStartedClearsTheReadyTime() {
        // One hour ahead (3,600,000 ms), so the ready time stored is in the future and is compared
        // by its epoch millis.
        final Date later = new Date(System.currentTimeMillis() + 3_600_000L);
        act(new IxleTraAction.ReadyTimeAction(later));
        assertEquals(Long.valueOf(later.getTime()), stored().getSelectedReadyTime());

        // A day that started a minute ago (60,000 ms back) has already begun, and choosing it must
        // leave the stored ready time null.
        act(new IxleTraAction.ReadyDayAction(new Date(System.currentTimeMillis() - 60_000L)));
        assertNull(stored().getSelectedReadyTime());
    }

    @Test
    public void upsellAddsACartLineAndClearingEmptiesTheCart() throws Exception {
        // Parses the item through the model factory from JSON with id 7 and a price amount of 250,
        // the amount the cart line must carry.
        final MenuItem cookie = new GsonModelFactory<>("item", MenuItem.class, false).from(
                "{\"id\": 7, \"name\": \"Cookie\", \"description\": \"Oatmeal\","
                        + " \"price_amount\": {\"amount\": 250}}");
        // Upselling with upsell id 3 is expected to answer TipReset and add exactly one cart line
        // with the 250 amount and upsell id 3.
        assertTrue(act(new IxleTraAction.UpsellItem(cookie, 3)) instanceof IxleTraUpdate.TipReset);
        final List<IxleTraCartItem> cart = repository.getCartItems().toBlocking().first();
        assertEquals(1, cart.size());
        assertEquals(250, cart.get(0).getAmount().getAmount());
        assertEquals(Long.valueOf(3), cart.get(0).getUpsellId());

        // The test expects NoOpAction to answer CartCleared and leave the cart stream empty.
        assertTrue(act(IxleTraAction.NoOpAction.INSTANCE) instanceof IxleTraUpdate.CartCleared);
        assertTrue(repository.getCartItems().toBlocking().first().isEmpty());
    }
}
