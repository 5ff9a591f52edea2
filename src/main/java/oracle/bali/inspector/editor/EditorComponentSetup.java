package oracle.bali.inspector.editor;

import java.awt.Component;

import oracle.bali.inspector.PropertyEditorFactory2;

/**
 * Joins an inline editor component to a property editor.
 */
public abstract class EditorComponentSetup
{
    /**
     * @return whether this setup can configure the given component
     */
    public abstract boolean canConfigure(Component inlineEditor);

    /**
     * Configures the component so that its edits reach the property editor
     * and, through the applier, the property.
     */
    public abstract void configure(PropertyEditorFactory2 propertyEditor,
                                   PropertyValueApplier applier,
                                   Component inlineEditor);
}
