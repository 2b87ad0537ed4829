package support;

import app.shared.definition.helper.DefinitionHelper;

/**
 * The definition options helper under the name the app-wide module definitions use; the helpers
 * are those of {@link DefinitionHelper}.
 */
public final class SqlTableFactory extends DefinitionHelper {

    private SqlTableFactory() {
    }
}
