/*
 * Returns the saved credit cards as an Observable backed by a CreditCardListLoader. A payments API
 * client is also built at construction, which requires the DataSource to be a LevelUpDataSource.
 */
package app.levelup.repository;

import android.content.Context;

import com.meldelia.levelup.core.model.CreditCard;

import app.loader.CreditCardListLoader;
import network.upload.api.DataSource;
import network.upload.api.LevelUpDataSource;
import network.upload.api.PaymentsApi;
import app.levelup.base.rx.ObservableFactory;
import rx.Observable;

import java.util.List;

public class CreditCardRepository {
    public final Context context;
    public final PaymentsApi paymentsApi;

    public CreditCardRepository(final Context context,
                                final DataSource dataSource) {
        this.context = context.getApplicationContext();
        this.paymentsApi = ((LevelUpDataSource) dataSource).apiFactory.create(PaymentsApi.class);
    }

    public Observable<List<CreditCard>> getCreditCards() {
        // The loader gets only the application context; both of its remaining arguments are passed
        // as null.
        return ObservableFactory.fromLoader(
                new CreditCardListLoader(context, null, null)
        );
    }
}
