/*
 * Builds a small Swing window that edits a width and a title and shows both in a label at the
 * bottom. Each property has a property editor and a text field joined by TextFieldEditorSetup. The
 * width field gets an applier that writes into _width. The title field gets no applier, so its
 * edits reach _title through a change listener on the title's property editor. Both paths end in
 * showModel, which reads the shared fields _width and _title and writes them to _label.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyEditorSupport;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.bali.inspector.PropertyEditorFactory2;
import oracle.bali.inspector.editor.PropertyModelValueApplier;
import oracle.bali.inspector.editor.TextFieldEditor;
import oracle.bali.inspector.editor.TextFieldEditorSetup;

/**
 * A small property inspector whose fields are configured by TextFieldEditorSetup.
 * Start it after the build: java -cp target/classes examples/TextFieldEditorExample.java
 */
public class TextFieldEditorExample
{
    public static void main(String[] args)
    {
        // show creates and shows Swing components, so it runs on the event dispatch thread.
        SwingUtilities.invokeLater(() -> new TextFieldEditorExample().show());
    }

    private void show()
    {
        IntegerEditor widthEditor = new IntegerEditor();
        // The value is set first, so getAsText returns "100" for the field's starting text.
        widthEditor.setValue(_width);
        TextFieldEditor widthField = new TextFieldEditor();
        widthField.setText(widthEditor.getAsText());
        // apply stores the new width and refreshes the label, and value reports _width back so the
        // field can be resynced to it.
        new TextFieldEditorSetup().configure(widthEditor, new PropertyModelValueApplier()
        {
            public void apply(Object value)
            {
                _width = (Integer)value;
                showModel();
            }

            public Object value()
            {
                return _width;
            }
        }, widthField);

        StringEditor titleEditor = new StringEditor();
        titleEditor.setValue(_title);
        // The listener is added after setValue, so the initial value fires nothing; later, each
        // setValue on titleEditor copies the value into _title.
        titleEditor.addPropertyChangeListener(e ->
        {
            _title = (String)titleEditor.getValue();
            showModel();
        });
        JTextField titleField = new JTextField(titleEditor.getAsText(), 20);
        // With a null applier the committed text goes into titleEditor itself, and its change
        // event becomes the model update through the listener above.
        new TextFieldEditorSetup().configure(titleEditor, null, titleField);

        // A 2 by 2 grid filled in add order puts the labels in the left column and the fields in
        // the right.
        JPanel rows = new JPanel(new GridLayout(2, 2));
        rows.add(new JLabel("Width"));
        rows.add(widthField);
        rows.add(new JLabel("Title"));
        rows.add(titleField);
        JFrame frame = new JFrame("Property inspector");
        frame.add(rows, BorderLayout.CENTER);
        frame.add(_label, BorderLayout.SOUTH);
        // Sets the label text before pack, so the label is sized to the text.
        showModel();
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    private void showModel()
    {
        _label.setText("Width: " + _width + ", title: " + _title);
    }

    private int _width = 100;
    private String _title = "Untitled";
    private final JLabel _label = new JLabel();

    /**
     * An Integer property editor; setAsText refuses what is not an int.
     */
    static class IntegerEditor extends PropertyEditorSupport implements PropertyEditorFactory2
    {
        public void setAsText(String text)
        {
            // Integer.parseInt throws NumberFormatException for text such as "abc", so setValue is
            // reached only for a valid int.
            setValue(Integer.parseInt(text));
        }
    }

    /**
     * A String property editor.
     */
    static class StringEditor extends PropertyEditorSupport implements PropertyEditorFactory2
    {
    }
}
