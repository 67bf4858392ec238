/*
 * Builds a fixed-size Swing form for experiment metadata spread over three cards (general fields,
 * DublinCore, DataCite), preloads it from the first meta.json found in the working directory or
 * one or two levels above, and writes all values back to meta.json in the working directory on
 * Save. The constructor reads the file into local p_ values, lays out every card with absolute
 * bounds, attaches key listeners that color fields red or white, and wires one local
 * ActionListener to the buttons. Button commands move between cards by CardLayout order, copy
 * general and DublinCore values into the DataCite card, exit, or save. Background color is the
 * shared state: listeners set it on each key release and errBox reads it to block navigation and
 * saving.
 */
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.MatteBorder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * All work happens on the Swing event thread: main queues construction there, and everything after
 * runs inside key and action listeners registered by the constructor.
 */
public class AppJ_V03 extends JFrame {
	//software version
	private static final String currentSoftwareVersion = "20240403";
	
    private static final long serialVersionUID = 1L;
    /**
     * Root panel with a BorderLayout: the logo strip goes NORTH and the card deck CENTER.
     */
    private JPanel contentPane;
    
    /**
     * The DataCite text fields are created in the constructor's DataCite section; the validation
     * block and the action listener both use them, so they must be assigned before either of those
     * runs.
     */
    private JTextField creator_name_txt_cite;
    private JTextField creator_given_name_txt_cite;
    private JTextField creator_family_name_txt_cite;
    private JTextField creator_name_identifier_txt_cite;
    private JTextField creator_name_identifier_scheme_txt_cite;
    private JTextField creator_scheme_uri_txt_cite;
    private JTextField creator_affiliation_txt_cite;
    private JTextField contributor_name_txt_cite;
    private JTextField contributor_given_name_txt_cite;
    private JTextField contributor_family_name_txt_cite;
    private JTextField contributor_name_identifier_txt_cite;
    private JTextField contributor_name_identifier_scheme_txt_cite;
    private JTextField contributor_scheme_uri_txt_cite;
    private JTextField contributor_affiliation_txt_cite;
    private JTextField subject_txt_cite;
    private JTextField subject_scheme_txt_cite;
    private JTextField subject_scheme_uri_txt_cite;
    private JTextField related_identifier_txt_cite;
    private JTextField related_identifier_type_txt_cite;
    private JTextField relation_type_txt_cite;
    private JTextField rights_txt_cite;
    private JTextField rights_uri_txt_cite;
    
    /**
     * Filled from the loaded values and written back on Save as typed; no validation listener is
     * attached to either of them.
     */
    private JTextField ethics_no_txt;
    private JTextField info_txt;
    
