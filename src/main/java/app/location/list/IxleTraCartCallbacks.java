package app.location.list;

import java.util.List;

/**
 * Callbacks from the adapter to the cart.
 */
public interface IxleTraCartCallbacks {
    /**
     * Called to set an option quantity.
     *
     * @param optionId the option ID
     * @param quantity the new quantity
     */
    void setOptionQuantity(long optionId, int quantity);

    /**
     * Set a parent option ID for {@code optionId}.
     *
     * @param optionId  the option_id
     * @param parentId  the parent_id
     */
    void setParentOption(long optionId, long parentId);

    /**
     * Called to determine if an option is selected.
     *
     * @param optionId the option ID
     * @return {@code true} if selected
     */
    boolean isOptionSelected(long optionId);

    /**
     * Return the quantity of {@code optionId} in the cart.
     *
     * @param optionId option ID
     * @return the quantity
     */
    int getOptionQuantity(long optionId);

    /**
     * Set the selection limit for this callback.
     *
     * @param selectionLimit selection limit
     */
    void setSelectionLimit(int selectionLimit);

    /**
     * Notify parent of special instruction change.
     *
     * @param text the special instruction text.
     */
    void setSpecialInstructions(String text);

    /**
     * Whether a given option is enabled.
     *
     * @param optionId the option ID
     * @return {@code true} if enabled; {@code false} if not
     */
    boolean isOptionEnabled(long optionId);

    /**
     * Return the ID of all sub-options for a given parent option ID.
     *
     * @param optionId the option ID
     * @return a list of all option IDs for sub-options
     */
    List<Long> getSubOptionIds(long optionId);

    /**
     * Whether or not an option has selected children options.
     *
     * @param optionId the option ID
     * @return {@code true} if selected children exist; {@code false} if not
     */
    boolean hasSelectedChildren(long optionId);
}
