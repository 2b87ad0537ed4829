package app.ixletra;

import app.mobile.core.platform.repository.ApiRepository;

public class RepositoryHolder {

    public RepositoryHolder(final ApiRepository apiRepository) {
    }
}
