package oracle.bali.inspector.editor;

/**
 * Applies a property editor's new value to the property; the caller
 * implements it.
 */
public interface PropertyValueApplier
{
    /**
     * Applies the editor's new value to the property.
     */
    void apply(Object value);
}
