package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Ticket;


/**
 * Reads and writes {@link Ticket} as the API's `ticket` JSON.
 */
public final class TicketJsonFactory extends GsonModelFactory<Ticket> {

    public TicketJsonFactory() {
        super("ticket", Ticket.class, true);
    }
}
