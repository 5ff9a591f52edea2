package oracle.bali.inspector.editor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

import oracle.bali.inspector.PropertyEditorFactory2;
import oracle.bali.inspector.PropertyEditorFactory2ValueApplier;

/**
 * Integrates a javax.swing.text.JTextComponent with a PropertyEditorFactory2.
 * <p>
 * By adding the ApplyValueListener, focus lost on the text component causes
 * the value in the property editor to be set.
 */
public class TextFieldEditorSetup extends EditorComponentSetup
{
    /**
     * @see oracle.bali.inspector.editor.EditorComponentSetup#canConfigure(Component)
     */
    public boolean canConfigure(Component inlineEditor)
    {
        return (inlineEditor instanceof JTextComponent);
    }
    
    /**
     * @see oracle.bali.inspector.editor.EditorComponentSetup#configure(PropertyEditorFactory2, PropertyValueApplier, Component)
     */
    public void configure(PropertyEditorFactory2 propertyEditor,
                          PropertyValueApplier applier,
                          Component inlineEditor)
    {
        if (!canConfigure(inlineEditor))
            return;
        JTextComponent editor = (JTextComponent)inlineEditor;
        // The applier is stored on the component itself, so a later configure call replaces the
        // one that an existing ApplyValueListener retrieves at apply time.
        PropertyValueApplierUtil.storePropertyValueApplier(applier, editor);
        // Removing before adding keeps repeated configure calls on the same component from
        // stacking listeners, which would apply the value more than once.
        removeCurrentListeners(editor);
        addPropertyInspectorListeners(propertyEditor, editor);
    }
    
    private void addPropertyInspectorListeners(
        PropertyEditorFactory2 propertyEditor,
        JTextComponent         editor)
    {
        ApplyValueListener listener = 
            new ApplyValueListener(editor, propertyEditor);
        editor.addFocusListener(listener);
        editor.addKeyListener(listener);
        editor.addKeyListener(new MarkDirtyListener(editor));
    }
    
    private void removeCurrentListeners(JTextComponent editor)
    {
        List<ApplyValueListener> applyValueListeners = new ArrayList<ApplyValueListener>();
        List<MarkDirtyListener> markDirtyListeners = new ArrayList<MarkDirtyListener>();
        
        // ApplyValueListener is registered as both a key and a focus listener, so finding it among
        // the key listeners is enough to remove it from both lists. Listeners of other classes are
        // left in place.
        KeyListener[] keyListeners = editor.getKeyListeners();
        for (int i = 0; i < keyListeners.length; ++i)
        {
            KeyListener l = keyListeners[i];
            if (l instanceof ApplyValueListener)
                applyValueListeners.add((ApplyValueListener)l);
            else
            if (l instanceof MarkDirtyListener)
                markDirtyListeners.add((MarkDirtyListener)l);
        }
        
        // no work to be done if none of our listeners are registered
        if (applyValueListeners.isEmpty() && markDirtyListeners.isEmpty())
            return;
        
        for (ApplyValueListener l : applyValueListeners)
        {
            editor.removeFocusListener(l);
            editor.removeKeyListener(l);
        }
        for (MarkDirtyListener l : markDirtyListeners)
        {
            editor.removeKeyListener(l);
        }
    }

    /**
     * MarkDirtyListener marks a property editor as dirty.
     * <p>
     * The purpose of this class is to identify when a text component is dirty.
     * This determination is used to prevent overwriting the property editors
     * value when a user inadvertently lose focus on a editor component.
     */
    static class MarkDirtyListener extends KeyAdapter
    {
        MarkDirtyListener(JTextComponent editor)
        {
            _editor = editor;
            // The dirty flag lives in a client property of the component, not in this listener. A
            // fresh listener from configure therefore resets it to clean.
            setDirty(false);
        }
        
        /**
         * Mark the editor as dirty when a key is typed.
         * @param e the KeyEvent
         */
        public void keyTyped(KeyEvent e)
        {
            markEditorAsDirty();
        }
        
        private void markEditorAsDirty()
        {
            setDirty(true);
        }
        
        private void setDirty(boolean val)
        {
            _editor.putClientProperty(_KEY, val);
        }
        
