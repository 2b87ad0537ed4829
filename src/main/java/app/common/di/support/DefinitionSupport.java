package app.common.di.support;

import app.shared.definition.helper.DefinitionHelper;

/**
 * The definition helpers under the name the menu modules use; see {@link DefinitionHelper}.
 */
public final class DefinitionSupport extends DefinitionHelper {

    private DefinitionSupport() {
    }
}
