package unnamed;

/**
 * Base for adapter rows; each subclass returns its own view type number.
 */
public abstract class ListItem {

    // Selects the layout used by ItemAdapter for this entry
    public abstract int getViewType();

}
