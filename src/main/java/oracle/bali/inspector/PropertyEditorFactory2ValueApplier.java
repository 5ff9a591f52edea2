package oracle.bali.inspector;

import javax.swing.text.JTextComponent;

import oracle.bali.inspector.editor.EditorFactoryUtils;
import oracle.bali.inspector.editor.TextFieldEditor;

/**
 * Applies the text of a text component to a PropertyEditorFactory2 when no
 * PropertyValueApplier is stored on the component.
 */
public class PropertyEditorFactory2ValueApplier
{
    /**
     * Sets the component's text into the property editor when it differs
     * from the editor's text. When the editor rejects it, the old text is put
     * back into the component and the editor, and the error is shown.
     */
    public static void applyValueFromTextComponentEditor(
        PropertyEditorFactory2 propertyEditor,
        JTextComponent         editor)
    {
        String newValue = TextFieldEditor.cleanNullText(editor.getText());
        String oldValue = propertyEditor.getAsText();
        if (newValue.equals(TextFieldEditor.cleanNullText(oldValue)))
            return;
        try
        {
            propertyEditor.setAsText(newValue);
        }
        catch (Exception ex)
        {
            try
            {
                editor.setText(oldValue);
                propertyEditor.setAsText(oldValue);
            }
            catch (Exception nested)
            {
            }
            EditorFactoryUtils.showErrorMessage(editor.getParent(), ex, newValue);
        }
    }
}
