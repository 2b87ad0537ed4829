/*
 * Deprecated use case that emits whatever IxleTraRepository.getConfiguration emits. It does not
 * limit the stream to the first value or change schedulers, so it emits for as long as the
 * repository stream does.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;

import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;

import rx.Observable;

@Deprecated
public final class ConfigurationLoader extends UseCase<IxleTraConfiguration> {

    public final IxleTraRepository repository;

    public ConfigurationLoader(final IxleTraRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<IxleTraConfiguration> load() {
        return this.repository.getConfiguration();
    }
}
