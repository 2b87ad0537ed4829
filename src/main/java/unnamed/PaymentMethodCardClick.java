/*
 * Dialog button handler for a payment card. Id 0 asks the PaymentMethodMultiCardFragment to delete
 * the card held in argument, id 1 asks it to make that card the default, and other ids throw
 * NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

public final class PaymentMethodCardClick implements DialogInterface.OnClickListener {

    public final int id;

    public final Object target;

    public final Object argument;

    public PaymentMethodCardClick(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the which index play no part; the card and action are fixed at
        // construction.
        int i2 = this.id;
        if (i2 == 0) {
            ((PaymentMethodMultiCardFragment) this.target).deleteCard((CreditCard) this.argument);
        } else if (i2 == 1) {
            ((PaymentMethodMultiCardFragment) this.target).makeDefaultCard((CreditCard) this.argument);
        } else {
            throw null;
        }
    }
}
