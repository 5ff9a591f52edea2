package oracle.bali.inspector.editor;

import javax.swing.JComponent;

/**
 * Keeps a PropertyValueApplier in a client property of its component.
 */
public class PropertyValueApplierUtil
{
    /**
     * Stores the applier on the component; null leaves none.
     */
    public static void storePropertyValueApplier(PropertyValueApplier applier,
                                                 JComponent component)
    {
        component.putClientProperty(_KEY, applier);
    }

    /**
     * @return the applier stored on the component, or null
     */
    public static PropertyValueApplier retrievePropertyValueApplier(JComponent component)
    {
        return (PropertyValueApplier)component.getClientProperty(_KEY);
    }

    private static final String _KEY = PropertyValueApplier.class.getName();
}
