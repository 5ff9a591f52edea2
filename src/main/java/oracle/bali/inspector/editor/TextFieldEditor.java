package oracle.bali.inspector.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * A text field for inline property editing that keeps its own dirty state:
 * clean when created, dirty once the user has typed a key into it.
 */
public class TextFieldEditor extends JTextField
{
    public TextFieldEditor()
    {
        addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                _dirty = true;
            }
        });
    }

    /**
     * @return "" for null, any other text as it is
     */
    public static String cleanNullText(String text)
    {
        return (text == null) ? "" : text;
    }

    /**
     * @return whether a key has been typed into this field
     */
    public boolean isDirty()
    {
        return _dirty;
    }

    private boolean _dirty;
}
