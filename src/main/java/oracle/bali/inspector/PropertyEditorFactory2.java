package oracle.bali.inspector;

import java.beans.PropertyEditor;

/**
 * The property editor that a caller hands to an editor component setup.
 * <p>
 * It declares nothing beyond java.beans.PropertyEditor, so a
 * java.beans.PropertyEditorSupport subclass can implement it.
 */
public interface PropertyEditorFactory2 extends PropertyEditor
{
}
