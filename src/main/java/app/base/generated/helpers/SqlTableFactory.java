package app.base.generated.helpers;

import app.shared.definition.helper.DefinitionHelper;

/**
 * The definition helpers under the name the registration module uses; see
 * {@link DefinitionHelper}.
 */
public final class SqlTableFactory extends DefinitionHelper {

    private SqlTableFactory() {
    }
}
