package app.main.core.domain.usecase;

import androidx.annotation.NonNull;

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
            final String representation =
                    action.representationType.name().toLowerCase(Locale.US);
            repository.saveRepresentation(repository.campaignsApi
                    .getRepresentation(action.campaignId, representation).blockingGet(),
                    action.campaignId, representation);
            return (LoyaltyResult) new LoyaltyResult.Success(action.campaignId);
        }).onErrorReturn(error -> new LoyaltyResult.Error(
                // A failed request comes wrapped by blockingGet: its cause is the API's error.
                error.getCause() instanceof java.io.IOException ? error.getCause() : error));
    }
}
