/*
 * Tests TextFieldEditorSetup by calling the key and focus listeners that configure registers
 * directly, with hand-made events, instead of going through the event queue. JUnit makes a new
 * instance for each test, so every test starts with an _intEditor holding 5 and a _field showing
 * "5". The type, press and loseFocus helpers stand in for the user. A timer started before each
 * test closes any error dialog and records its message for the tests to check. Model acts as the
 * property and counts how many times it has been applied.
 */
package oracle.bali.inspector.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import oracle.bali.inspector.PropertyEditorFactory2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives fields configured by TextFieldEditorSetup through the key and focus
 * listeners that configure registers.
 */
public class TextFieldEditorSetupTest
{
    @Before
    public void closeDialogs()
    {
        // Records and closes every error dialog, so a modal one never blocks a test.
        _dialogTimer = new Timer(100, e ->
        {
            // The Swing timer runs this on the event dispatch thread every 100 ms, while the test
            // thread is blocked in the modal dialog.
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing())
                {
                    // Relies on the JOptionPane being the first component of the dialog's content
                    // pane, which is where showMessageDialog puts it.
                    JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
                    _dialogMessages.add(String.valueOf(pane.getMessage()));
                    // Disposing the modal dialog lets the blocked showMessageDialog call return,
                    // so press returns to the test.
                    w.dispose();
                }
            }
        });
        _dialogTimer.start();
    }

    @After
    public void stopClosingDialogs()
    {
        // Stopping the timer keeps it from running on after the test.
        _dialogTimer.stop();
    }

    @Test
    public void configureAppliesOnceThroughTheLastApplier()
    {
        TextFieldEditorSetup setup = new TextFieldEditorSetup();
        assertTrue(setup.canConfigure(new JTextField()));
        JLabel label = new JLabel();
        setup.configure(_intEditor, new Model(5), label);
        // A JLabel is refused, and configuring it anyway registers no key listener.
        assertFalse(setup.canConfigure(label));
        assertEquals(0, label.getKeyListeners().length);

        Model first = new Model(5);
        Model second = new Model(5);
        setup.configure(_intEditor, first, _field);
        // The field is configured a second time. On Enter only the second applier runs, and only
        // once, so the first configuration no longer applies.
        setup.configure(_intEditor, second, _field);
        type(_field, "9");
        press(_field, KeyEvent.VK_ENTER);
        assertEquals(0, first._applies);
        assertEquals(1, second._applies);
        assertEquals(9, second._value);
    }

    @Test
    public void enterAppliesTheTypedText()
    {
        List<Object> applied = new ArrayList<Object>();
        new TextFieldEditorSetup().configure(_intEditor, applied::add, _field);
        type(_field, "007");
        press(_field, KeyEvent.VK_ENTER);
        // "007" is parsed to the Integer 7. A plain applier leaves the field showing "007".
        assertEquals(List.of(7), applied);
        assertEquals("007", _field.getText());

        Model model = new Model(7);
        new TextFieldEditorSetup().configure(_intEditor, model, _field);
        type(_field, "007");
        press(_field, KeyEvent.VK_ENTER);
        assertEquals(1, model._applies);
        // A PropertyModelValueApplier makes the field resync to the model's value, so it shows 7
        // as "7".
        assertEquals("7", _field.getText());
    }

    @Test
    public void onlyAPermanentFocusLossApplies()
    {
        Model model = new Model(5);
        new TextFieldEditorSetup().configure(_intEditor, model, _field);
        type(_field, "9");
        // A temporary focus loss, such as a popup taking focus, applies nothing. Only the
        // permanent loss that follows applies 9.
        loseFocus(_field, true);
        assertEquals(0, model._applies);
        loseFocus(_field, false);
        assertEquals(9, model._value);
    }

    @Test
    public void escapePutsTheEditorsTextBack()
    {
        Model model = new Model(5);
        new TextFieldEditorSetup().configure(_intEditor, model, _field);
        type(_field, "9");
        press(_field, KeyEvent.VK_ESCAPE);
        // Escape restores the property editor's text "5" and calls no applier.
        assertEquals("5", _field.getText());
        assertEquals(0, model._applies);
    }

    @Test
    public void anUntouchedFieldAppliesNothing()
    {
        Model model = new Model(5);
        TextFieldEditorSetup setup = new TextFieldEditorSetup();
        setup.configure(_intEditor, model, _field);
        // setText sends no key event, so the field stays clean and Enter applies nothing.
        _field.setText("9");
        press(_field, KeyEvent.VK_ENTER);
        assertEquals(0, model._applies);

        // A TextFieldEditor stays dirty though configure resets the shared flag.
        TextFieldEditor editor = new TextFieldEditor();
        setup.configure(_intEditor, model, editor);
        // The TextFieldEditor's own keyTyped listener marks it dirty. The second configure does
        // not clear that state.
        type(editor, "9");
        setup.configure(_intEditor, model, editor);
        press(editor, KeyEvent.VK_ENTER);
        assertEquals(9, model._value);
    }

    @Test
    public void aRejectedValueShowsTheErrorAndIsRestored()
    {
        Model model = new Model(5);
        new TextFieldEditorSetup().configure(_intEditor, model, _field);
        type(_field, "abc");
        press(_field, KeyEvent.VK_ENTER);
        // parseInt rejects "abc". The dialog quotes the rejected text, the field and the editor
        // return to 5, and the model is never applied.
        assertEquals(1, _dialogMessages.size());
        assertTrue(_dialogMessages.get(0).contains("\"abc\""));
        assertEquals("5", _field.getText());
        assertEquals(5, _intEditor.getValue());
        assertEquals(0, model._applies);
    }

    @Test
    public void withoutAnApplierTheTextGoesIntoTheEditor()
    {
        // With no applier, Enter sets the text into _intEditor.
        new TextFieldEditorSetup().configure(_intEditor, null, _field);
        type(_field, "8");
        press(_field, KeyEvent.VK_ENTER);
        assertEquals(8, _intEditor.getValue());

        type(_field, "abc");
        press(_field, KeyEvent.VK_ENTER);
        assertEquals(1, _dialogMessages.size());
        // The rejected text is replaced by the last accepted value, 8, not by the starting 5.
        assertEquals("8", _field.getText());
        assertEquals(8, _intEditor.getValue());
    }

    /**
     * Sets the text as the user would leave it, telling the key listeners of
     * each typed key.
     */
    private static void type(JTextComponent field, String text)
    {
        // The text is set first, because the listeners only receive key events and nothing inserts
        // characters into the field.
        field.setText(text);
        for (char c : text.toCharArray())
        {
            // A KEY_TYPED event must carry VK_UNDEFINED and a real character, or the KeyEvent
            // constructor throws IllegalArgumentException.
            KeyEvent e = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
            for (KeyListener l : field.getKeyListeners())
                l.keyTyped(e);
        }
    }

    private static void press(JTextComponent field, int keyCode)
    {
        // Only keyPressed is called and no typed event is sent, so pressing Enter or Escape does
        // not itself mark a field dirty.
        KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : field.getKeyListeners())
            l.keyPressed(e);
    }

    private static void loseFocus(JTextComponent field, boolean temporary)
    {
        // The temporary flag is what the focus listener checks to tell a permanent focus loss from
        // a temporary one.
        FocusEvent e = new FocusEvent(field, FocusEvent.FOCUS_LOST, temporary);
        for (FocusListener l : field.getFocusListeners())
            l.focusLost(e);
    }

    /**
     * An Integer property editor; setAsText refuses what is not an int.
     */
    static class IntegerEditor extends PropertyEditorSupport implements PropertyEditorFactory2
    {
        public void setAsText(String text)
        {
            setValue(Integer.parseInt(text));
        }
    }

    /**
     * The property, kept by the applier.
     */
    static class Model implements PropertyModelValueApplier
    {
        Model(Object value)
        {
            _value = value;
        }

        public void apply(Object value)
        {
            // Records each apply so tests can assert both the count and the last value.
            _value = value;
            _applies++;
        }

        public Object value()
        {
            return _value;
        }

        Object _value;
        int _applies;
    }

    private final IntegerEditor _intEditor = new IntegerEditor();
    {
        // The instance initializer gives the editor 5, which matches the starting text "5" of
        // _field.
        _intEditor.setValue(5);
    }
    private final JTextField _field = new JTextField("5");
    /**
     * A copy-on-write list, because the timer adds messages on the event dispatch thread while the
     * test thread reads them.
     */
    private final List<String> _dialogMessages = new CopyOnWriteArrayList<String>();
    private Timer _dialogTimer;
}
