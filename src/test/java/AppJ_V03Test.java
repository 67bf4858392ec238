/*
 * These tests drive the real AppJ_V03 frame on the event thread and check the meta.json file it
 * loads and saves. They find components by type and absolute position, or by button text, and feed
 * typed characters through the frame's own key listeners. Dialogs opened by a click are caught by
 * polling the open windows, reading the option pane's message and disposing the dialog. Every test
 * starts and ends with meta.json deleted and all windows disposed, so no file or window carries
 * into the next test. Some tests close and reopen the frame to check that saved values load back.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.Gson;
import com.toedter.calendar.JDateChooser;

/** Builds the real window as main does, in the working directory surefire gives (target/work/a/b). */
public class AppJ_V03Test {
    /**
     * Relative path, so it resolves against the working directory, where the frame is expected to
     * read and write the same file.
     */
    private static final File META = new File("meta.json");
    private AppJ_V03 frame;

    @Before
    public void clean() {
        // A file left by an earlier run would prefill the frame, so it is removed first; delete
        // simply returns false when there is none.
        META.delete();
    }

    @After
    public void tearDown() throws Exception {
        // Windows are disposed first, including any dialog a failed assertion left open, and then
        // the file the test wrote is removed.
        close();
        META.delete();
    }

    private void close() throws Exception {
        // Window.getWindows also returns dialogs, and invokeAndWait lets disposal finish before
        // the test goes on.
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    private void open() throws Exception {
        EventQueue.invokeAndWait(() -> {
            try {
                frame = new AppJ_V03();
                frame.setVisible(true);
            } catch (Exception e) {
                // invokeAndWait reports this as an InvocationTargetException, so a constructor
                // failure fails the test.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Depth-first walk in component tree order, into every nested container, so components on
     * hidden cards are found too; button(text, index) relies on this order.
     */
    private static <T extends Component> List<T> all(Container root, Class<T> type, List<T> found) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                all((Container) child, type, found);
            }
        }
        return found;
    }

    /** The component of that type placed at (x, y) by the frame's absolute layout. */
    private <T extends Component> T at(Class<T> type, int x, int y) {
        for (T c : all(frame, type, new ArrayList<T>())) {
            // Positions are relative to each parent, so the first component of that type at this
            // offset in any panel wins.
            if (c.getX() == x && c.getY() == y) {
                return c;
            }
        }
        throw new AssertionError("nothing at " + x + "," + y);
    }

    private JButton button(String text, int index) {
        List<JButton> found = new ArrayList<JButton>();
        for (JButton b : all(frame, JButton.class, new ArrayList<JButton>())) {
            if (text.equals(b.getText())) {
                found.add(b);
            }
        }
        // The index counts same-text buttons in tree order; the tests use "Back" 0 for the
        // DublinCore card and "Back" 1 for the DataCite card.
        return found.get(index);
    }

    private JTextField field(String name) throws Exception {
        // Reads a private field by name; a renamed field fails with NoSuchFieldException.
        java.lang.reflect.Field f = AppJ_V03.class.getDeclaredField(name);
        f.setAccessible(true);
        return (JTextField) f.get(frame);
    }

    /** Presses the button and returns the message of the dialog it opens, closing it. */
    private String clickForDialog(JButton b) throws Exception {
        // invokeLater, because a modal dialog blocks doClick until it closes, and waiting for the
        // click here would hang the test thread.
        SwingUtilities.invokeLater(b::doClick);
        return closeDialog();
    }

    private String closeDialog() throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, for a visible dialog.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Takes the first option pane's message and casts it to String.
                    String msg = (String) all((JDialog) w, JOptionPane.class, new ArrayList<JOptionPane>()).get(0)
                            .getMessage();
                    // Disposing ends the modal wait, so the click handler that opened the dialog
                    // can resume.
                    EventQueue.invokeAndWait(w::dispose);
                    return msg;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    private void click(JButton b) throws Exception {
        EventQueue.invokeAndWait(b::doClick);
    }

    /** Types each character as the program's key listeners see it: press, insert if editable, release. */
    private void type(JTextField f, String text) throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (char ch : text.toCharArray()) {
                // Listeners that check getKeyCode see the code that matches the character.
                int code = KeyEvent.getExtendedKeyCodeForChar(ch);
                for (KeyListener l : f.getKeyListeners()) {
                    l.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
                }
                // A character is appended only if the field is still editable after the press
                // listeners run; for "a,b" typed into the publisher field the test expects "ab".
                if (f.isEditable()) {
                    // Appends to existing text, so a later call continues the value, as when "; X"
                    // turns "Doe, Jane" into "Doe, Jane; X".
                    f.setText(f.getText() + ch);
                }
                for (KeyListener l : f.getKeyListeners()) {
                    l.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, code, ch));
                }
            }
        });
    }

    private JTextField creator() {
        return at(JTextField.class, 268, 179);
    }

    private JTextArea description() {
        // The first text area in tree order is taken as the description.
        return all(frame, JTextArea.class, new ArrayList<JTextArea>()).get(0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> saved() throws Exception {
        // Gson maps JSON objects to Map, arrays to List and numbers to Double; a missing file
        // throws NoSuchFileException.
        return new Gson().fromJson(new String(Files.readAllBytes(META.toPath()), "UTF-8"), Map.class);
    }

    @Test
    public void startsEmptyAndFillsFieldsFromMetaJson() throws Exception {
        open();
        assertTrue(frame.isShowing());
        assertEquals("", creator().getText());
        assertEquals(0, ((Number) at(JSpinner.class, 1197, 314).getValue()).intValue());
        // Closing before writing the file makes the next open load it from the start.
        close();

        Files.write(META.toPath(), ("{\"Experiment title\":\"Trial\",\"Creator\":\"Doe, Jane\","
                + "\"Group ID\":\"A02\",\"Modality\":[\"EEG\",\"MRI\"],\"Subject age\":\"3\","
                + "\"Record date\":\"2020-05-17\",\"Experiment Description\":\"About it\"}").getBytes("UTF-8"));
        open();
        assertEquals("Trial", at(JTextField.class, 268, 117).getText());
        assertEquals("Doe, Jane", creator().getText());
        assertEquals("A02", at(JComboBox.class, 268, 51).getSelectedItem());
        assertEquals(List.of("EEG", "MRI"),
                all(frame, JList.class, new ArrayList<JList>()).get(0).getSelectedValuesList());
        // The stored string "3" is expected to come back as spinner value 3.
        assertEquals(3, ((Number) at(JSpinner.class, 1197, 314).getValue()).intValue());
        assertEquals("2020-05-17",
                new SimpleDateFormat("yyyy-MM-dd").format(at(JDateChooser.class, 268, 353).getDate()));
        assertEquals("About it", description().getText());
    }

    @Test
    public void metaJsonWithoutAgeDateOrComboKeysOpensAndSaves() throws Exception {
        // Only the title key is present, so the combo, age and date must fall back to defaults.
        Files.write(META.toPath(), "{\"Experiment title\":\"Old\"}".getBytes("UTF-8"));
        open();
        assertEquals(0, ((Number) at(JSpinner.class, 1197, 314).getValue()).intValue());
        // setText skips the key listeners, since the description only needs a value.
        EventQueue.invokeAndWait(() -> description().setText("About it"));
        // With no group stored, the save is expected to write "-" for Group ID.
        assertEquals("Successfully copied data to the meta.json file!", clickForDialog(button("Save", 0)));
        assertEquals("-", saved().get("Group ID"));
        assertEquals("Old", saved().get("Experiment title"));
    }

    @Test
    public void buttonsChangeCardsAndRedFieldsRefuseTheMove() throws Exception {
        open();
        type(creator(), "Doe, Jane; Roe, Max");
        click(button("(1) DublinCore", 0));
        assertTrue(button("Back", 0).isShowing());
        click(button("Back", 0));
        assertTrue(button("Save", 0).isShowing());

        click(button("(2) DataCite", 0));
        assertTrue(button("Back", 1).isShowing());
        assertEquals("Doe, Jane; Roe, Max", field("creator_name_txt_cite").getText());
        // From "Doe, Jane; Roe, Max" the DataCite card is expected to show given names " Jane;Max"
        // and family names "Doe; Roe".
        assertEquals(" Jane;Max", field("creator_given_name_txt_cite").getText());
        assertEquals("Doe; Roe", field("creator_family_name_txt_cite").getText());
        click(button("Back", 1));
        assertTrue(button("Save", 0).isShowing());

        click(button("(1) DublinCore", 0));
        type(at(JTextField.class, 1076, 66), "acq;");
        // A semicolon in the publisher is expected to turn it red, so Back is refused and the
        // DublinCore card stays showing.
        assertEquals("Please correct the red fields!", clickForDialog(button("Back", 0)));
        assertTrue(button("Back", 0).isShowing());
    }

    @Test
    public void forbiddenCharactersAreRefusedAndMalformedNamesTurnRed() throws Exception {
        open();
        JTextField publisher = at(JTextField.class, 1076, 66);
        type(publisher, "a,b");
        assertEquals("ab", publisher.getText());

        type(creator(), "Doe, Jane");
        assertNotEquals(java.awt.Color.RED, creator().getBackground());
        EventQueue.invokeAndWait(() -> creator().setText(""));
        type(creator(), "A B");
        assertEquals(java.awt.Color.RED, creator().getBackground());
    }

    @Test
    public void saveWritesMetaJsonUnlessTheCreatorIsRed() throws Exception {
        open();
        type(at(JTextField.class, 268, 117), "Trial");
        type(creator(), "Doe, Jane");
        EventQueue.invokeAndWait(() -> description().setText("About it"));
        assertEquals("Successfully copied data to the meta.json file!", clickForDialog(button("Save", 0)));
        String text = new String(Files.readAllBytes(META.toPath()), "UTF-8");
        // Checks the two-space pretty-printed layout, not only the parsed value.
        assertTrue(text.contains("\n  \"Creator\": \"Doe, Jane\""));
        Map<String, Object> saved = saved();
        assertEquals("Trial", saved.get("Experiment title"));
        assertEquals("Doe", saved.get("DataCite-creatorFamilyName"));
        // An age left at 0 is expected to be written as "NaN".
        assertEquals("NaN", saved.get("Subject age"));

        META.delete();
        // A directory named meta.json makes writing fail, which must show the error dialog.
        META.mkdir();
        assertTrue(clickForDialog(button("Save", 0)).startsWith("Could not write the meta.json file"));
        META.delete();

        // The creator becomes "Doe, Jane; X", which is expected to turn red, so Save is refused
        // and no file appears.
        type(creator(), "; X");
        assertEquals("Please correct the red fields!", clickForDialog(button("Save", 0)));
        assertFalse(META.exists());
    }

    @Test
    public void exitWarnsAboutMissingFieldsThenEnds() throws Exception {
        open();
        int[] status = { -1 };
        // A security manager turns System.exit into a recorded code; checkPermission allows
        // everything else, and checkExit throws so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            assertEquals("Some fields are missing! Please complete the fields as soon as possible!",
                    clickForDialog(button("Exit", 0)));
            // Exit runs after the warning dialog closes, so the code is polled for up to about
            // five seconds.
            for (int i = 0; i < 100 && status[0] == -1; i++) {
                Thread.sleep(50);
            }
            assertEquals(0, status[0]);
        } finally {
            // Cleared in finally so later tests can exit normally and are not blocked.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void loadedNaNAgeIsSavedAsNaNAgain() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> description().setText("About it"));
        // The first save writes age "NaN"; after reopening, the loaded NaN must be written as
        // "NaN" again.
        clickForDialog(button("Save", 0));
        close();
        open();
        clickForDialog(button("Save", 0));
        assertEquals("NaN", saved().get("Subject age"));
    }

    @Test
    public void ageSpinnerStepsAfterAFreshStart() throws Exception {
        open();
        JSpinner age = at(JSpinner.class, 1197, 314);
        EventQueue.invokeAndWait(() -> age.setValue(age.getNextValue()));
        // assertEquals compares with Integer 1, so the spinner must step from 0 to an Integer, not
        // a Double.
        assertEquals(1, age.getValue());
    }
}
