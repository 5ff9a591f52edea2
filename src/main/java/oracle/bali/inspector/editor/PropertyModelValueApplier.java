package oracle.bali.inspector.editor;

/**
 * A PropertyValueApplier that also tells the value the property holds after
 * an apply, so that the editor component can be synced back to it.
 */
public interface PropertyModelValueApplier extends PropertyValueApplier
{
    /**
     * @return the value that the property holds
     */
    Object value();
}
