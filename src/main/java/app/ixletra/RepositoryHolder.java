/*
 * Accepts an IxleTraRepository in its constructor but stores nothing from it.
 */
package app.ixletra;

import app.levelup.repository.IxleTraRepository;

public class RepositoryHolder {

    public RepositoryHolder(final IxleTraRepository apiRepository) {
    }
}
