package app.main.core.domain.usecase;

import androidx.annotation.NonNull;

import app.levelup.repository.CampaignRepository;
import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the status campaign's details from the web API and stores them through the campaign
 * repository, where the status screens read them.
 */
public final class ProfileRepositoryImpl {

    @NonNull
    private final CampaignRepository repository;

    /**
     * @param repository the campaign repository.
     */
    public ProfileRepositoryImpl(@NonNull final CampaignRepository repository) {
        this.repository = repository;
    }

    /**
     * @return turns an action into its result: a success once the details are stored, or an error
     * result when loading fails (the stream itself does not fail).
     */
    @NonNull
    public Func1<StatusAction, Observable<StatusResult>> getExecutor() {
        return action -> Observable.fromCallable(() -> {
            LoyaltyUseCase.fetchRepresentation(repository, action.campaignId,
                    action.representationType);
            return (StatusResult) new StatusResult.Success(action.campaignId);
        }).onErrorReturn(error -> new StatusResult.Error(LoyaltyUseCase.cause(error)));
    }
}