     /**
      * Blocks typing any character listed in invalidChar by toggling editability on each key
      * press. The loop leaves the field read-only only when the pressed character matches some
      * entry: a match sets false and breaks, while every non-matching entry before it sets true.
      * With {',', '*'}, pressing '*' sets true on ',' and then false on '*'; pressing 'a' leaves
      * it editable. Because the state is reset on every press, the next allowed key makes the
      * field editable again.
      */
     static void disableInvalid(JTextField txtField, char invalidChar[]) {
        txtField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent k) {
                for (char c : invalidChar) {
                    if (k.getKeyChar() == c) {
                        // Making the field read-only while this key event is handled keeps the
                        // character it would type from being inserted.
                        txtField.setEditable(false);
                        break;
                    } else {
                        txtField.setEditable(true);
                    }
                }
            }
        });
    }
    
    /**
     * Validates a list of "Last, First" entries separated by semicolons, rechecking the whole text
     * on each key release and painting the background white or red. The branches are tested in
     * order and the first that matches wins; for non-empty text only the second-to-last branch
     * yields white. Valid text needs exactly one more comma than semicolons, no doubled separators
     * or spaces, and a letter or digit at the end.
     */
    static void backRed(JTextField txtField) {
        txtField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent k) {
                // Counts of commas and semicolons over the full text; the white branch below
                // requires commas to equal semi + 1, one comma per name.
                int commas = 0;
                for (int i = 0; i < txtField.getText().length(); i++) {
                    if (txtField.getText().charAt(i) == ',') {
                        commas += 1;
                    }
                }
                int semi = 0;
                for (int i = 0; i < txtField.getText().length(); i++) {
                    if (txtField.getText().charAt(i) == ';') {
                        semi += 1;
                    }
                }

                // A doubled semicolon, doubled space or doubled comma anywhere in the text makes
                // it red whatever the counts are.
                Pattern doubleSemicolonPattern = Pattern.compile(";;");
                Pattern doubleSpacePattern = Pattern.compile("  ");
                Pattern doubleCommaPattern = Pattern.compile(",,");

                Matcher doubleSemicolonMatcher = doubleSemicolonPattern.matcher(txtField.getText());
                Matcher doubleSpaceMatcher = doubleSpacePattern.matcher(txtField.getText());
                Matcher doubleCommaMatcher = doubleCommaPattern.matcher(txtField.getText());

                // Empty text is white so an optional field left blank never blocks anything;
                // errBox also ignores empty fields.
                if (txtField.getText().equals("")) {
                    txtField.setBackground(Color.WHITE);
                } else if (!txtField.getText().equals("") && doubleSemicolonMatcher.find()) {
                    txtField.setBackground(Color.RED);
                } else if (!txtField.getText().equals("") && doubleSpaceMatcher.find()) {
                    txtField.setBackground(Color.RED);
                } else if (!txtField.getText().equals("") && doubleCommaMatcher.find()) {
                    txtField.setBackground(Color.RED);
                } else if (txtField.getText().indexOf(",", 0) > txtField.getText().indexOf(";", 0) && semi != 0) {
                    txtField.setBackground(Color.RED);
                } else if (!txtField.getText().equals("") && k.getKeyCode() == KeyEvent.VK_SPACE && !Character
                        .isLetterOrDigit(txtField.getText().charAt(txtField.getText().length() - 1))) {
                    txtField.setBackground(Color.RED);
                } else if (!txtField.getText().equals("") && k.getKeyCode() == KeyEvent.VK_BACK_SPACE && !Character
                        .isLetterOrDigit(txtField.getText().charAt(txtField.getText().length() - 1))) {
                    txtField.setBackground(Color.RED);
                } else if ((!txtField.getText().equals("") && commas != 0 && k.getKeyChar() != ',' && semi < commas
                        && txtField.getText().charAt(0) != ',' && commas <= semi + 1 && k.getKeyChar() != ';'
                        && Character.isLetterOrDigit(txtField.getText().charAt(txtField.getText().length() - 1)))) {
                    txtField.setBackground(Color.WHITE);
                } else {
                    // Everything else, including text with no comma at all such as "A B", ends
                    // here as red.
                    txtField.setBackground(Color.RED);
                }
            }
        });

    }

    /**
     * Validates a per-person list in txtField1 against the semicolon structure of txtField2, the
     * name list it belongs to. The listener sits on txtField1 only, so editing txtField2 does not
     * recolor txtField1 until txtField1 gets another key release. For a parent "A, B; C, D" with
     * one semicolon, the child "x; y" passes while "x" or "x; y; z" is red because the semicolon
     * counts differ.
     */
    static void backRedCheck(JTextField txtField1, JTextField txtField2) {
        txtField1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent k) {
                // Semicolons are counted in both fields; equal counts mean one child entry per
                // parent entry.
                int semi1 = 0;
                for (int i = 0; i < txtField1.getText().length(); i++) {
                    if (txtField1.getText().charAt(i) == ';') {
                        semi1 += 1;
                    }
                }
                int semi2 = 0;
                for (int i = 0; i < txtField2.getText().length(); i++) {
                    if (txtField2.getText().charAt(i) == ';') {
                        semi2 += 1;
                    }
                }
                Pattern doubleSemicolonPattern = Pattern.compile(";;");
                Pattern doubleSpacePattern = Pattern.compile("  ");

                Matcher doubleSemicolonMatcher = doubleSemicolonPattern.matcher(txtField1.getText());
                Matcher doubleSpaceMatcher = doubleSpacePattern.matcher(txtField1.getText());

                if (txtField1.getText().equals("")) {
                    txtField1.setBackground(Color.WHITE);
                } else if (!txtField1.getText().equals("") && doubleSemicolonMatcher.find()) {
                    txtField1.setBackground(Color.RED);
                } else if (!txtField1.getText().equals("") && doubleSpaceMatcher.find()) {
                    txtField1.setBackground(Color.RED);
                } else if (txtField2.getText().equals("")) {
                    // A non-empty dependent field is red while its parent list is empty, since
                    // there is no name to map its entries to.
                    txtField1.setBackground(Color.RED);
                } else if (!txtField2.getText().equals("") && semi1 != semi2) {
                    txtField1.setBackground(Color.RED);
                } else if (txtField1.getText().charAt(txtField1.getText().length() - 1) == ';'
                        || txtField1.getText().charAt(0) == ';') {
                    txtField1.setBackground(Color.RED);
                } else if (k.getKeyCode() == KeyEvent.VK_SPACE
                        && Character.isSpaceChar(txtField1.getText().charAt(txtField1.getText().length() - 1))) {
                    txtField1.setBackground(Color.RED);
                } else if (!txtField1.getText().equals("") && k.getKeyCode() == KeyEvent.VK_BACK_SPACE
                        && Character.isSpaceChar(txtField1.getText().charAt(txtField1.getText().length() - 1))) {
                    txtField1.setBackground(Color.RED);
                } else {
                    txtField1.setBackground(Color.WHITE);
                }
            }
        });
    }

    /**
     * Only checks presence: txtField1 is red when it has text but txtField2 is empty, and white
     * otherwise. Like backRedCheck it listens on txtField1 alone, so filling txtField2 later
     * leaves the red color in place until txtField1 receives another key release.
     */
    static void backRedCheckEmpty(JTextField txtField1, JTextField txtField2) {
        txtField1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent k) {
                if (txtField1.getText().equals("")) {
                    txtField1.setBackground(Color.WHITE);
                } else if (txtField2.getText().equals("")) {
                    txtField1.setBackground(Color.RED);
                } else {
                    txtField1.setBackground(Color.WHITE);
                }
            }
        });
    }

    /**
     * Validates a semicolon-separated list that has no name structure: no doubled semicolons or
     * spaces, no leading or trailing semicolon, and no non-letter-or-digit at the end right after
     * a space, backspace or semicolon key. "acq; mat" stays white; "acq;" is
     * red through the trailing-semicolon branch, and "acq; " after the space key is red through
     * the whitespace branch.
     */
    static void checkRedTrail(JTextField txtField) {
        txtField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent k) {
                Pattern doubleSemicolonPattern = Pattern.compile(";;");
                Pattern doubleSpacePattern = Pattern.compile("  ");

                Matcher doubleSemicolonMatcher = doubleSemicolonPattern.matcher(txtField.getText());
                Matcher doubleSpaceMatcher = doubleSpacePattern.matcher(txtField.getText());

                if (txtField.getText().equals("")) {
                    txtField.setBackground(Color.WHITE);
                } else if (doubleSemicolonMatcher.find()) {
                    txtField.setBackground(Color.RED);
                } else if (doubleSpaceMatcher.find()) {
                    txtField.setBackground(Color.RED);
                } else if (!txtField.getText().equals("") && k.getKeyCode() == KeyEvent.VK_SPACE
                        && Character.isWhitespace(txtField.getText().charAt(txtField.getText().length() - 1))) {
                    txtField.setBackground(Color.RED);
                } else if (txtField.getText().charAt(txtField.getText().length() - 1) == ';'
                        || txtField.getText().charAt(0) == ';') {
                    txtField.setBackground(Color.RED);
                } else if (!txtField.getText().equals("") && k.getKeyCode() == KeyEvent.VK_SPACE
                        && !Character.isLetterOrDigit(txtField.getText().charAt(txtField.getText().length() - 1))) {
                    txtField.setBackground(Color.RED);
                } else if (!txtField.getText().equals("") && k.getKeyCode() == KeyEvent.VK_BACK_SPACE
                        && !Character.isLetterOrDigit(txtField.getText().charAt(txtField.getText().length() - 1))) {
                    txtField.setBackground(Color.RED);
                } else if (!txtField.getText().equals("") && k.getKeyCode() == KeyEvent.VK_SEMICOLON
                        && !Character.isLetterOrDigit(txtField.getText().charAt(txtField.getText().length() - 1))) {
                    txtField.setBackground(Color.RED);
                } else {
                    txtField.setBackground(Color.WHITE);
                }
            }
        });
    }
    
    /**
     * Splits a "Last, First; Last, First" list into given names (res[0]) and family names
     * (res[1]), each joined by semicolons in entry order. Given names are the text between each
     * comma and the next semicolon plus whatever follows the last comma; family names are the text
     * before the first comma plus each stretch between a semicolon and the next comma. Tracing "A,
     * B; C, D" gives res[0] = " B;D" and res[1] = "A; C", spaces inside matches kept. Text without
     * a comma yields an empty given name and the whole text as family name.
     */
    static String[] fullNameSplit(JTextField txtField) {
        String res[] = new String[2];
        // Greedy .* runs up to the last comma, so group(1) is the tail after it with leading
        // whitespace skipped.
        Pattern commaNamePattern = Pattern.compile(".*,\\s*(.*)");
        Matcher commaNameMatcher = commaNamePattern.matcher(txtField.getText());
        String first_l = "";
        if (commaNameMatcher.find()) {
            // name after the last comma
            first_l = commaNameMatcher.group(1);
        }

        String first = "";
        // Lazy .*? stops at the first semicolon after each comma and each find resumes after that
        // semicolon, so every entry except the last contributes one given name.
        Pattern pat_first = Pattern.compile(",+(.*?);", Pattern.DOTALL);
        Matcher mat_first = pat_first.matcher(txtField.getText());
        while (mat_first.find()) {
            // names between , and ;
            first += mat_first.group(1) + ";";
        }
        // The last entry's given name has no semicolon after it, so it is appended from the first
        // pattern's result.
        first += first_l;

        // The limit 2 keeps everything after the first comma in one piece, so splitted[0] is the
        // first family name; it exists even for empty text, where it is the empty string.
        String[] splitted = txtField.getText().split(",", 2);
        // Each match runs from a semicolon to the next comma, giving the family name of every
        // entry after the first; the ;+ prefix treats repeated semicolons as one separator.
        Pattern lastNamePattern = Pattern.compile(";+(.*?),", Pattern.DOTALL);
        Matcher lastNameMatcher = lastNamePattern.matcher(txtField.getText());
        String last = "";

        while (lastNameMatcher.find()) {
            last += ";" + lastNameMatcher.group(1);
        }

        last = splitted[0] + last;

        res[0] = first;
        res[1] = last;

        return res;

    }

    
    /**
     * Reports whether a field blocks navigation or saving: true only when it has text and its
     * background is the exact Color.RED object the listeners assign. A field keeps its initial
     * background until a key is released in it, so loaded text is only judged after the user types
     * there.
     */
    public boolean errBox(JTextField txtField) {
        boolean b = false;
        if (!txtField.getText().equals("") && txtField.getBackground() == Color.RED)
            b = true;

        return b;
    }

    /**
     * Trims the description, writes the trimmed text back into the area, and returns the first
     * problem as a user message, or null when there is none. Checks run in order: empty after
     * trimming, a leading comma, then a length of 5000 or more; a 4999-character text passes.
     * Because it changes the area, calling it before reading getText makes the read value the
     * trimmed one.
     */
    public String sanitizeExperimentDescription(JTextArea expDesc) {
        String txt = expDesc.getText();
        txt = txt.trim();
        expDesc.setText(txt);

        if (txt.length() == 0) {
            return "Experiment Description: Please fill in the field";
        }
        if (txt.charAt(0) == ',') {
            return "Experiment Description: Please remove leading commas";
        }
        if (txt.length() >= 5000) {
            return "Experiment Description is too long. (Max 5000 chars)";
        }
        return null;
    }
    
    /**
     * Marks txtField2 red once, at call time, when txtField1 has text and txtField2 is empty;
     * unlike the other helpers it adds no listener and never sets the color back.
     */
    static void checkParent(JTextField txtField1, JTextField txtField2) {
        if (!txtField1.getText().equals("") && txtField2.getText().equals("")) {
            txtField2.setBackground(Color.RED);
        }
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Construction runs on the event dispatch thread as Swing requires; an exception from
        // reading or parsing meta.json is printed and the frame is never shown.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    AppJ_V03 frame = new AppJ_V03();
                    frame.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the frame.
     */
    public AppJ_V03() throws FileNotFoundException, IOException, ParseException {
        // c is the frame's content pane captured before setContentPane swaps in contentPane below;
        // it is used only as the parent component for message dialogs.
        final Container c = this.getContentPane();
        this.setResizable(false);
        
        //The following variables are used to store data from the json files
        String lastModifiedText = null;
        // Each p_ value starts at the default used when no meta.json exists; the loading block
        // overwrites only the keys it reads, so the type, identifier, version and funder values
        // are always saved as set here. lastModifiedText stays null without a file, which leaves the
        // footer's last-modified label blank.
        String p_group_id = "-";
        String p_experiment_title = "";
        String p_creator = "";
        String p_contributor = "";
        // The default record date is today in the same yyyy-MM-dd pattern used to parse it into
        // the date chooser and to write it on Save.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        String p_record_date = dateFormat.format(today);
        String p_data_type = "";
        JSONArray p_modality = null;
        String p_subject_id = "";
        String p_subject_species = "";
        String p_subject_type = "";
        String p_subject_sex = "";
        // Held as text because the file stores the age as a string; the default "0" shows as 0
        // years.
        String p_subject_age = "0";
        JSONArray p_shared_with = null;
        String p_ethics_no = "";
        String p_info = "";
        String p_experimentDescription = null;
        String p_coverage_dub = "";
        String p_description_dub = "";
        String p_format_dub = "";
        String p_identifier_dub = "";
        String p_language_dub = "";
        String p_publisher_dub = "";
        String p_relation_dub = "";
        String p_rights_dub = "";
        String p_source_dub = "";
        String p_subject_dub = "";
        String p_type_dub = "Collection";
        String p_identifier_cite = "";
        String p_identifier_type_cite = "";
        String p_title_type_cite = "";
        String p_creator_name_cite = "";
        String p_creator_name_type_cite = "Personal";
        String p_creator_given_name_cite = "";
        String p_creator_family_name_cite = "";
        String p_creator_name_identifier_cite = "";
        String p_creator_name_identifier_scheme_cite = "";
        String p_creator_scheme_uri_cite = "";
        String p_creator_affiliation_cite = "";
        String p_contributor_type_cite = "";
        String p_contributor_name_cite = "";
        String p_contributor_name_type_cite = "Personal";
        String p_contributor_given_name_cite = "";
        String p_contributor_family_name_cite = "";
        String p_contributor_name_identifier_cite = "";
        String p_contributor_name_identifier_scheme_cite = "";
        String p_contributor_scheme_uri_cite = "";
        String p_contributor_affiliation_cite = "";
        String p_date_type_cite = "Created";
        String p_resource_type_general_cite = "Collection";
        String p_publication_year_cite = "";
        String p_subject_cite = "";
        String p_subject_scheme_cite = "";
        String p_subject_scheme_uri_cite = "";
        String p_subject_value_uri_cite = "";
        String p_alternate_identifier_cite = "";
        String p_alternate_identifier_type_cite = "";
        String p_related_identifier_cite = "";
        String p_related_identifier_type_cite = "";
        String p_relation_type_cite = "";
        String p_size_cite = "";
        String p_version_cite = "1.0";
        String p_rights_cite = "";
        String p_rights_uri_cite = "";
        String p_rights_identifier_cite = "";
        String p_rights_identifier_scheme_cite = "";
        String p_rights_scheme_uri_cite = "";
        String p_description_type_cite = "Abstract";
        String p_funding_reference_cite = "DFG";
        String p_funder_name_cite = "Deutsche Forschungsgemeinschaft";
        String p_funder_identifier_cite = "http://dx.doi.org/10.13039/501100001659";
        String p_funder_identifier_type_cite = "Crossref Funder ID";
        
        //looks for a previous version of the meta file. If this is found, the old data are loaded to the fields. 
        String sfilename = "meta.json";
        // Three locations relative to the working directory are tried in order and the first that
        // exists is read. Save always writes to the first location, so data loaded from a parent
        // directory is saved as a new file in the working directory and the parent's file is left
        // as it was.
        File srcfile = new File(sfilename);
        String sfilename1 = "../meta.json";
        File srcfile1 = new File(sfilename1);
        String sfilename2 = "../../meta.json";
        File srcfile2 = new File(sfilename2);
        if(srcfile.exists() || srcfile1.exists() || srcfile2.exists()) {
        	Object parsedObject = null;
            // FileReader decodes with this default charset, so printing it shows which encoding
            // the file is read with.
            System.out.println("Default Charset="+Charset.defaultCharset());
            if (srcfile.exists()) {
    			// The last-modified time of the file actually read is formatted for the footer
    			// label.
    			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
       			lastModifiedText = "Last modified : " + sdf.format(srcfile.lastModified());
            	JSONParser parser = new JSONParser();
            	try (FileReader reader = new FileReader(srcfile)) {
            		parsedObject = parser.parse(reader);
            	}
            } else if (srcfile1.exists()) {
    			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
       			lastModifiedText = "Last modified : " + sdf.format(srcfile1.lastModified());
            	JSONParser parser = new JSONParser();
            	try (FileReader reader = new FileReader(srcfile1)) {
            		parsedObject = parser.parse(reader);
            	}
            } else if (srcfile2.exists()) {
    			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
       			lastModifiedText = "Last modified : " + sdf.format(srcfile2.lastModified());
            	JSONParser parser = new JSONParser();
            	try (FileReader reader = new FileReader(srcfile2)) {
            		parsedObject = parser.parse(reader);
            	}
            }
            // The parsed root is cast to a JSON object; get returns null for a missing key, so the
            // keys of the combos, the record date and the age keep their defaults above, and
            // the casts expect strings except for the Modality and Shared with arrays.
            JSONObject jsonObject = (JSONObject) parsedObject;
            p_group_id = (String) jsonObject.getOrDefault("Group ID", p_group_id);
            p_experiment_title = (String) jsonObject.get("Experiment title");
            p_creator = (String) jsonObject.get("Creator");
            p_contributor = (String) jsonObject.get("Contributor");
            p_record_date = (String) jsonObject.getOrDefault("Record date", p_record_date);
            p_data_type = (String) jsonObject.getOrDefault("Resource Type", p_data_type);
            p_modality = (JSONArray) jsonObject.get("Modality");
            p_subject_id = (String) jsonObject.get("Subject ID");
            p_subject_species = (String) jsonObject.getOrDefault("Subject Species", p_subject_species);
            p_subject_type = (String) jsonObject.getOrDefault("Subject type", p_subject_type);
            p_subject_sex = (String) jsonObject.getOrDefault("Subject sex", p_subject_sex);
            p_subject_age = (String) jsonObject.getOrDefault("Subject age", p_subject_age);
            p_shared_with = (JSONArray) jsonObject.get("Shared with");
            p_ethics_no = (String) jsonObject.get("Animal|Ethics approval No.");
            p_info = (String) jsonObject.get("Extra information");
            // The description may be stored as a string or as an array; an array is kept as its
            // JSON text rather than joined into prose.
            Object experimentDescriptionObject = jsonObject.get("Experiment Description");
            if (experimentDescriptionObject instanceof JSONArray) {
                p_experimentDescription = ((JSONArray) experimentDescriptionObject).toString();
            } else {
                p_experimentDescription = (String) experimentDescriptionObject;
            }
            // Only these DublinCore and DataCite keys are read back; the other saved keys, such as
            // titles, dates and copied values, are rebuilt on Save from the general card or the
            // defaults above.
            p_coverage_dub = (String) jsonObject.getOrDefault("DublinCore-Coverage", p_coverage_dub);
            p_description_dub = (String) jsonObject.get("DublinCore-Description");
            p_format_dub = (String) jsonObject.get("DublinCore-Format");
            p_language_dub = (String) jsonObject.get("DublinCore-Language");
            p_publisher_dub = (String) jsonObject.get("DublinCore-Publisher");
            p_relation_dub = (String) jsonObject.get("DublinCore-Relation");
            p_rights_dub = (String) jsonObject.get("DublinCore-Rights");
            p_subject_dub = (String) jsonObject.get("DublinCore-Subject");
            p_creator_name_cite = (String) jsonObject.get("DataCite-creatorName");
            p_creator_given_name_cite = (String) jsonObject.get("DataCite-creatorGivenName");
            p_creator_family_name_cite = (String) jsonObject.get("DataCite-creatorFamilyName");
            p_creator_name_identifier_cite = (String) jsonObject.get("DataCite-creatorNameIdentifier");
            p_creator_name_identifier_scheme_cite = (String) jsonObject.get("DataCite-creatorNameIdentifierScheme");
            p_creator_scheme_uri_cite = (String) jsonObject.get("DataCite-creatorSchemeURI");
            p_creator_affiliation_cite = (String) jsonObject.get("DataCite-creatorAffiliation");
            p_contributor_type_cite = (String) jsonObject.getOrDefault("DataCite-contributorType", p_contributor_type_cite);
            p_contributor_name_cite = (String) jsonObject.get("DataCite-contributorName");
            p_contributor_given_name_cite = (String) jsonObject.get("DataCite-contributorGivenName");
            p_contributor_family_name_cite = (String) jsonObject.get("DataCite-contributorFamilyName");
            p_contributor_name_identifier_cite = (String) jsonObject.get("DataCite-contributorNameIdentifier");
            p_contributor_name_identifier_scheme_cite = (String) jsonObject.get("DataCite-contributorNameIdentifierScheme");
            p_contributor_scheme_uri_cite = (String) jsonObject.get("DataCite-contributorSchemeURI");
            // This key is spelled the same way as the one written on Save, so the two must change
            // together or the value stops loading.
            p_contributor_affiliation_cite = (String) jsonObject.get("DataCite-contirbutorAffiliation");
            p_subject_cite = (String) jsonObject.get("DataCite-Subject");
            p_subject_scheme_cite = (String) jsonObject.get("DataCite-subjectScheme");
            p_subject_scheme_uri_cite = (String) jsonObject.get("DataCite-subjectSchemeURI");
            p_related_identifier_cite = (String) jsonObject.get("DataCite-RelatedIdentifier");
            p_related_identifier_type_cite = (String) jsonObject.get("DataCite-relatedIdentifierType");
            p_relation_type_cite = (String) jsonObject.get("DataCite-relationType");
            p_rights_cite = (String) jsonObject.get("DataCite-Rights");
            p_rights_uri_cite = (String) jsonObject.get("DataCite-rightsURI");
        }
        //Start draw
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The window is fixed at 1350 by 700 and not resizable because every card places its
        // components with absolute bounds.
        setBounds(100, 100, 1350, 700);
        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);

        //----------------------------------------
        //            Top panel
        //----------------------------------------
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(1350, 640));
        contentPane.add(panel, BorderLayout.NORTH);

        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        JLabel logo1 = new JLabel("");
        panel.add(logo1);
        // The logo is read from the classpath and scaled to 200 by 50 before being set as the
        // label's icon.
        logo1.setIcon(new ImageIcon(new ImageIcon(getClass().getResource("/images/Logo_SFB_1280_transparent.png"))
                .getImage().getScaledInstance(200, 50, Image.SCALE_SMOOTH)));
        // This second size replaces the one set above, leaving a 60-pixel strip at the top for the
        // logo.
        panel.setPreferredSize(new Dimension(1350, 60));

        // The card deck shows its cards in the order they are added: general, DublinCore,
        // DataCite. The buttons move by that order with first, next, previous and last, not by
        // card name.
        JPanel cards = new JPanel(new CardLayout());
        cards.setBackground(new Color(0, 51, 102));
        cards.setPreferredSize(new Dimension(1350, 660));
        contentPane.add(cards, BorderLayout.CENTER);

        JPanel southPanel = new JPanel();
        // southPanel uses absolute positioning and sits inside the first card at y 500, so the
        // navigation, Save and Exit buttons and the footer labels are visible only while the
        // general card is shown.
        southPanel.setLayout(null);
        southPanel.setBackground(new Color(0, 51, 102));
        southPanel.setBounds(0, 500, 1350, 100);

        JPanel panel_meta = new JPanel();
        panel_meta.setBackground(new Color(0, 51, 102));
        panel_meta.setPreferredSize(new Dimension(1350, 590));
        panel_meta.add(southPanel);

        // Under a CardLayout the BorderLayout.SOUTH constraint only serves as the card's name; the
        // DublinCore card is added with the same name, which does not matter because navigation
        // here never looks cards up by name.
        cards.add(panel_meta, BorderLayout.SOUTH);
        panel_meta.setLayout(null);
        
        
        //----------------------------------------
        // Panel first card (meta)
        //----------------------------------------
        JLabel group_id = new JLabel(
                "<html>Group ID <BR><font size = 2> The SFB1280 ID of your group. </font></html>");
        // Every label on this card uses HTML so a small hint line sits under the bold title,
        // positioned with absolute bounds inside panel_meta.
        group_id.setForeground(new Color(211, 211, 211));
        group_id.setFont(new Font("Tahoma", Font.BOLD, 14));
        group_id.setBounds(40, 42, 173, 42);
        panel_meta.add(group_id);

        JLabel experiment_title = new JLabel(
                "<html>Experiment Title<BR><font size = 2> Use a proper description of your experiment. </font></html>");
        experiment_title.setForeground(new Color(211, 211, 211));
        experiment_title.setFont(new Font("Tahoma", Font.BOLD, 14));
        experiment_title.setBounds(40, 103, 173, 56);
        panel_meta.add(experiment_title);

        JLabel creator = new JLabel(
                "<html>Creator<BR> <font size = 2> Name of the main experimenter or collector of the research data. Please enter the name in the following format: Last name, comma and first name. </font></html>");
        creator.setForeground(new Color(211, 211, 211));
        creator.setFont(new Font("Tahoma", Font.BOLD, 14));
        creator.setBounds(40, 158, 216, 84);
        panel_meta.add(creator);

        JLabel contributor = new JLabel(
                "<html>Contributor<BR> <font size = 2> Other experimenter or collectors. Separate more than one name with semicolon. Please enter the name in the following format: Last name, comma and first name. </font></html>");
        contributor.setForeground(new Color(211, 211, 211));
        contributor.setFont(new Font("Tahoma", Font.BOLD, 14));
        contributor.setBounds(40, 248, 216, 92);
        panel_meta.add(contributor);

        JLabel record_date = new JLabel(
                "<html>Record Date<BR> <font size = 2> Date when the data were collected or recorded. </font> </html>");
        record_date.setForeground(new Color(211, 211, 211));
        record_date.setFont(new Font("Tahoma", Font.BOLD, 14));
        record_date.setBounds(40, 339, 173, 58);
        panel_meta.add(record_date);

        JLabel data_type = new JLabel("<html>Resource Type <BR> <font size = 2> Type of research data. </font></html>");
        data_type.setForeground(new Color(211, 211, 211));
        data_type.setFont(new Font("Tahoma", Font.BOLD, 14));
        data_type.setBounds(40, 409, 173, 42);
        panel_meta.add(data_type);

        JLabel modality = new JLabel(
                "<html>Modality<BR> <font size = 2> Characteristics of the data (Press Ctrl or Strg to select more than one). </font></html>");
        modality.setForeground(new Color(211, 211, 211));
        modality.setFont(new Font("Tahoma", Font.BOLD, 14));
        modality.setBounds(524, 39, 132, 54);
        panel_meta.add(modality);

        JLabel shared_with = new JLabel(
                "<html>Shared With<BR> <font size = 2> Group to share the data with (Press Ctrl or Strg to select more than one). </font></html>");
        shared_with.setForeground(new Color(211, 211, 211));
        shared_with.setFont(new Font("Tahoma", Font.BOLD, 14));
        shared_with.setBounds(524, 200, 132, 58);
        panel_meta.add(shared_with);

        JLabel experiment_description = new JLabel("<html><center>Experiment Description</center></html>");
        experiment_description.setForeground(new Color(211, 211, 211));
        experiment_description.setFont(new Font("Tahoma", Font.BOLD, 14));
        experiment_description.setBounds(525, 345, 400, 58);
        panel_meta.add(experiment_description);

        JLabel subject_id = new JLabel(
                "<html>Subject ID<BR> <font size = 2> SFB1280 defined subject ID. </font></html>");
        subject_id.setForeground(new Color(211, 211, 211));
        subject_id.setFont(new Font("Tahoma", Font.BOLD, 14));
        subject_id.setBounds(902, 42, 157, 42);
        panel_meta.add(subject_id);

        JLabel subject_species = new JLabel(
                "<html>Subject Species<BR> <font size = 2> Species of your subject. </font></html>");
        subject_species.setForeground(new Color(211, 211, 211));
        subject_species.setFont(new Font("Tahoma", Font.BOLD, 14));
        subject_species.setBounds(902, 110, 157, 42);
        panel_meta.add(subject_species);

        JLabel subject_type = new JLabel(
                "<html>Subject Type<BR> <font size = 2> Characteristics of your subject. </font></html>");
        subject_type.setForeground(new Color(211, 211, 211));
        subject_type.setFont(new Font("Tahoma", Font.BOLD, 14));
        subject_type.setBounds(902, 172, 157, 42);
        panel_meta.add(subject_type);

        JLabel subject_sex = new JLabel(
                "<html>Subject Sex <BR> <font size = 2>This should be self-explanatory.</font> </html>");
        subject_sex.setForeground(new Color(211, 211, 211));
        subject_sex.setFont(new Font("Tahoma", Font.BOLD, 14));
        subject_sex.setBounds(902, 247, 157, 42);
        panel_meta.add(subject_sex);

        JLabel subject_age = new JLabel(
                "<html>Subject Age<BR><font size = 2> Age of the Subject.<br>0 when not needed.</font></html>");
        subject_age.setForeground(new Color(211, 211, 211));
        subject_age.setFont(new Font("Tahoma", Font.BOLD, 14));
        subject_age.setBounds(902, 314, 157, 42);
        panel_meta.add(subject_age);

        JLabel ethics_no = new JLabel(
                "<html>Animal|Ethics Approval No.<BR><font size = 2> The official number of your approval. </font></html>");
        ethics_no.setForeground(new Color(211, 211, 211));
        ethics_no.setFont(new Font("Tahoma", Font.BOLD, 14));
        ethics_no.setBounds(902, 390, 212, 30);
        panel_meta.add(ethics_no);

        JLabel info = new JLabel("<html>Extra Information<BR><font size = 2> Optional entry. </font></html>");
        info.setForeground(new Color(211, 211, 211));
        info.setFont(new Font("Tahoma", Font.BOLD, 14));
        info.setBounds(902, 453, 212, 27);
        panel_meta.add(info);

        // lastModifiedText is null when no meta.json was found, so the label then shows nothing.
        JLabel last_modified = new JLabel(lastModifiedText);
        last_modified.setForeground(Color.WHITE);
        last_modified.setFont(new Font("Tahoma", Font.ITALIC, 12));
        last_modified.setBounds(1057, 58, 212, 24);
        southPanel.add(last_modified);
        
        JLabel lblSoftwareVersion = new JLabel("Software version " + currentSoftwareVersion);
        lblSoftwareVersion.setForeground(Color.WHITE);
        lblSoftwareVersion.setFont(new Font("Tahoma", Font.ITALIC, 12));
        lblSoftwareVersion.setBounds(1057, 75, 212, 24);
        southPanel.add(lblSoftwareVersion);

        JLabel lblMetadatanecessary = new JLabel("MetaData (necessary)");
        lblMetadatanecessary.setForeground(new Color(204, 204, 204));
        lblMetadatanecessary.setFont(new Font("Tahoma", Font.BOLD, 22));
        lblMetadatanecessary.setBounds(6, 0, 266, 30);
        panel_meta.add(lblMetadatanecessary);
        
        JLabel lblHighlyRecommended = new JLabel("Highly recommended");
        lblHighlyRecommended.setForeground(new Color(204, 204, 204));
        lblHighlyRecommended.setFont(new Font("Tahoma", Font.BOLD, 22));
        lblHighlyRecommended.setBounds(152, 0, 243, 34);
        southPanel.add(lblHighlyRecommended);

        // The choices match the Shared With list. The combo is not editable, so a stored value
        // outside the list leaves "-" selected, which Exit treats as missing.
        JComboBox<String> group_id_txt = new JComboBox<String>();
        group_id_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));
        group_id_txt.setModel(new DefaultComboBoxModel<String>(
                new String[] { "-", "A01", "A02", "A03", "A04", "A05", "A06", "A07", "A08", "A09", "A10", "A11",
                        "A12", "A13", "A14", "A15", "A16", "A18", "A19", "A21", "F01", "F02" }));
        group_id_txt.setBackground(new Color(220, 220, 220));
        group_id_txt.setBounds(268, 51, 185, 42);
        group_id_txt.setSelectedItem(p_group_id);
        panel_meta.add(group_id_txt);

        JTextField experiment_title_txt = new JTextField(p_experiment_title);
        experiment_title_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));
        experiment_title_txt.setColumns(10);
        experiment_title_txt.setBackground(new Color(220, 220, 220));
        experiment_title_txt.setBounds(268, 117, 185, 42);
        panel_meta.add(experiment_title_txt);
        // Tab order is chained explicitly with setNextFocusableComponent from field to field
        // across each card.
        group_id_txt.setNextFocusableComponent(experiment_title_txt);

        JTextField creator_txt = new JTextField(p_creator);
        creator_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));
        creator_txt.setColumns(10);
        creator_txt.setBackground(new Color(220, 220, 220));
        creator_txt.setBounds(268, 179, 185, 42);
        panel_meta.add(creator_txt);
        experiment_title_txt.setNextFocusableComponent(creator_txt);

        JTextField contributor_txt = new JTextField(p_contributor);
        contributor_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));
        contributor_txt.setColumns(10);
        contributor_txt.setBackground(new Color(220, 220, 220));
        contributor_txt.setBounds(268, 258, 185, 42);
        panel_meta.add(contributor_txt);
        creator_txt.setNextFocusableComponent(contributor_txt);

        // Starts as now so an unparseable stored date still leaves a usable date; the parse error
        // is only printed.
        Date recordDate = new Date();
        try {
            recordDate = new SimpleDateFormat("yyyy-MM-dd").parse(p_record_date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        final JDateChooser record_date_txt = new JDateChooser(recordDate);
        // When the parsed date falls exactly on one of these two fixed instants the chooser is
        // cleared so it shows no date; at Save an empty chooser is replaced by today's date.
        if (recordDate.getTime() == 0L || recordDate.getTime() == -3600000L) {
            record_date_txt.setCalendar(null);
        }
        record_date_txt.setBounds(268, 353, 185, 42);
        panel_meta.add(record_date_txt);

        JComboBox<String> data_type_txt = new JComboBox<String>();
        data_type_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));
        data_type_txt.setModel(new DefaultComboBoxModel<String>(new String[] { "Analysed", "Measured", "Simulated" }));
        // The combo is not editable, so an empty or unknown stored type leaves the first entry,
        // "Analysed", selected.
        data_type_txt.setSelectedItem(p_data_type);
        data_type_txt.setBounds(268, 413, 185, 42);
        panel_meta.add(data_type_txt);

        JScrollPane scrollPane_1 = new JScrollPane();
        scrollPane_1.setBounds(680, 40, 141, 136);
        panel_meta.add(scrollPane_1);

        final JList modality_txt = new JList();
        modality_txt.setVisibleRowCount(2);
        modality_txt.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scrollPane_1.setViewportView(modality_txt);
        // The model is a fixed anonymous array; modalityChoices below must hold the same strings in the
        // same order because the selection is restored by position.
        modality_txt.setModel(new AbstractListModel() {
			private static final long serialVersionUID = 1L;
			String[] values = new String[] { "Behavorial", "Calcium Imaging", "ECG|Pulse", "EDA", "EEG", "Eyetracking",
                    "Histology", "Hormone measurements", "LFP", "MRI", "Questionaires", "Respiration",
                    "Single cell recording", "TMS" };

            public int getSize() {
                return values.length;
            }

            public Object getElementAt(int index) {
                return values[index];
            }
        });

        // Stored modality strings are mapped to positions in this copy of the model's values;
        // indexOf gives -1 for a string not in the list.
        ArrayList<String> modalityChoices = new ArrayList<String>(
                Arrays.asList(new String[] { "Behavorial", "Calcium Imaging", "ECG|Pulse", "EDA", "EEG",
                        "Eyetracking", "Histology", "Hormone measurements", "LFP", "MRI", "Questionaires",
                        "Respiration", "Single cell recording", "TMS" }));
        if (p_modality != null) {
            int[] modalityIndices = new int[p_modality.size()];
            for (int j = 0; j < p_modality.size(); j++) {
                modalityIndices[j] = modalityChoices.indexOf(p_modality.get(j));
            }
            modality_txt.setSelectedIndices(modalityIndices);
        }

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(680, 200, 141, 136);
        panel_meta.add(scrollPane);

        final JList shared_with_txt = new JList();
        scrollPane.setViewportView(shared_with_txt);
        shared_with_txt.setVisibleRowCount(2);
        shared_with_txt.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        shared_with_txt.setModel(new AbstractListModel() {
			private static final long serialVersionUID = 1L;
			String[] values = new String[] { "-", "A01", "A02", "A03", "A04", "A05", "A06", "A07", "A08", "A09",
                    "A10", "A11", "A12", "A13", "A14", "A15", "A16", "A18", "A19", "A21", "F01", "F02" };

            public int getSize() {
                return values.length;
            }

            public Object getElementAt(int index) {
                return values[index];
            }
        });

        ArrayList<String> sharedWithChoices = new ArrayList<String>(
                Arrays.asList(new String[] { "-", "A01", "A02", "A03", "A04", "A05", "A06", "A07", "A08", "A09",
                        "A10", "A11", "A12", "A13", "A14", "A15", "A16", "A18", "A19", "A21", "F01", "F02" }));
        // Same position mapping as for modality, against the shared-with choices, which again must
        // match the model array exactly.
        if (p_shared_with != null) {
            int[] sharedWithIndices = new int[p_shared_with.size()];
            for (int j = 0; j < p_shared_with.size(); j++) {
                sharedWithIndices[j] = sharedWithChoices.indexOf(p_shared_with.get(j));
            }
            shared_with_txt.setSelectedIndices(sharedWithIndices);
        }

        String experimentDescriptionString = "";
        // The null check keeps the area empty when no description was loaded.
        if (p_experimentDescription != null) {
            experimentDescriptionString = p_experimentDescription;
        }
        JTextArea experimentDescriptionTextArea = new JTextArea(experimentDescriptionString);
        experimentDescriptionTextArea.setLineWrap(true);
        experimentDescriptionTextArea.setWrapStyleWord(true);
        experimentDescriptionTextArea.setMinimumSize(new Dimension(300, 136));

        // The scroll pane is wrapped in a BorderLayout panel placed with absolute bounds so the
        // word-wrapping area fills the 300 by 136 box with its vertical bar always shown.
        final JPanel scrollPanelOuterBorderLayoutPanel = new JPanel();
        scrollPanelOuterBorderLayoutPanel.setLayout(new BorderLayout());
        scrollPanelOuterBorderLayoutPanel.setBounds(525, 390, 300, 136);
        scrollPanelOuterBorderLayoutPanel.setBackground(Color.GREEN);

        JScrollPane scrollPaneExperimentDescription = new JScrollPane(experimentDescriptionTextArea);
        scrollPaneExperimentDescription.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPanelOuterBorderLayoutPanel.add(scrollPaneExperimentDescription, BorderLayout.CENTER);
        scrollPanelOuterBorderLayoutPanel.repaint();
        scrollPanelOuterBorderLayoutPanel.revalidate();
        panel_meta.add(scrollPanelOuterBorderLayoutPanel);

        JTextField subject_id_txt = new JTextField(p_subject_id);
        subject_id_txt.setColumns(10);
        subject_id_txt.setBackground(new Color(220, 220, 220));
        subject_id_txt.setBounds(1112, 44, 185, 42);
        panel_meta.add(subject_id_txt);
        contributor_txt.setNextFocusableComponent(subject_id_txt);

        JComboBox<String> subject_species_txt = new JComboBox<String>();
        // Editable, so a stored or typed species is kept even when it is none of the suggestions;
        // the sex combo below works the same way.
        subject_species_txt.setEditable(true);
        subject_species_txt.setModel(new DefaultComboBoxModel<String>(
                new String[] { "Humans", "Pigeons", "Mice", "Rats", "Crows", "Jackdaws" }));
        subject_species_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));
        subject_species_txt.setSelectedItem(p_subject_species);
        subject_species_txt.setBounds(1112, 112, 185, 42);
        panel_meta.add(subject_species_txt);

        JComboBox<String> subject_type_txt = new JComboBox<String>();
        subject_type_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));
        subject_type_txt.setModel(new DefaultComboBoxModel<String>(
                new String[] { "Healthy test subject", "Patient", "Healthy control subject" }));
        // Not editable: an unknown or empty stored subject type leaves the first entry selected.
        subject_type_txt.setSelectedItem(p_subject_type);
        subject_type_txt.setBounds(1112, 180, 185, 42);
        panel_meta.add(subject_type_txt);

        JComboBox<String> subject_sex_txt = new JComboBox<String>();
        subject_sex_txt.setEditable(true);
        subject_sex_txt.setModel(new DefaultComboBoxModel<String>(new String[] { "female", "male", "diverse",
                "undefined" }));
        subject_sex_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));
        subject_sex_txt.setSelectedItem(p_subject_sex);
        subject_sex_txt.setBounds(1112, 248, 185, 42);
        panel_meta.add(subject_sex_txt);

        // An integer model from 0 upward; its starting 18 is always replaced below, by the loaded
        // age, by 0 for a stored "NaN", or by 0 when no file exists.
        SpinnerModel model = new SpinnerNumberModel(18, 0, Integer.MAX_VALUE, 1);
        final JSpinner subject_age_txt = new JSpinner(model);
        subject_age_txt.setFont(new Font("Tahoma", Font.PLAIN, 13));

        // A stored "NaN" parses to NaN, sets the value 0 and is shown as text, so Save writes
        // "NaN" again; a fractional value is read as years
        // and shown in months. Tracing "1.5": 1.5 - 1 is 0.5, not zero, so the spinner shows
        // round(1.5 * 12) = 18 with In Months selected. "3" stays 3 with In Years selected, and
        // any value at or below zero shows as 0.
        float subjAgeValue = Float.parseFloat(p_subject_age);
        boolean inMonths = false;
        if (!Float.isNaN(subjAgeValue)) {
            // a fractional age is shown in months
            if (subjAgeValue - (int) subjAgeValue != 0) {
                inMonths = true;
                subjAgeValue = Math.round(subjAgeValue * 12);
            }

            subject_age_txt.setValue(subjAgeValue <= 0 ? 0 : (int) subjAgeValue);
        } else {
            subject_age_txt.setValue(0);
            ((DefaultEditor) subject_age_txt.getEditor()).getTextField().setText("NaN");
        }
        subject_age_txt.setBounds(1197, 314, 100, 42);
        panel_meta.add(subject_age_txt);

        // The two radio buttons form one group and decide how Save converts the spinner value:
        // years are written as the spinner shows them, months are divided by 12.
        final JRadioButton ageInMonths = new JRadioButton("In Months");
        ageInMonths.setBounds(1112, 315, 85, 20);
        ageInMonths.setSelected(inMonths);
        panel_meta.add(ageInMonths);

        JRadioButton ageInYears = new JRadioButton("In Years");
        ageInYears.setBounds(1112, 335, 85, 21);
        ageInYears.setSelected(!inMonths);
        panel_meta.add(ageInYears);

        ButtonGroup selectMonthOrYear = new ButtonGroup();
        selectMonthOrYear.add(ageInMonths);
        selectMonthOrYear.add(ageInYears);

        // Assigned to the instance fields, not to new locals.
        ethics_no_txt = new JTextField(p_ethics_no);
        ethics_no_txt.setColumns(10);
        ethics_no_txt.setBackground(new Color(220, 220, 220));
        ethics_no_txt.setBounds(1112, 388, 185, 42);
        panel_meta.add(ethics_no_txt);
        subject_id_txt.setNextFocusableComponent(ethics_no_txt);

        info_txt = new JTextField(p_info);
        info_txt.setColumns(10);
        info_txt.setBackground(new Color(220, 220, 220));
        info_txt.setBounds(1112, 453, 185, 42);
        panel_meta.add(info_txt);
        ethics_no_txt.setNextFocusableComponent(info_txt);
        
        //----------------------------------------
        // Panel second card (DublinCore)
        //----------------------------------------
        JPanel panel_dublin = new JPanel();
        panel_dublin.setBackground(new Color(0, 51, 102));
        panel_dublin.setPreferredSize(new Dimension(1350, 590));
        cards.add(panel_dublin, BorderLayout.SOUTH);
        panel_dublin.setLayout(null);

        JLabel title_dublin = new JLabel("DublinCore");
        title_dublin.setBounds(10, 0, 132, 20);
        title_dublin.setFont(new Font("Tahoma", Font.BOLD, 24));
        title_dublin.setForeground(new Color(204, 204, 204));
        panel_dublin.add(title_dublin);

        // DublinCore labels follow the same HTML pattern, with hint text that also gives example
        // values for each field.
        JLabel coverage = new JLabel(
                "<html>Coverage<BR> <font size = 2> Enter your location either as Name or as TGN code.\r\n"
                        + "E.g. Bochum or as TGN code tgn_7004904\r\n"
                        + "More information on TGN: http://www.getty.edu/research/tools/vocabularies/tgn/\r\n"
                        + "E.g. Bochum or as TGN code tgn_7004904\r\n" + "</font></html>");
        coverage.setForeground(new Color(211, 211, 211));
        coverage.setFont(new Font("Tahoma", Font.BOLD, 18));
        coverage.setBounds(26, 45, 334, 138);
        panel_dublin.add(coverage);

        JLabel format = new JLabel(
                "<html>Format<BR><font size = 2>The file format, physical medium, or dimensions of the resource. A semicolon-separated list of file extensions that are used. \r\n"
                        + "E.g.: acq; mat; xls; xlsx\r\n" + "</font></html>");
        format.setForeground(new Color(211, 211, 211));
        format.setFont(new Font("Tahoma", Font.BOLD, 18));
        format.setBounds(26, 331, 334, 70);
        panel_dublin.add(format);

        JLabel language = new JLabel(
                "<html>Language<BR><font size = 2>A language of the resource. The language that is used in short form.\r\n"
                        + "E.g.: EN or DE\r\n" + "</font></html>");
        language.setForeground(new Color(211, 211, 211));
        language.setFont(new Font("Tahoma", Font.BOLD, 18));
        language.setBounds(26, 455, 334, 70);
        panel_dublin.add(language);

        JLabel publisher = new JLabel(
                "<html>Publisher<BR><font size = 2>Please enter SFB 1280 in this field or if more than one publisher is involved enter a semicolon-separated list of publishers. \r\n"
                        + "E.g.: SFB1280\r\n"
                        + "E.g. (more than one publisher): SFB1280; SFB874\r\n" + "</font></html>");
        publisher.setForeground(new Color(211, 211, 211));
        publisher.setFont(new Font("Tahoma", Font.BOLD, 18));
        publisher.setBounds(692, 66, 334, 70);
        panel_dublin.add(publisher);

        JLabel relation = new JLabel(
                "<html>Relation<BR><font size = 2>A related resource. Enter a semicolon separated list of identifiers for each publication related to the data.\r\n"
                        + "E.g.: Enter DOI identifier \r\n" + "</font></html>");
        relation.setForeground(new Color(211, 211, 211));
        relation.setFont(new Font("Tahoma", Font.BOLD, 18));
        relation.setBounds(692, 202, 334, 70);
        panel_dublin.add(relation);

        JLabel rights = new JLabel(
                "<html>Rights<BR><font size = 2> Information about rights held in and over the resource. Enter a license name under which the data will be published if a publication of the data is planned. More information about the licenses can be found here: https://creativecommons.org/licenses/\r\n"
                        + "E.g.: CC BY-SA\r\n" + "</font></html>");
        rights.setAutoscrolls(true);
        rights.setForeground(new Color(211, 211, 211));
        rights.setFont(new Font("Tahoma", Font.BOLD, 18));
        rights.setBounds(692, 321, 334, 117);
        panel_dublin.add(rights);

        JLabel subject = new JLabel(
                "<html>Keywords<BR><font size = 2>The topic of the resource. Please use general search terms separated<BR>"
                        + " by a semicolon that best describe the research data.<BR> Individual search terms can be used as well as defined terms as listed in PSYNDEX: \r\n"
                        + "https://www.psyndex.de/ueber/inhalte-aufbau/<BR>schlagwoerter-klassifikationen/</font></html>");
        subject.setForeground(new Color(211, 211, 211));
        subject.setFont(new Font("Tahoma", Font.BOLD, 18));
        subject.setBounds(26, 190, 350, 100);
        panel_dublin.add(subject);

        // Not editable: a stored place outside these four leaves the first one selected.
        final JComboBox<String> coverage_txt_dub = new JComboBox<String>();
        coverage_txt_dub.setModel(new DefaultComboBoxModel<String>(new String[] { "Bochum", "Dortmund", "Essen","Marburg"}));
        coverage_txt_dub.setFont(new Font("Tahoma", Font.PLAIN, 16));
        coverage_txt_dub.setBounds(388, 66, 230, 70);
        coverage_txt_dub.setSelectedItem(p_coverage_dub);
        panel_dublin.add(coverage_txt_dub);

        // Each DublinCore text field starts with its loaded value; the validation block near the
        // end of the constructor attaches the key checks to them.
        final JTextField format_txt_dub = new JTextField(p_format_dub);
        format_txt_dub.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        format_txt_dub.setBackground(new Color(220, 220, 220));
        format_txt_dub.setBounds(388, 338, 230, 70);
        panel_dublin.add(format_txt_dub);

        final JTextField language_txt_dub = new JTextField(p_language_dub);
        language_txt_dub.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        language_txt_dub.setBackground(new Color(220, 220, 220));
        language_txt_dub.setBounds(388, 474, 230, 70);
        panel_dublin.add(language_txt_dub);
        format_txt_dub.setNextFocusableComponent(language_txt_dub);

        final JTextField publisher_txt_dub = new JTextField(p_publisher_dub);
        publisher_txt_dub.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        publisher_txt_dub.setBackground(new Color(220, 220, 220));
        publisher_txt_dub.setBounds(1076, 66, 230, 70);
        panel_dublin.add(publisher_txt_dub);
        language_txt_dub.setNextFocusableComponent(publisher_txt_dub);

        final JTextField relation_txt_dub = new JTextField(p_relation_dub);
        relation_txt_dub.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        relation_txt_dub.setBackground(new Color(220, 220, 220));
        relation_txt_dub.setBounds(1076, 202, 230, 70);
        panel_dublin.add(relation_txt_dub);
        publisher_txt_dub.setNextFocusableComponent(relation_txt_dub);

        final JTextField rights_txt_dub = new JTextField(p_rights_dub);
        rights_txt_dub.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        rights_txt_dub.setBackground(new Color(220, 220, 220));
        rights_txt_dub.setBounds(1076, 338, 230, 70);
        panel_dublin.add(rights_txt_dub);
        relation_txt_dub.setNextFocusableComponent(rights_txt_dub);

        final JTextField subject_txt_dub = new JTextField(p_subject_dub);
        subject_txt_dub.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        subject_txt_dub.setBackground(new Color(220, 220, 220));
        subject_txt_dub.setBounds(388, 202, 230, 70);
        panel_dublin.add(subject_txt_dub);
        rights_txt_dub.setNextFocusableComponent(subject_txt_dub);
        
        
        //----------------------------------------
        // Panel third card (DataCite)
        //----------------------------------------
        JPanel panel_cite = new JPanel();
        panel_cite.setBackground(new Color(0, 51, 102));
        panel_cite.setPreferredSize(new Dimension(1350, 590));
        // Third and last card, which the LAST command shows.
        cards.add(panel_cite);
        panel_cite.setLayout(null);

        JLabel title_cite = new JLabel("DataCite");
        title_cite.setBounds(10, 0, 132, 20);
        title_cite.setFont(new Font("Tahoma", Font.BOLD, 22));
        title_cite.setForeground(new Color(204, 204, 204));
        panel_cite.add(title_cite);
        
        JLabel label_2 = new JLabel("Creator");
        label_2.setForeground(new Color(204, 204, 204));
        label_2.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_2.setBounds(10, 46, 115, 14);
        // DataCite labels carry their explanations as tooltips rather than inline hints, which the
        // banner label further down tells the user.
        label_2.setToolTipText("<html>The main researchers involved\r\n"
                + "in producing the data, or the\r\n"
                + "authors of the publication, <BR>in \r\n"
                + "priority order. To supply\r\n"
                + "multiple creators, repeat this\r\n"
                + "property.</html>");
        panel_cite.add(label_2);
        
        JLabel label_3 = new JLabel("Creator Name (M)");
        label_3.setForeground(new Color(204, 204, 204));
        label_3.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_3.setBounds(41, 72, 135, 36);
        label_3.setToolTipText("The full name of the creator.");
        panel_cite.add(label_3);
        
        JLabel label_5 = new JLabel("Given Name (O)");
        label_5.setForeground(new Color(204, 204, 204));
        label_5.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_5.setBounds(41, 137, 115, 36);
        label_5.setToolTipText("The personal or first name of\r\n"
                + "the creator.");
        panel_cite.add(label_5);
        
        JLabel label_6 = new JLabel("Family Name (O)");
        label_6.setForeground(new Color(204, 204, 204));
        label_6.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_6.setBounds(41, 208, 115, 36);
        label_6.setToolTipText("The surname or last name of\r\n"
                + "the creator.");
        panel_cite.add(label_6);
        
        JLabel label_7 = new JLabel("Name Identifier (O)");
        label_7.setForeground(new Color(204, 204, 204));
        label_7.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_7.setBounds(41, 275, 135, 36);
        label_7.setToolTipText("<html>Uniquely identifies an \r\n"
                + "individual or legal entity, \r\n"
                + "according to various schemas. <BR>This field requires an ID that is mapped to your name.<BR>\r\n"
                + "E.g.: Enter your ORCID ID\r\n"
                + "</html>");
        
        panel_cite.add(label_7);
        
        JLabel lblnameIdentifiernbspnbsp = new JLabel("<html>Name Identifier<BR> &nbsp; &nbsp; Scheme (O)</html>");
        lblnameIdentifiernbspnbsp.setForeground(new Color(204, 204, 204));
        lblnameIdentifiernbspnbsp.setFont(new Font("Tahoma", Font.BOLD, 13));
        lblnameIdentifiernbspnbsp.setBounds(41, 345, 113, 36);
        lblnameIdentifiernbspnbsp.setToolTipText("The name of the name\r\n"
                + "identifier schema. The name of the issuing organization.\r\n"
                + "E.g.: ORCID\r\n");
        panel_cite.add(lblnameIdentifiernbspnbsp);
        
        JLabel label_9 = new JLabel("Scheme URI (O)");
        label_9.setForeground(new Color(204, 204, 204));
        label_9.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_9.setBounds(41, 421, 115, 36);
        label_9.setToolTipText("<html>The URI of the name identifier\r\n"
                + "schema. The Link of the issuing organization.<BR>\r\n"
                + "E.g.: http://orcid.org</html>\r\n");
        panel_cite.add(label_9);
        
        JLabel label_10 = new JLabel("Affiliation (O)");
        label_10.setForeground(new Color(204, 204, 204));
        label_10.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_10.setBounds(41, 483, 115, 36);
        label_10.setToolTipText("<html>The organizational or\r\n"
                + "institutional affiliation of the\r\n"
                +"creator. <BR>Enter your affiliation, as it has to be used in publications.<BR>\r\n"
                + "E.g.: Department of Cognitive Psychology, Ruhr University Bochum, Germany\r\n</html>");
        panel_cite.add(label_10);
        
        JLabel label_11 = new JLabel("Contributor Type (O)");
        label_11.setForeground(new Color(204, 204, 204));
        label_11.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_11.setBounds(476, 66, 152, 36);
        label_11.setToolTipText("<html>The type of contributor of the\r\n"
                + "resource. <BR>Choose one entry of the fields in the drop-down menu.</html>");
        panel_cite.add(label_11);
        
        JLabel label_12 = new JLabel("Contributor Name (R)");
        label_12.setForeground(new Color(204, 204, 204));
        label_12.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_12.setBounds(476, 137, 152, 36);
        label_12.setToolTipText("The full name of the contributor.");
        panel_cite.add(label_12);
        
        JLabel label_14 = new JLabel("Given Name (O)");
        label_14.setForeground(new Color(204, 204, 204));
        label_14.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_14.setBounds(476, 208, 115, 36);
        label_14.setToolTipText("The personal or first name of the \r\n"
                + "contributor.");
        panel_cite.add(label_14);
        
        JLabel label_15 = new JLabel("Family Name (O)");
        label_15.setForeground(new Color(204, 204, 204));
        label_15.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_15.setBounds(476, 279, 115, 36);
        label_15.setToolTipText("The surname or last name of the\r\n"
                + "contributor.");
        panel_cite.add(label_15);
        
        JLabel label_16 = new JLabel("Name Identifier (O)");
        label_16.setForeground(new Color(204, 204, 204));
        label_16.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_16.setBounds(476, 350, 163, 36);
        // The tooltip's examples describe the form the attached check enforces: one entry per
        // contributor name, separated by semicolons, with a placeholder for someone without an
        // identifier so the semicolon counts still match.
        label_16.setToolTipText("<html>Uniquely identifies an individual or \r\n"
                + "legal entity, according to various \r\n"
                + "schemes.<BR> This field requires an ID that is mapped to every name listed in the field Contributor Name. <BR> \r\n"
                + "Check the correct order of the name identifier to verify a correct mapping to each contributor. <BR>"
                +"Separate each name identifier with a semicolon.\r\n"
                +"If one contributor has now name identifier<BR> add a whitespace in the list instead and continue with a semicolon for the following identifiers.<BR>\r\n"
                +"E.g. (All researchers have an ORCID ID): <BR>\r\n" +
                "0000-0000-0000-0001; 0000-0000-0000-0002; 0000-0000-0000-0003<BR> \r\n" +
                "\r\nE.g. (The second researcher has no ORCID ID) <BR>\r\n" +
                "0000-0000-0000-0001;  ; 0000-0000-0000-0003 <BR>" +
                " E.g. (The first researcher has no ORCID ID)<BR>\r\n" +
                " ; 0000-0000-0000-0002; 0000-0000-0000-0003\r\n"+
                "\r\nE.g. (The last researcher has no ORCID ID)<BR>\r\n" +
                "0000-0000-0000-0001; 0000-0000-0000-0002; \r\n"+
                "\r\n</html>");
        panel_cite.add(label_16);
        
        JLabel lblNameIdentifierSchemeo = new JLabel("<html>Name Identifier<BR> &nbsp; &nbsp; Scheme (O)</html>");
        lblNameIdentifierSchemeo.setForeground(new Color(204, 204, 204));
        lblNameIdentifierSchemeo.setFont(new Font("Tahoma", Font.BOLD, 13));
        lblNameIdentifierSchemeo.setBounds(476, 421, 115, 44);
        lblNameIdentifierSchemeo.setToolTipText("<html>The name of the name identifier \r\n"
                + "scheme. <BR>Enter the name of the issuing organization for each researcher <BR> listed in the field Contributor Name. <BR> The order of the entries is again very important <BR> here and separate each name identifier scheme with a semicolon. <BR>\r\n"
                 +"E.g. (All researchers have an ORCID ID): <BR> \r\n" +
                "ORCID; ORCID; ORCID <BR>\r\n"+
                "\r\nE.g. (The second researcher has no ORCID ID) <BR>\r\n" +
                "ORCID; -; ORCID <BR>\r\n"+
                "\r\nE.g. (The first researcher has no ORCID ID) <BR>\r\n" +
                " -; ORCID; ORCID <BR>\r\n"+
                "\r\nE.g. (The last researcher has no ORCID ID) <BR>\r\n" +
                "ORCID; ORCID; -\r\n </html>");
        panel_cite.add(lblNameIdentifierSchemeo);
        
        JLabel label_18 = new JLabel("Scheme URI (O)");
        label_18.setForeground(new Color(204, 204, 204));
        label_18.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_18.setBounds(476, 492, 115, 36);
        label_18.setToolTipText("<html>The URI of the name identifier \r\n"
                + "scheme. <BR> Enter the Link of the issuing organization for each researcher <BR>listed in the field Contributor Name.<BR> The order of the entries is again very important <BR>here and separate each scheme URI with a semicolon.<BR>\r\n"
                +"\r\n" +
                "\r\nE.g. (All researchers have an ORCID ID): <BR>\r\n" +
                "http://orcid.org; http://orcid.org; http://orcid.org <BR>\r\n"+
                "\r\nE.g. (The second researcher has no ORCID ID) <BR>\r\n" +
                "http://orcid.org; -; http://orcid.org <BR>"+
                " E.g. (The first researcher has no ORCID ID) <BR>\r\n" +
                " -; http://orcid.org; http://orcid.org <BR>\r\n"+
                "\r\nE.g. (The last researcher has no ORCID ID) <BR>\r\n" +
                "http://orcid.org; http://orcid.org; \r\n\r\n </html>");
        panel_cite.add(label_18);
        
        JLabel label_19 = new JLabel("Affiliation (O)");
        label_19.setForeground(new Color(204, 204, 204));
        label_19.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_19.setBounds(476, 563, 115, 36);
        label_19.setToolTipText("<html> The organizational or institutional \r\n"
                + "affiliation of the contributor. <BR> Enter the affiliation, as it has to be used in publications for contributors.<BR>"
                + " The correct order is very important and must not differ <BR>from the order in the field  Contributor Name. Separate each affiliation with a semicolon.<BR>\r\n"
                + "E.g.: Department of Cognitive Psychology, Ruhr University Bochum, Germany<BR>\r\n"
                +"\r\n" +
                "E.g. (All researchers have an ORCID ID):<BR> \r\n" +
                "Department of Cognitive Psychology, Ruhr University Bochum, Germany; <BR>" +
                "Department of Cognitive Psychology, Ruhr University Bochum, Germany; <BR>" +
                "Department of Cognitive Psychology, Ruhr University Bochum, Germany<BR>\r\n"+
                "\r\nE.g. (The second researcher has no ORCID ID)<BR>\r\n" +
                "Department of Cognitive Psychology, Ruhr University Bochum, Germany; -; <BR>"+
                "Department of Cognitive Psychology, Ruhr University Bochum, Germany<BR>\r\n"+
                "\r\nE.g. (The first researcher has no ORCID ID)<BR>\r\n" +
                " -; Department of Cognitive Psychology, Ruhr University Bochum, Germany; <BR>" +
                "Department of Cognitive Psychology, Ruhr University Bochum, Germany<BR>\r\n"+
                "\r\nE.g. (The last researcher has no ORCID ID)<BR>\r\n" +
                "Department of Cognitive Psychology, Ruhr University Bochum, Germany;<BR> "+
                "Department of Cognitive Psychology, Ruhr University Bochum, Germany; -\r\n </html>");
        panel_cite.add(label_19);

        JLabel lblKeywordsr = new JLabel("Keywords (R)");
        lblKeywordsr.setForeground(new Color(204, 204, 204));
        lblKeywordsr.setFont(new Font("Tahoma", Font.BOLD, 13));
        lblKeywordsr.setBounds(902, 46, 115, 36);
        lblKeywordsr.setToolTipText("<html>Subject, keyword, classification \r\n" +
                        "code, or key phrase describing the \r\n" +
                        "resource.<BR> Please use general search terms that best describe the research data. <BR>" +
                        "Individual search terms can be used as well as<BR> defined terms as listed in PSYNDEX:<BR> \r\n" +
                        "https://www.psyndex.de/ueber/inhalte-aufbau/schlagwoerter-klassifikationen/<BR>\r\n</html>");
        panel_cite.add(lblKeywordsr);
        
        JLabel lblKeywordschemer = new JLabel("Keyword Scheme (R)");
        lblKeywordschemer.setForeground(new Color(204, 204, 204));
        lblKeywordschemer.setFont(new Font("Tahoma", Font.BOLD, 13));
        lblKeywordschemer.setBounds(941, 117, 152, 36);
        lblKeywordschemer.setToolTipText("<html>The name of the subject scheme or \r\n" +
        						"classification code or authority if \r\n" +
        						"one is used.<BR> Use the name of the word scheme that was used if a special scheme was used.<BR> \r\n" +
        						"E.g.: PSYNDEX\r\n</html>");
        panel_cite.add(lblKeywordschemer);
        
        JLabel label_29 = new JLabel("Scheme URI (R)");
        label_29.setForeground(new Color(204, 204, 204));
        label_29.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_29.setBounds(941, 188, 115, 36);
        label_29.setToolTipText("<html>The URI of the subject identifier \r\n" +
                        "scheme.<BR> Name of the word scheme that was used. Please use PSYINDEX.<BR> \r\n" +
                        "https://www.psyndex.de/ueber/inhalte-aufbau/schlagwoerter-klassifikationen/\r\n</html>");
        panel_cite.add(label_29);
        
        JLabel label_34 = new JLabel("Related Identifier (R)");
        label_34.setForeground(new Color(204, 204, 204));
        label_34.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_34.setBounds(902, 259, 145, 36);
        label_34.setToolTipText("Identifiers of related resources.<BR>\r\n" + "These must be globally unique\r\n" + "identifiers.");
        panel_cite.add(label_34);
        
        JLabel lblrelatedIdentifiernbsp = new JLabel("<html>Related Identifier<BR> &nbsp; &nbsp; &nbsp; &nbsp; Type (R)</html>");
        lblrelatedIdentifiernbsp.setForeground(new Color(204, 204, 204));
        lblrelatedIdentifiernbsp.setFont(new Font("Tahoma", Font.BOLD, 13));
        lblrelatedIdentifiernbsp.setBounds(941, 330, 123, 36);
        lblrelatedIdentifiernbsp.setToolTipText("<html>The type of the RelatedIdentifier E.g.:<BR> ARK\", \"arXiv\", \"bibcode\", \"DOI\", \"EAN13\", \"EISSN\",<BR> "
                + "\"Handle\", \"IGSN\", \"ISBN\", \"ISSN\", \"ISTC\", \"LISSN\",<BR> \"LSID\", \"PMID\", \"PURL\", \"UPC\", \"URL\", \"URN\", \"w3id\"</html>");
        panel_cite.add(lblrelatedIdentifiernbsp);
        
        JLabel label_36 = new JLabel("Relation Type (R)");
        label_36.setForeground(new Color(204, 204, 204));
        label_36.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_36.setBounds(941, 401, 115, 36);
        label_36.setToolTipText("<html>Description of the relationship of \r\n" +
                        "the resource being registered (A) \r\n" +
                        "and the related resource (B). E.g.: <BR> " +
                        "\"IsCitedBy\", \"Cites\", \"IsSupplementTo\", \"IsSupplementedBy\", \"IsContinuedBy\", \"Continues\", <BR>" +
                        "\"IsDescribedBy\", \"Describes\", \"HasMetadata\", \"IsMetadataFor\", \"HasVersion\", \"IsVersionOf\", <BR> " +
                        "\"IsNewVersionOf\", \"IsPreviousVersionOf\", \"IsPartOf\", \"HasPart\", \"IsReferencedBy\", \"References\", \"IsDocumentedBy\", <BR>"
                        + "\"Documents\", \"IsCompiledBy\", \"Compiles\", \"IsVariantFormOf\", \"IsOriginalFormOf\", \"IsIdenticalTo\", \"IsReviewedBy\", <BR>"
                        + "\"Reviews\", \"IsDerivedFrom\", \"IsSourceOf\", \"IsRequiredBy\", \"Requires\", \"IsObsoletedBy\", \"Obsoletes\" </html>");
        panel_cite.add(label_36);
        
        JLabel label_41 = new JLabel("Rights (O)");
        label_41.setForeground(new Color(204, 204, 204));
        label_41.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_41.setBounds(902, 472, 115, 36);
        label_41.setToolTipText("<html>Any rights information for this \r\n"
                + "resource. \r\n" + "The property may <BR>be repeated to \r\n" + "record complex rights \r\ncharacteristics. <BR>"
                + " Enter a license name under which the data will be published if a publication<BR> of the data is planned. More information about the licenses can be found here:<BR>"
                + " https://creativecommons.org/licenses/ <BR>\r\nThis field is automatically filled in by the SFB1280 App.<BR> It uses the entries of the field Rights of the Dublin Core meta data.<BR>\r\n" +
                        "E.g.: CC BY-SA\r\n" + "</html>");
        panel_cite.add(label_41);
        
        JLabel label_42 = new JLabel("Rights URI (O)");
        label_42.setForeground(new Color(204, 204, 204));
        label_42.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_42.setBounds(941, 543, 115, 36);
        label_42.setToolTipText("<html>The URI of the license. The Link to the licensing organization. <BR>\r\n" +
                        "E.g.: https://creativecommons.org\r\n</html>");
        panel_cite.add(label_42);
        
        JLabel label_52 = new JLabel("Contributor");
        label_52.setForeground(new Color(204, 204, 204));
        label_52.setFont(new Font("Tahoma", Font.BOLD, 13));
        label_52.setBounds(426, 46, 113, 14);
        label_52.setToolTipText("<html>The institution or person \r\n"
                + "responsible for collecting, \r\n"
                + "managing, distributing, or \r\n"
                + "otherwise <BR>contributing to the \r\n"
                + "development of the resource. \r\n"
                + "To supply multiple contributors, \r\n"
                + "repeat<BR> this property. \r\n"
                + "For software, if there is an \r\n"
                + "alternate entity that \"holds, \r\n"
                + "archives, publishes,<BR> prints, \r\n"
                + "distributes, releases, issues, or \r\n"
                + "produces\" the code, use the \r\n"
                + "contributorType<BR> \r\n\"hostingInstitution\" for the code \r\n"
                + "repository.</html>");
        panel_cite.add(label_52);
        
        JLabel lblNewLabel = new JLabel("(M): Mandatory, (R): Recommended, (O): Optional");
        lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblNewLabel.setForeground(Color.WHITE);
        lblNewLabel.setBounds(736, 8, 292, 14);
        panel_cite.add(lblNewLabel);
        
        JLabel lblNewLabel_1 = new JLabel("Please point your cursor to the text fields to get more information about the meta data.");
        lblNewLabel_1.setForeground(Color.GREEN);
        lblNewLabel_1.setFont(new Font("Tahoma", Font.BOLD, 13));
        lblNewLabel_1.setBounds(135, 1, 622, 27);
        panel_cite.add(lblNewLabel_1);
        
        // The name, given name and family name fields on this card are overwritten and locked by
        // the LAST command; until then they show the loaded values and remain editable.
        creator_name_txt_cite = new JTextField(p_creator_name_cite);
        creator_name_txt_cite.setColumns(10);
        creator_name_txt_cite.setBounds(178, 80, 210, 36);
        panel_cite.add(creator_name_txt_cite);
        
        creator_given_name_txt_cite = new JTextField(p_creator_given_name_cite);
        creator_given_name_txt_cite.setColumns(10);
        creator_given_name_txt_cite.setBounds(178, 145, 210, 36);
        panel_cite.add(creator_given_name_txt_cite);
        
        creator_family_name_txt_cite = new JTextField(p_creator_family_name_cite);
        creator_family_name_txt_cite.setColumns(10);
        creator_family_name_txt_cite.setBounds(178, 207, 210, 36);
        panel_cite.add(creator_family_name_txt_cite);
        
        creator_name_identifier_txt_cite = new JTextField(p_creator_name_identifier_cite);
        creator_name_identifier_txt_cite.setColumns(10);
        creator_name_identifier_txt_cite.setBounds(178, 272, 210, 36);
        panel_cite.add(creator_name_identifier_txt_cite);
        
        creator_name_identifier_scheme_txt_cite = new JTextField(p_creator_name_identifier_scheme_cite);
        creator_name_identifier_scheme_txt_cite.setColumns(10);
        creator_name_identifier_scheme_txt_cite.setBounds(178, 345, 210, 36);
        panel_cite.add(creator_name_identifier_scheme_txt_cite);
        creator_name_identifier_txt_cite.setNextFocusableComponent(creator_name_identifier_scheme_txt_cite);
        
        creator_scheme_uri_txt_cite = new JTextField(p_creator_scheme_uri_cite);
        creator_scheme_uri_txt_cite.setColumns(10);
        creator_scheme_uri_txt_cite.setBounds(178, 416, 210, 36);
        panel_cite.add(creator_scheme_uri_txt_cite);
        creator_name_identifier_scheme_txt_cite.setNextFocusableComponent(creator_scheme_uri_txt_cite);
        
        creator_affiliation_txt_cite = new JTextField(p_creator_affiliation_cite);
        creator_affiliation_txt_cite.setColumns(10);
        creator_affiliation_txt_cite.setBounds(178, 483, 210, 36);
        panel_cite.add(creator_affiliation_txt_cite);
        creator_scheme_uri_txt_cite.setNextFocusableComponent(creator_affiliation_txt_cite);
        
        contributor_name_txt_cite = new JTextField(p_contributor_name_cite);
        contributor_name_txt_cite.setColumns(10);
        contributor_name_txt_cite.setBounds(635, 137, 210, 36);
        panel_cite.add(contributor_name_txt_cite);
        
        contributor_given_name_txt_cite = new JTextField(p_contributor_given_name_cite);
        contributor_given_name_txt_cite.setColumns(10);
        contributor_given_name_txt_cite.setBounds(635, 208, 210, 36);
        panel_cite.add(contributor_given_name_txt_cite);
        
        contributor_family_name_txt_cite = new JTextField(p_contributor_family_name_cite);
        contributor_family_name_txt_cite.setColumns(10);
        contributor_family_name_txt_cite.setBounds(635, 279, 210, 36);
        panel_cite.add(contributor_family_name_txt_cite);
        
        contributor_name_identifier_txt_cite = new JTextField(p_contributor_name_identifier_cite);
        contributor_name_identifier_txt_cite.setColumns(10);
        contributor_name_identifier_txt_cite.setBounds(635, 350, 210, 36);
        panel_cite.add(contributor_name_identifier_txt_cite);
        creator_affiliation_txt_cite.setNextFocusableComponent(contributor_name_identifier_txt_cite);
        
        contributor_name_identifier_scheme_txt_cite = new JTextField(p_contributor_name_identifier_scheme_cite);
        contributor_name_identifier_scheme_txt_cite.setColumns(10);
        contributor_name_identifier_scheme_txt_cite.setBounds(635, 421, 210, 36);
        panel_cite.add(contributor_name_identifier_scheme_txt_cite);
        contributor_name_identifier_txt_cite.setNextFocusableComponent(contributor_name_identifier_scheme_txt_cite);
        
        contributor_scheme_uri_txt_cite = new JTextField(p_contributor_scheme_uri_cite);
        contributor_scheme_uri_txt_cite.setColumns(10);
        contributor_scheme_uri_txt_cite.setBounds(635, 492, 210, 36);
        panel_cite.add(contributor_scheme_uri_txt_cite);
        contributor_name_identifier_scheme_txt_cite.setNextFocusableComponent(contributor_scheme_uri_txt_cite);
        
        contributor_affiliation_txt_cite = new JTextField(p_contributor_affiliation_cite);
        contributor_affiliation_txt_cite.setColumns(10);
        contributor_affiliation_txt_cite.setBounds(635, 563, 210, 36);
        panel_cite.add(contributor_affiliation_txt_cite);
        contributor_scheme_uri_txt_cite.setNextFocusableComponent(contributor_affiliation_txt_cite);
        
        subject_txt_cite = new JTextField(p_subject_cite);
        subject_txt_cite.setColumns(10);
        subject_txt_cite.setBounds(1093, 46, 210, 36);
        panel_cite.add(subject_txt_cite);
        
        subject_scheme_txt_cite = new JTextField(p_subject_scheme_cite);
        subject_scheme_txt_cite.setColumns(10);
        subject_scheme_txt_cite.setBounds(1093, 117, 210, 36);
        panel_cite.add(subject_scheme_txt_cite);
        contributor_affiliation_txt_cite.setNextFocusableComponent(subject_scheme_txt_cite);
        
        subject_scheme_uri_txt_cite = new JTextField(p_subject_scheme_uri_cite);
        subject_scheme_uri_txt_cite.setColumns(10);
        subject_scheme_uri_txt_cite.setBounds(1093, 188, 210, 36);
        panel_cite.add(subject_scheme_uri_txt_cite);
        subject_scheme_txt_cite.setNextFocusableComponent(subject_scheme_uri_txt_cite);
        
        related_identifier_txt_cite = new JTextField(p_related_identifier_cite);
        related_identifier_txt_cite.setColumns(10);
        related_identifier_txt_cite.setBounds(1093, 259, 210, 36);
        panel_cite.add(related_identifier_txt_cite);
        
        related_identifier_type_txt_cite = new JTextField(p_related_identifier_type_cite);
        related_identifier_type_txt_cite.setColumns(10);
        related_identifier_type_txt_cite.setBounds(1093, 330, 210, 36);
        panel_cite.add(related_identifier_type_txt_cite);
        subject_scheme_uri_txt_cite.setNextFocusableComponent(related_identifier_type_txt_cite);
        
        relation_type_txt_cite = new JTextField(p_relation_type_cite);
        relation_type_txt_cite.setColumns(10);
        relation_type_txt_cite.setBounds(1093, 401, 210, 36);
        panel_cite.add(relation_type_txt_cite);
        related_identifier_type_txt_cite.setNextFocusableComponent(relation_type_txt_cite);
        
        rights_txt_cite = new JTextField(p_rights_cite);
        rights_txt_cite.setColumns(10);
        rights_txt_cite.setBounds(1093, 472, 210, 36);
        panel_cite.add(rights_txt_cite);
        
        rights_uri_txt_cite = new JTextField(p_rights_uri_cite);
        rights_uri_txt_cite.setColumns(10);
        rights_uri_txt_cite.setBounds(1093, 543, 210, 36);
        panel_cite.add(rights_uri_txt_cite);
        relation_type_txt_cite.setNextFocusableComponent(rights_uri_txt_cite);
        
        // Raw combo box; selecting after the model is set picks the stored contributor type, and
        // an empty or unknown one leaves "ContactPerson" selected.
        JComboBox contributor_type_txt_cite = new JComboBox();
        contributor_type_txt_cite.setModel(new DefaultComboBoxModel(new String[] {"ContactPerson", "DataCollector", "DataCurator", "DataManager", "Distributor", "Editor", "HostingInstitution", "Producer", "ProjectLeader", "ProjectManager", "ProjectMember", "RegistrationAgency", "RegistrationAuthority", "RelatedPerson", "Researcher", "ResearchGroup", "RightsHolder", "Sponsor", "Supervisor", "WorkPackageLeader", "Other"}));
        contributor_type_txt_cite.setBounds(635, 66, 210, 36);
        panel_cite.add(contributor_type_txt_cite);
        contributor_type_txt_cite.setSelectedItem(p_contributor_type_cite);
        
        
        
        
        // Action command strings linking each button to a branch of the listener; only string
        // equality matters.
        final String FIRST = "FIRST";
        final String NEXT = "NEXT";
        final String PREVIOUS = "PREVIOUS";
        final String LAST = "LAST";
        final String EXIT = "EXIT";
        final String SAVE = "SAVE";

        /*
         * -----------------------------------------------------------------------
         * Input validation
         * --------------------------------------------------------------------------
         */
        char form_invalid[] = new char[] {
                ',',
                '*'
        };
        // Format refuses both ',' and '*'; the fields below refuse only ','.
        disableInvalid(format_txt_dub, form_invalid);

        char comma_invalid[] = new char[] {
                ','
        };
        disableInvalid(publisher_txt_dub, comma_invalid);
        disableInvalid(subject_txt_dub, comma_invalid);
        disableInvalid(language_txt_dub, comma_invalid);
        disableInvalid(relation_txt_dub, comma_invalid);
        disableInvalid(creator_name_identifier_txt_cite, comma_invalid);
        disableInvalid(creator_name_identifier_scheme_txt_cite, comma_invalid);
        disableInvalid(creator_scheme_uri_txt_cite, comma_invalid);
        disableInvalid(creator_affiliation_txt_cite, comma_invalid);
        disableInvalid(contributor_name_identifier_txt_cite, comma_invalid);
        disableInvalid(contributor_name_identifier_scheme_txt_cite, comma_invalid);
        disableInvalid(contributor_scheme_uri_txt_cite, comma_invalid);
        disableInvalid(contributor_affiliation_txt_cite, comma_invalid);
        disableInvalid(subject_scheme_txt_cite, comma_invalid);
        disableInvalid(subject_scheme_uri_txt_cite, comma_invalid);
        disableInvalid(related_identifier_type_txt_cite, comma_invalid);
        disableInvalid(relation_type_txt_cite, comma_invalid);

        // The general card's name lists get the full "Last, First" check; their colors also gate
        // NEXT, LAST and Save.
        backRed(creator_txt);
        backRed(contributor_txt);

        // Each DataCite per-person field is checked against the general card's creator or
        // contributor list, so its entries must line up one per name. With a creator "A, B" and no
        // semicolon, any identifier text containing ';' is red.
        backRedCheck(creator_name_identifier_txt_cite, creator_txt);
        backRedCheck(creator_name_identifier_scheme_txt_cite, creator_txt);
        backRedCheck(creator_scheme_uri_txt_cite, creator_txt);
        backRedCheck(creator_affiliation_txt_cite, creator_txt);

        backRedCheck(contributor_name_identifier_txt_cite, contributor_txt);
        backRedCheck(contributor_name_identifier_scheme_txt_cite, contributor_txt);
        backRedCheck(contributor_scheme_uri_txt_cite, contributor_txt);
        backRedCheck(contributor_affiliation_txt_cite, contributor_txt);

        // Keyword scheme fields follow the DublinCore keyword list and the related-identifier
        // fields follow the DublinCore relation list, entry for entry.
        backRedCheck(subject_scheme_txt_cite, subject_txt_dub);
        backRedCheck(subject_scheme_uri_txt_cite, subject_txt_dub);
        backRedCheck(related_identifier_type_txt_cite, relation_txt_dub);
        backRedCheck(relation_type_txt_cite, relation_txt_dub);

        // The rights URI only needs a DublinCore rights value to exist beside it.
        backRedCheckEmpty(rights_uri_txt_cite, rights_txt_dub);

        // The DublinCore list fields get the separator checks without any parent list.
        checkRedTrail(publisher_txt_dub);
        checkRedTrail(relation_txt_dub);
        checkRedTrail(format_txt_dub);
        checkRedTrail(language_txt_dub);
        checkRedTrail(subject_txt_dub);
        // --------------------------------------------------------------------------------------

        class ControlActionListener implements ActionListener {
            /**
             * Dispatches on the button's action command. Each navigation branch checks errBox on
             * the fields of the card being left, FIRST the DataCite fields, PREVIOUS the
             * DublinCore fields, NEXT and LAST the general name lists, and shows a dialog instead
             * of moving when any is red.
             */
            public void actionPerformed(ActionEvent e) {
                // The record date is formatted up front for Save; an empty chooser yields today's
                // date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dateObj = record_date_txt.getDate();
                if (dateObj == null) {
                    dateObj = new Date();
                }
                String dat = sdf.format(dateObj);
                // cards was created with a CardLayout, so this cast holds.
                CardLayout cl = (CardLayout) (cards.getLayout());
                String cmd = e.getActionCommand();
                if (cmd.equals(FIRST)) {
                    // Returning from DataCite requires every DataCite field that has a listener to
                    // be free of red; empty fields pass.
                    if (errBox(creator_name_identifier_txt_cite) == false
                            && errBox(creator_name_identifier_scheme_txt_cite) == false
                            && errBox(creator_scheme_uri_txt_cite) == false
                            && errBox(creator_affiliation_txt_cite) == false
                            && errBox(contributor_name_identifier_txt_cite) == false
                            && errBox(contributor_name_identifier_scheme_txt_cite) == false
                            && errBox(contributor_scheme_uri_txt_cite) == false
                            && errBox(contributor_affiliation_txt_cite) == false
                            && errBox(subject_scheme_txt_cite) == false
                            && errBox(subject_scheme_uri_txt_cite) == false
                            && errBox(related_identifier_type_txt_cite) == false
                            && errBox(relation_type_txt_cite) == false
                            && errBox(rights_uri_txt_cite) == false) {

                        // first always shows the general card, whichever card is current.
                        cl.first(cards);

                    } else {
                        JOptionPane.showMessageDialog(c, "Please correct the red fields!", "",
                                JOptionPane.WARNING_MESSAGE);
                    }
                } else if (cmd.equals(NEXT)) {
                    // Leaving the general card requires the creator and contributor lists not to
                    // be red; empty lists pass.
                    if (errBox(creator_txt) == false && errBox(contributor_txt) == false) {

                        // next moves one card forward in add order; the only NEXT button is on the
                        // general card, so this shows DublinCore.
                        cl.next(cards);

                    } else {
                        JOptionPane.showMessageDialog(c, "Please correct the red fields!", "",
                                JOptionPane.WARNING_MESSAGE);
                    }
                } else if (cmd.equals(PREVIOUS)) {
                    // Leaving DublinCore checks its five list fields; coverage and rights have no
                    // listener and never block.
                    if (errBox(publisher_txt_dub) == false && errBox(subject_txt_dub) == false
                            && errBox(relation_txt_dub) == false && errBox(format_txt_dub) == false
                            && errBox(language_txt_dub) == false) {

                        cl.previous(cards);

                    } else {
                        JOptionPane.showMessageDialog(c, "Please correct the red fields!", "",
                                JOptionPane.WARNING_MESSAGE);
                    }
                } else if (cmd.equals(LAST)) {
                    if (errBox(creator_txt) == false && errBox(contributor_txt) == false) {
                        cl.last(cards);

                        // The DataCite name fields are rebuilt from the general card on every
                        // LAST: the full text as typed plus the two fullNameSplit halves. They are
                        // locked with setEditable(false) so they only change through this copy.
                        String creator_res[] = fullNameSplit(creator_txt);

                        String contributor_res[] = fullNameSplit(contributor_txt);

                        creator_name_txt_cite.setText(creator_txt.getText());
                        creator_name_txt_cite.setEditable(false);
                        creator_given_name_txt_cite.setText(creator_res[0]);
                        creator_given_name_txt_cite.setEditable(false);
                        creator_family_name_txt_cite.setText(creator_res[1]);
                        creator_family_name_txt_cite.setEditable(false);

                        contributor_name_txt_cite.setText(contributor_txt.getText());
                        contributor_name_txt_cite.setEditable(false);
                        contributor_given_name_txt_cite.setText(contributor_res[0]);
                        contributor_given_name_txt_cite.setEditable(false);
                        contributor_family_name_txt_cite.setText(contributor_res[1]);
                        contributor_family_name_txt_cite.setEditable(false);

                        // Keywords, related identifier and rights are likewise copied from their
                        // DublinCore fields and locked.
                        subject_txt_cite.setText(subject_txt_dub.getText());
                        subject_txt_cite.setEditable(false);

                        related_identifier_txt_cite.setText(relation_txt_dub.getText());
                        related_identifier_txt_cite.setEditable(false);

                        rights_txt_cite.setText(rights_txt_dub.getText());
                        rights_txt_cite.setEditable(false);
                    } else {
                        JOptionPane.showMessageDialog(c, "Please correct the red fields!", "",
                                JOptionPane.WARNING_MESSAGE);
                    }
                } else if (cmd.equals(EXIT)) {

                	// Exit warns when a required general field is empty or unselected, but the
                	// modal dialog only delays the exit and nothing is saved. Group ID counts as
                	// missing while "-" is selected, and the description counts as missing only
                	// when it has no characters at all.
                	if(contributor_txt.getText().trim().isEmpty()
                		|| creator_txt.getText().trim().isEmpty()
                		|| group_id_txt.getSelectedItem().toString().equals("-")
                		|| experiment_title_txt.getText().trim().isEmpty()
                		|| subject_id_txt.getText().trim().isEmpty()
                		|| subject_species_txt.getSelectedItem().toString().isEmpty()
                		|| subject_sex_txt.getSelectedItem().toString().isEmpty()
                		|| modality_txt.getSelectedValuesList().isEmpty()
                		|| shared_with_txt.getSelectedValuesList().isEmpty()
                		|| experimentDescriptionTextArea.getText().length() == 0)
                	{
                		JOptionPane.showMessageDialog(c,
                                "Some fields are missing! Please complete the fields as soon as possible!", "",
                                JOptionPane.WARNING_MESSAGE);
                	}
                	
                    // Ends the JVM without writing meta.json.
                    System.exit(0);
                } else if (cmd.equals(SAVE)) {

                    // Called first for its side effect: the area is trimmed before its text is put
                    // into obj below. The returned message is ignored here; the check runs again
                    // just before writing.
                    sanitizeExperimentDescription(experimentDescriptionTextArea);

                    // obj is a map-backed JSON object, so its keys come out in no fixed order; the
                    // multi-select values are stored as Java lists and end up as JSON arrays.
                    JSONObject obj = new JSONObject();

                    String creator_res[] = fullNameSplit(creator_txt);

                    String contributor_res[] = fullNameSplit(contributor_txt);
                    
                    //save data to the meta.json file
                    obj.put("Software version", currentSoftwareVersion);
                    // Every general and DublinCore field is written, plus DataCite entries that
                    // either come from the DataCite card or repeat general and DublinCore values
                    // under DataCite keys.
                    obj.put("Group ID", group_id_txt.getSelectedItem().toString());
                    obj.put("Experiment title", experiment_title_txt.getText());
                    obj.put("Creator", creator_txt.getText());
                    obj.put("Contributor", contributor_txt.getText());
                    obj.put("Record date", dat);
                    obj.put("Resource Type", data_type_txt.getSelectedItem().toString());
                    // getSelectedValuesList returns the selected strings in list order, which the
                    // loader maps back to positions.
                    obj.put("Modality", modality_txt.getSelectedValuesList());
                    obj.put("Subject ID", subject_id_txt.getText());
                    obj.put("Subject Species", subject_species_txt.getSelectedItem().toString());
                    obj.put("Subject type", subject_type_txt.getSelectedItem().toString());
                    obj.put("Subject sex", subject_sex_txt.getSelectedItem().toString());
                    // ageValue stays 0 when the spinner value does not parse, which the check
                    // below turns into NaN.
                    float ageValue = 0;

                    try {
                        ageValue = Float.parseFloat(subject_age_txt.getValue().toString());
                    } catch (NumberFormatException nfe) {
                        // empty
                    }

                    // Years are written as the spinner's own string; months are converted to
                    // fractional years. Tracing 18 with In Months selected: 18 / 12 gives "1.5",
                    // which the loader turns back into 18 months.
                    String ageValueString = ageInYears.isSelected() ? subject_age_txt.getValue().toString()
                            : Float.toString(ageValue / 12);

                    // A zero age in either unit is saved as "NaN", matching the form's hint that 0
                    // means not needed; on the next load NaN is shown as text.
                    if (ageValue == 0 || Float.isNaN(ageValue)) {
                        ageValueString = Float.toString(Float.NaN);
                    }

                    obj.put("Subject age", ageValueString);
                    obj.put("Shared with", shared_with_txt.getSelectedValuesList());
                    obj.put("Animal|Ethics approval No.", ethics_no_txt.getText());
                    obj.put("Extra information", info_txt.getText());
                    // The trimmed description is written under the general, DublinCore and
                    // DataCite description keys.
                    obj.put("Experiment Description", experimentDescriptionTextArea.getText());
                    // Creator and contributor come straight from the general card rather than from
                    // the DataCite fields, so these keys are current even when LAST was never
                    // pressed.
                    obj.put("DublinCore-Creator", creator_txt.getText());
                    obj.put("DublinCore-Contributor", contributor_txt.getText());
                    obj.put("DublinCore-Coverage", coverage_txt_dub.getSelectedItem().toString());
                    obj.put("DublinCore-Date", dat);
                    obj.put("DublinCore-Description", experimentDescriptionTextArea.getText());
                    obj.put("DublinCore-Format", format_txt_dub.getText());
                    obj.put("DublinCore-Identifier", p_identifier_dub);
                    obj.put("DublinCore-Language", language_txt_dub.getText());
                    obj.put("DublinCore-Publisher", publisher_txt_dub.getText());
                    obj.put("DublinCore-Relation", relation_txt_dub.getText());
                    obj.put("DublinCore-Rights", rights_txt_dub.getText());
                    obj.put("DublinCore-Source", p_source_dub);
                    obj.put("DublinCore-Subject", subject_txt_dub.getText());
                    obj.put("DublinCore-Title", experiment_title_txt.getText());
                    obj.put("DublinCore-Type", p_type_dub);
                    obj.put("DataCite-Identifier", p_identifier_cite);
                    obj.put("DataCite-identifierType", p_identifier_type_cite);
                    obj.put("DataCite-Title", experiment_title_txt.getText());
                    obj.put("DataCite-titleType", p_title_type_cite);
                    obj.put("DataCite-creatorName", creator_txt.getText());
                    obj.put("DataCite-creatorNameType", p_creator_name_type_cite);
                    obj.put("DataCite-creatorGivenName", creator_res[0]);
                    obj.put("DataCite-creatorFamilyName", creator_res[1]);
                    obj.put("DataCite-creatorNameIdentifier", creator_name_identifier_txt_cite.getText());
                    obj.put("DataCite-creatorNameIdentifierScheme", creator_name_identifier_scheme_txt_cite.getText());
                    obj.put("DataCite-creatorSchemeURI", creator_scheme_uri_txt_cite.getText());
                    obj.put("DataCite-creatorAffiliation", creator_affiliation_txt_cite.getText());
                    obj.put("DataCite-contributorType", contributor_type_txt_cite.getSelectedItem().toString());
                    obj.put("DataCite-contributorName", contributor_txt.getText());
                    obj.put("DataCite-contributorNameType", p_contributor_name_type_cite);
                    obj.put("DataCite-contributorGivenName", contributor_res[0]);
                    obj.put("DataCite-contributorFamilyName", contributor_res[1]);
                    obj.put("DataCite-contributorNameIdentifier", contributor_name_identifier_txt_cite.getText());
                    obj.put("DataCite-contributorNameIdentifierScheme",
                            contributor_name_identifier_scheme_txt_cite.getText());
                    obj.put("DataCite-contributorSchemeURI", contributor_scheme_uri_txt_cite.getText());
                    // Spelled as the loader reads it, so the value round-trips.
                    obj.put("DataCite-contirbutorAffiliation", contributor_affiliation_txt_cite.getText());
                    obj.put("DataCite-Date", dat);
                    obj.put("DataCite-dateType", p_date_type_cite);
                    // The DataCite resource type repeats the modality selection.
                    obj.put("DataCite-ResourceType", modality_txt.getSelectedValuesList());
                    obj.put("DataCite-resourceTypeGeneral", p_resource_type_general_cite);
                    obj.put("DataCite-Publisher", publisher_txt_dub.getText());
                    obj.put("DataCite-PublicationYear", p_publication_year_cite);
                    obj.put("DataCite-Subject", subject_txt_dub.getText());
                    obj.put("DataCite-subjectScheme", subject_scheme_txt_cite.getText());
                    obj.put("DataCite-subjectSchemeURI", subject_scheme_uri_txt_cite.getText());
                    obj.put("DataCite-subjectValueURI", p_subject_value_uri_cite);
                    obj.put("DataCite-Language", language_txt_dub.getText());
                    obj.put("DataCite-alternateIdentifier", p_alternate_identifier_cite);
                    obj.put("DataCite-alternateIdentifierType", p_alternate_identifier_type_cite);
                    obj.put("DataCite-RelatedIdentifier", related_identifier_txt_cite.getText());
                    obj.put("DataCite-relatedIdentifierType", related_identifier_type_txt_cite.getText());
                    obj.put("DataCite-relationType", relation_type_txt_cite.getText());
                    obj.put("DataCite-Size", p_size_cite);
                    obj.put("DataCite-Format", format_txt_dub.getText());
                    obj.put("DataCite-Version", p_version_cite);
                    // Rights and related identifier come from the locked DataCite fields, which
                    // hold the DublinCore text only after LAST has run; before that they hold
                    // whatever was loaded.
                    obj.put("DataCite-Rights", rights_txt_cite.getText());
                    obj.put("DataCite-rightsURI", rights_uri_txt_cite.getText());
                    obj.put("DataCite-rightsIdentifier", p_rights_identifier_cite);
                    obj.put("DataCite-rightsIdentifierScheme", p_rights_identifier_scheme_cite);
                    obj.put("DataCite-rightsSchemeURI", p_rights_scheme_uri_cite);
                    obj.put("DataCite-Description", experimentDescriptionTextArea.getText());
                    obj.put("DataCite-descriptionType", p_description_type_cite);
                    obj.put("DataCite-GeoLocationPlace", coverage_txt_dub.getSelectedItem().toString());
                    obj.put("DataCite-FundingReference", p_funding_reference_cite);
                    obj.put("DataCite-funderName", p_funder_name_cite);
                    obj.put("DataCite-funderIdentifier", p_funder_identifier_cite);
                    obj.put("DataCite-funderIdentifierType", p_funder_identifier_type_cite);

                    // Only the two name lists gate writing; a description problem is shown as a
                    // message, and the file is then written as well.
                    if (errBox(creator_txt) == false && errBox(contributor_txt) == false) {

                        // The description is already trimmed at this point, so these checks see
                        // the same string that went into obj.
                        if (sanitizeExperimentDescription(experimentDescriptionTextArea) != null) {
                            JOptionPane.showMessageDialog(c, sanitizeExperimentDescription(experimentDescriptionTextArea), "",
                                    JOptionPane.WARNING_MESSAGE);
                        }
                        
                        // FileWriter with append false truncates meta.json in the working
                        // directory and the whole object is written anew.
                        try (BufferedWriter writer = new BufferedWriter(
                                    new FileWriter("meta.json", false))) {
                            
                            // Pretty printing produces an indented file; Gson handles the
                            // JSONObject through its Map support.
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            
                            writer.write(gson.toJson(obj));
                            writer.flush();
                            writer.close();
                            JOptionPane.showMessageDialog(c, "Successfully copied data to the meta.json file!", "",
                                    JOptionPane.INFORMATION_MESSAGE);
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(c, "Could not write the meta.json file: " + ex.getMessage(), "",
                                    JOptionPane.ERROR_MESSAGE);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(c, "Could not write the meta.json file: " + ex.getMessage(), "",
                                    JOptionPane.ERROR_MESSAGE);
                        }

                    } else {
                        JOptionPane.showMessageDialog(c, "Please correct the red fields!", "",
                                JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        }

        // One listener instance serves every button; the button's action command picks the branch.
        ControlActionListener cal = new ControlActionListener();

        JButton btndublin = new JButton("(1) DublinCore");
        btndublin.setBackground(new Color(176, 196, 222));
        btndublin.setFont(new Font("Tahoma", Font.BOLD, 14));
        btndublin.setBounds(95, 40, 139, 42);
        southPanel.add(btndublin);

        // The "(1) DublinCore" button moves one card forward, which from the general card where it
        // lives is DublinCore.
        btndublin.setActionCommand(NEXT);
        btndublin.addActionListener(cal);

        JButton btncite = new JButton("(2) DataCite");
        btncite.setBackground(new Color(176, 196, 222));
        btncite.setFont(new Font("Tahoma", Font.BOLD, 14));
        btncite.setBounds(329, 40, 139, 42);
        southPanel.add(btncite);

        // The "(2) DataCite" button issues LAST, which also refreshes the derived DataCite fields
        // before they are seen.
        btncite.setActionCommand(LAST);
        btncite.addActionListener(cal);

        JButton btnsave = new JButton("Save");
        btnsave.setBackground(new Color(176, 196, 222));
        btnsave.setFont(new Font("Tahoma", Font.BOLD, 14));
        btnsave.setBounds(563, 40, 139, 42);
        southPanel.add(btnsave);

        btnsave.setActionCommand(SAVE);
        btnsave.addActionListener(cal);

        JButton btnexit = new JButton("Exit");
        btnexit.setBackground(new Color(176, 196, 222));
        btnexit.setFont(new Font("Tahoma", Font.BOLD, 14));
        btnexit.setBounds(797, 40, 139, 42);
        southPanel.add(btnexit);

        btnexit.setActionCommand(EXIT);
        btnexit.addActionListener(cal);

        JButton btnbackdub = new JButton("Back");
        btnbackdub.setFont(new Font("Tahoma", Font.BOLD, 14));
        btnbackdub.setBounds(121, 551, 120, 40);
        panel_dublin.add(btnbackdub);

        // Back on DublinCore moves one card back, to the general form.
        btnbackdub.setActionCommand(PREVIOUS);
        btnbackdub.addActionListener(cal);

        JButton btnbackcite = new JButton("Back");
        btnbackcite.setFont(new Font("Tahoma", Font.BOLD, 13));
        btnbackcite.setBounds(87, 563, 140, 33);
        panel_cite.add(btnbackcite);

        // Back on DataCite jumps straight to the first card; its listener is attached at the end
        // of the constructor.
        btnbackcite.setActionCommand(FIRST);

        JPanel panel_1 = new JPanel();
        panel_1.setOpaque(false);
        // These bordered panels only draw frames around groups of DataCite fields. Added after the
        // fields, they sit beneath them in the z-order, and setOpaque(false) lets the card's
        // background show through.
        panel_1.setBorder(new MatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
        panel_1.setBounds(20, 66, 387, 462);
        panel_cite.add(panel_1);
        
        JPanel panel_2 = new JPanel();
        panel_2.setBorder(new MatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
        panel_2.setOpaque(false);
        panel_2.setBounds(454, 66, 407, 538);
        panel_cite.add(panel_2);
        
        JPanel panel_3 = new JPanel();
        panel_3.setBorder(new MatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
        panel_3.setOpaque(false);
        panel_3.setBounds(922, 107, 397, 127);
        panel_cite.add(panel_3);
        
        JPanel panel_4 = new JPanel();
        panel_4.setBorder(new MatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
        panel_4.setOpaque(false);
        panel_4.setBounds(922, 319, 397, 127);
        panel_cite.add(panel_4);
        
        JPanel panel_5 = new JPanel();
        panel_5.setBorder(new MatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
        panel_5.setOpaque(false);
        panel_5.setBounds(922, 537, 397, 49);
        panel_cite.add(panel_5);

        btnbackcite.addActionListener(cal);
    }
}
