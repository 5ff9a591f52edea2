package oracle.bali.inspector.editor;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Helpers shared by the inline editors.
 */
public class EditorFactoryUtils
{
    /**
     * Shows a modal error dialog over the parent that names the rejected
     * text and the reason.
     */
    public static void showErrorMessage(Component parent, Exception ex, String newValue)
    {
        JOptionPane.showMessageDialog(parent,
                                      "The value \"" + newValue + "\" is not valid:\n" + ex.getMessage(),
                                      "Invalid Value",
                                      JOptionPane.ERROR_MESSAGE);
    }
}
