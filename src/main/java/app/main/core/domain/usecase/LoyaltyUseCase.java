package app.main.core.domain.usecase;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

import java.util.Locale;

import app.levelup.repository.CampaignRepository;
import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the loyalty campaign's details from the web API and stores them through the campaign
 * repository, where the loyalty screens read them.
 */
public final class LoyaltyUseCase {

    @NonNull
    private final CampaignRepository repository;

    /**
     * @param repository the campaign repository.
     */
    public LoyaltyUseCase(@NonNull final CampaignRepository repository) {
        this.repository = repository;
    }

    /**
     * @return turns an action into its result: a success once the details are stored, or an error
     * result when loading fails (the stream itself does not fail).
     */
    @NonNull
    public Func1<LoyaltyAction, Observable<LoyaltyResult>> getExecutor() {
        return action -> Observable.fromCallable(() -> {
            fetchRepresentation(repository, action.campaignId, action.representationType);
            return (LoyaltyResult) new LoyaltyResult.Success(action.campaignId);
        }).onErrorReturn(error -> new LoyaltyResult.Error(cause(error)));
    }

    /**
     * Loads a campaign's representation from the web API and stores it through the repository.
     *
     * @param repository the campaign repository.
     * @param campaignId the campaign's id.
     * @param type the representation to load.
     */
    static void fetchRepresentation(@NonNull final CampaignRepository repository,
            final long campaignId, @NonNull final CampaignRepresentationType type) {
        final String representation = type.name().toLowerCase(Locale.US);
        repository.saveRepresentation(repository.campaignsApi
                .getRepresentation(campaignId, representation).blockingGet(),
                campaignId, representation);
    }

    /**
     * @param error what a load threw.
     * @return the API's error: a failed request comes wrapped by blockingGet.
     */
    @NonNull
    static Throwable cause(@NonNull final Throwable error) {
        return error.getCause() instanceof java.io.IOException ? error.getCause() : error;
    }
}
