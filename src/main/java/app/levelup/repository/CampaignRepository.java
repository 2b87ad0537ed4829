/*
 * Writes and reads campaign representations. saveRepresentation puts a serialized representation
 * into the campaign-details content provider. The get methods return Observables from a
 * CampaignDetailsLoader, keyed by campaign id and by the representation class to parse. A
 * campaigns API client is also built from the data source at construction. All provider and loader
 * work uses the application context held in context.
 */
package app.levelup.repository;

import android.content.Context;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;

import app.loader.CampaignDetailsLoader;
import app.provider.CampaignDetailsKeys;
import network.upload.api.CampaignsApi;
import network.upload.api.DataSource;
import network.upload.api.LevelUpDataSource;
import app.levelup.base.rx.ObservableFactory;
import d.k.a.a.f.g.i_2;
import rx.Observable;

import java.util.Arrays;

public class CampaignRepository {
    public final CampaignsApi campaignsApi;
    public final Context context;

    public CampaignRepository(final Context context,
                              final DataSource dataSource) {
        this.context = context.getApplicationContext();
        // Requires a LevelUpDataSource; another DataSource type fails the cast with
        // ClassCastException.
        this.campaignsApi = ((LevelUpDataSource) dataSource).apiFactory.create(CampaignsApi.class);
    }

    public void saveRepresentation(
            final String data,
            final long id,
            String representationType) {

        // Converts data, id and representationType to ContentValues through CampaignDetailsKeys.
        // It then hands them to i_2.a together with the provider URI and the column names
        // campaign_id and representation_type.
        i_2.a(
                context,
                CampaignDetailsKeys.getContentUri(context),
                CampaignDetailsKeys.toContentValues(data, id, representationType),
                Arrays.asList(
                        "campaign_id",
                        "representation_type"));
    }

    /**
     * Each getter differs only in the representation class passed to the loader. That class fixes
     * the Observable's element type, and id selects the campaign.
     */
    public Observable<CampaignRepresentationSpendBasedLoyaltyV1> getSpendBasedLoyalty(long id) {
        return ObservableFactory.fromLoader(new CampaignDetailsLoader<>(
                context,
                CampaignRepresentationSpendBasedLoyaltyV1.class,
                id));
    }

    public Observable<CampaignRepresentationSpendBasedStatusV1> getSpendBasedStatus(long id) {
        return ObservableFactory.fromLoader(new CampaignDetailsLoader<>(
                context,
                CampaignRepresentationSpendBasedStatusV1.class,
                id));
    }

    public Observable<CampaignRepresentationVisitBasedLoyaltyV1> getVisitBasedLoyalty(long id) {
        return ObservableFactory.fromLoader(new CampaignDetailsLoader<>(
                context,
                CampaignRepresentationVisitBasedLoyaltyV1.class,
                id));
    }

    public Observable<CampaignRepresentationVisitBasedStatusV1> getVisitBasedStatus(long id) {
        return ObservableFactory.fromLoader(new CampaignDetailsLoader<>(
                context,
                CampaignRepresentationVisitBasedStatusV1.class,
                id));
    }

    /**
     * Follows the same pattern as the other getters, for the item-based loyalty representation.
     */
    public Observable<CampaignRepresentationItemBasedLoyaltyV1> getItemBasedLoyalty(long id) {
        return ObservableFactory.fromLoader(new CampaignDetailsLoader<>(
                context,
                CampaignRepresentationItemBasedLoyaltyV1.class,
                id));
    }
}