        static boolean isDirty(JTextComponent editor)
        {
            // A missing or non-Boolean flag counts as dirty, so a component without a
            // MarkDirtyListener still has its edits applied.
            Object val = editor.getClientProperty(_KEY);
            if (val instanceof Boolean)
            {
                return ((Boolean)val).booleanValue();
            }
            else
                return true;
        }
        
        private JTextComponent _editor;
        /**
         * The key is the class name, so every MarkDirtyListener on a component shares one flag.
         */
        private static final String _KEY = MarkDirtyListener.class.getName();
    }

    /**
     * ApplyValueListener is a focus and key listener which causes an editor
     * property value to be set when Enter is pressed or focus lost.
     * <p>
     * When the input focus is lost and the component has been marked dirty,
     * this attempts to set the value of the underlying property editor with
     * the text contained in it.  Escape restores the property editor's text.
     */
    static class ApplyValueListener extends KeyAdapter implements FocusListener
    {
        public void focusGained(FocusEvent e) { }
        
        public void focusLost(FocusEvent e)
        {
            // Temporary focus loss, such as switching windows, is ignored, so the edit is applied
            // only when focus really moves elsewhere.
            if (e.isTemporary())
            {
                return;
            }
            
            applyValueFromEditor();
        }
        
        public void keyPressed(KeyEvent e)
        {
            // Escape puts the property editor's text back but leaves the dirty flag as it is.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                String oldText = _propertyEditor.getAsText();
                _editor.setText(oldText);
                return;
            }
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                applyValueFromEditor();
            }
        }

        ApplyValueListener(JTextComponent         editor, 
                           PropertyEditorFactory2 propertyEditor)
        {
            _editor = editor;
            _propertyEditor = propertyEditor;
        }
        
        private void applyValueFromEditor()
        {
            // Only apply the text into the property editor when the user has
            // edited it; otherwise the property value is left untouched.
            if (!isDirty())
            {
                return;
            }
            
            PropertyValueApplier applier = 
                PropertyValueApplierUtil.retrievePropertyValueApplier(_editor);
            // With no stored applier, the shared static helper does the whole apply.
            if (applier == null)
            {
                PropertyEditorFactory2ValueApplier.applyValueFromTextComponentEditor(_propertyEditor, _editor);
                return;
            }
            
            String newValue = TextFieldEditor.cleanNullText(_editor.getText());
            String oldValue = _propertyEditor.getAsText();

            // Null and "" count as the same empty value, so clearing an already empty property
            // changes nothing.
            if (isEmpty(newValue) && isEmpty(oldValue))
                return;

            if (newValue.equals(oldValue))
                return;
            try
            {
                _propertyEditor.setAsText(newValue);
                applier.apply(_propertyEditor.getValue());
            }
            catch (Exception ex)
            {
                // set the state of the underlying editable property
                // back into the edit field
                try
                {
                    _editor.setText(oldValue);
                    _propertyEditor.setAsText(oldValue);
                }
                catch (Exception nested)
                {
                }
                Component parent = _editor.getParent();
                EditorFactoryUtils.showErrorMessage(parent, ex, newValue);
            }
            finally
            {
                // Sync the text component with the property editor.
                
                // If new value wasn't a modelValue then return.
                if (!(applier instanceof PropertyModelValueApplier))
                    return;
 
                Object value = ((PropertyModelValueApplier)applier).value();
                _propertyEditor.setValue(value);
                String newText = TextFieldEditor.cleanNullText(_propertyEditor.getAsText());
                String currentText = _editor.getText();
                if (currentText == null) {
                  currentText="";
                }
                // Text is replaced only when it differs, which avoids resetting the caret and
                // firing document events for no change.
                if (!currentText.equals(newText))
                {
                  _editor.setText(newText);
                }
            }
        }
        
        private boolean isDirty()
        {
            // A TextFieldEditor keeps its own dirty state instead of using the client property.
            if (_editor instanceof TextFieldEditor)
            {
                return ((TextFieldEditor)_editor).isDirty();
            }
            else
            {
                return MarkDirtyListener.isDirty(_editor);
            }
        }
        
        private static boolean isEmpty(String s)
        {
            return ((s == null) || (s.length() == 0));
        }
        
        JTextComponent         _editor;
        PropertyEditorFactory2 _propertyEditor;
    }

}
