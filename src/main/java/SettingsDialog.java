/*
 * Settings window holding a rating range, two refuse checkboxes, a minutes and seconds time, a
 * challenge choice, a dictionary choice and a rated checkbox, laid out by hand on a frame 420
 * pixels wide inside its insets. The constructor builds and wires the controls: every edit goes
 * through a small listener that enables applyButton, and the challenge and dictionary choices also
 * refresh their description labels. loadSettings fills the controls and records the values they
 * started from. applySettings compares the controls against those records and sends one command
 * through client.dispatchCommand for each setting that changed, then updates the record. Closing
 * the window only hides it, so the same instance serves the next loadSettings.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The three buttons and client have package access because the listener classes read them
 * directly.
 */
public final class SettingsDialog extends Frame implements Themed, WindowListener
{

  // buttons
  Button okButton, cancelButton, applyButton;

  // text fields
  private TextField minRatingField, maxRatingField, minutesField, secondsField;

  // checkbox
  private Checkbox refuseUnratedCheckbox, refuseNoescapeCheckbox, ratedCheckbox;

  // dropdown boxes
  private Choice dictionaryChoice, challengeChoice;
  
  // labels
  private Label fromLabel, toLabel, ratingLabel, minutesLabel, secondsLabel, dictionaryDescription,
                challengeLabel;

  // formula
  private Formula formula;

  // initial time
  private int initialMinutes, initialSeconds;

  // dictionary
  private int dictionaryIndex;

  // is rating enabled?
  private int ratedState;

  // challenge
  private int challengeIndex;

  // parent
  Client client;

  public SettingsDialog(Client host)
    {
      // The title is message 23; the Formula made here is replaced by the one passed to
      // loadSettings.
      super(Messages.get(host.language, 23));
      formula = new Formula();
      // create the listeners
      DialogButtonListener bml = new DialogButtonListener(this);
      // kl is shared by every text field, choice and button for Enter and Escape. With the null
      // layout below, addNotify creates the peer first, so getInsets returns the real frame
      // borders used in every position.
      DialogKeyListener kl = new DialogKeyListener(this);
      // store the parent
      this.client = host;
      // create the layout manager
      setLayout(null);
      // force the creation of a peer
      addNotify();
      // get the size of the insets
      Insets i = getInsets();
      // create the labels
      add(ratingLabel = new Label(Messages.get(host.language, 230)));
      // All label texts come from Messages in the client's language.
      add(fromLabel = new Label(Messages.get(host.language, 231)));
      add(toLabel = new Label(Messages.get(host.language, 232)));
      add(minutesLabel = new Label(Messages.get(host.language, 213)));
      add(secondsLabel = new Label(Messages.get(host.language, 214)));
      add(dictionaryDescription = new Label(Messages.get(host.language, 216)));
      // challengeLabel starts as message 217 alone; updateChallengeLabel later appends the
      // selected mode's text.
      add(challengeLabel = new Label(Messages.get(host.language, 217)));
      // create the text fields
      add(minRatingField = new TextField());
      // Each text field gets two key listeners: kl for Enter and Escape, and a KeyEnabler that
      // enables Apply on any key.
      minRatingField.addKeyListener(kl);
      minRatingField.addKeyListener(new KeyEnabler(this));
      add(maxRatingField = new TextField());
      maxRatingField.addKeyListener(kl);
      maxRatingField.addKeyListener(new KeyEnabler(this));
      // checkbox
      add(refuseUnratedCheckbox = new Checkbox(Messages.get(host.language, 233)));
      // The checkboxes only enable Apply; their state is read when applySettings builds the
      // formula text.
      refuseUnratedCheckbox.addItemListener(new ApplyEnabler(this));
      add(refuseNoescapeCheckbox = new Checkbox(Messages.get(host.language, 234)));
      refuseNoescapeCheckbox.addItemListener(new ApplyEnabler(this));
      // create the default text fields
      add(minutesField = new TextField());
      minutesField.addKeyListener(kl);
      minutesField.addKeyListener(new KeyEnabler(this));
      add(secondsField = new TextField());
      secondsField.addKeyListener(kl);
      secondsField.addKeyListener(new KeyEnabler(this));
      // challenge dropdown box
      add(challengeChoice = new Choice());
      // Four fixed modes; their indexes must match the cases in updateChallengeLabel and the order
      // of CHALLENGE_NAMES, which applySettings compares them with.
      challengeChoice.addItem("SINGLE");
      challengeChoice.addItem("DOUBLE");
      challengeChoice.addItem("5-POINTS");
      challengeChoice.addItem("VOID");
      challengeChoice.addKeyListener(kl);
      // Both item listeners fire on a change; each enables Apply, and the second also rewrites the
      // label.
      challengeChoice.addItemListener(new ApplyEnabler(this));
      challengeChoice.addItemListener(new ChallengeListener(this));
      // dictionary dropdown box
      add(dictionaryChoice = new Choice());
      // Items are added until DICTIONARY_CODES holds -1, each taking the name at the same index,
      // so a choice index is also the DICTIONARY_NAMES index that applySettings uses.
      for(int j=0;DICTIONARY_CODES[j]!=-1;j++)
        dictionaryChoice.addItem(DICTIONARY_NAMES[j]);
      dictionaryChoice.addKeyListener(kl);
      dictionaryChoice.addItemListener(new ApplyEnabler(this));
      // The description label follows the selection through this listener.
      dictionaryChoice.addItemListener(new DictionaryListener(this));
      // rated choice
      add(ratedCheckbox = new Checkbox(Messages.get(host.language, 218)));
      // The rated box is compared with ratedState in applySettings and sends SET RATED when it
      // differs.
      ratedCheckbox.addItemListener(new ApplyEnabler(this));
      // create the buttons
      add(okButton = new Button(Messages.get(host.language, 229)));
      // Buttons react to mouse clicks through bml and to Enter or Escape through kl.
      okButton.addMouseListener(bml);
      okButton.addKeyListener(kl);
      // Two spaces on each side widen the cancel button, whose preferred size then sets the width
      // and height of every button and field.
      add(cancelButton = new Button("  "+Messages.get(host.language, 172)+"  "));
      cancelButton.addMouseListener(bml);
      cancelButton.addKeyListener(kl);
      add(applyButton = new Button(Messages.get(host.language, 219)));
      applyButton.addMouseListener(bml);
      applyButton.addKeyListener(kl);
      // set the location
      int buttonHeight = cancelButton.getPreferredSize().height;
      // All buttons and text fields take the cancel button's preferred size, so they line up in one
      // column.
      int buttonWidth = cancelButton.getPreferredSize().width; // make the same as the cancel button
      // position buttons
      okButton.setBounds(420 - buttonWidth - 6 - i.right,
                         i.top + 6,
                         buttonWidth,
                         buttonHeight);
      // The buttons form a right-hand column at x = 420 minus the button width, 6 pixels and the
      // right inset, stacked with 6-pixel gaps.
      cancelButton.setBounds(420 - buttonWidth - 6 - i.right,
                           i.top + 6 + buttonHeight + 6,
                           buttonWidth,
                           buttonHeight);                        
      applyButton.setBounds(420 - buttonWidth - 6 - i.right,
                           i.top + 6 + 2*buttonHeight + 12,
                           buttonWidth,
                           buttonHeight);                        
      // position the text fields
      ratingLabel.setBounds(i.left + 6,
                            i.top + 6,
                            ratingLabel.getPreferredSize().width,
                            buttonHeight);
      // Left column rows follow one pattern, y = i.top + 6 + row * buttonHeight + a group gap: 0
      // for rows 0 and 1, 6 for row 2, 12 for rows 3 and 4, then 24, 30, 36 and 42 for rows 5 to
      // 8.
      minRatingField.setBounds(i.left + 6,
                              i.top + 6 + buttonHeight,
                              buttonWidth,
                              buttonHeight);                        
      // The rating field labels sit one field width plus 6 pixels to the right of their fields.
      fromLabel.setBounds(i.left + 6 + buttonWidth + 6,
                           i.top + 6 + buttonHeight,
                           fromLabel.getPreferredSize().width,
                           buttonHeight);                        
      maxRatingField.setBounds(i.left + 6,
                               i.top + 6 + 2*buttonHeight + 6,
                               buttonWidth,
                               buttonHeight);                        
      toLabel.setBounds(i.left + 6 + buttonWidth + 6,
                           i.top + 6 + 2*buttonHeight + 6,
                           toLabel.getPreferredSize().width,
                           buttonHeight);                        
      // checkboxes
      refuseUnratedCheckbox.setBounds(i.left + 6,
                             i.top + 6 + 3*buttonHeight + 12,
                             refuseUnratedCheckbox.getPreferredSize().width,
                             buttonHeight);                        
      // The refuse-noescape box is row 4, directly under refuse-unrated, with no extra gap.
      refuseNoescapeCheckbox.setBounds(i.left + 6,
                                i.top + 6 + 4*buttonHeight + 12,
                                refuseNoescapeCheckbox.getPreferredSize().width,
                                buttonHeight);
      // seconds / minutes                          
      int fieldWidth = cancelButton.getPreferredSize().width;
      // fieldWidth is the cancel button width again, so the time fields line up with the rating
      // fields.
      minutesField.setBounds(i.left + 6,
                             i.top + 6 + 5*buttonHeight + 24,
                             fieldWidth,
                             buttonHeight);                        
      minutesLabel.setBounds(i.left + 6 + fieldWidth + 6,
                            i.top + 6 + 5*buttonHeight + 24,
                            minutesLabel.getPreferredSize().width,
                            buttonHeight);                        
      secondsField.setBounds(i.left + 6,
                             i.top + 6 + 6*buttonHeight + 30,
                             fieldWidth,
                             buttonHeight);                        
      secondsLabel.setBounds(i.left + 6 + fieldWidth + 6,
                           i.top + 6 + 6*buttonHeight + 30,
                           secondsLabel.getPreferredSize().width,
                           buttonHeight);                        
      // challenge label
      challengeChoice.setBounds(i.left + 6,
                                i.top + 6 + 7*buttonHeight + 36,
                                challengeChoice.getPreferredSize().width,
                                buttonHeight);
      // The challenge label starts at the choice's right edge, at a fixed 15-pixel height until
      // updateChallengeLabel resizes it.
      challengeLabel.setBounds(i.left + 6+ challengeChoice.getPreferredSize().width,
                               i.top + 6 + 7*buttonHeight + 36,
                               challengeLabel.getPreferredSize().width,
                               15); // one line only
      // set the position of the dropdown box
      dictionaryChoice.setBounds(i.left + 6,
                                 i.top + 6 + 8*buttonHeight + 42,
                                 dictionaryChoice.getPreferredSize().width,
                                 buttonHeight);
      // The description starts 6 pixels right of the dictionary choice, on row 8.
      dictionaryDescription.setBounds(i.left + 6 + dictionaryChoice.getPreferredSize().width + 6,
                                      i.top + 6 + 8*buttonHeight + 42,
                                      dictionaryDescription.getPreferredSize().width,
                                      buttonHeight);
      // position the rated check box
      int ratedWidth = ratedCheckbox.getPreferredSize().width;
      // The rated checkbox is right-aligned on the dictionary row, at 420 minus its width and the
      // right inset. The frame height that follows is 54 + 9 rows: row 8 ends at 48 + 9 *
      // buttonHeight, plus a 6-pixel bottom margin.
      ratedCheckbox.setBounds(420 - ratedWidth - i.right,
                              i.top + 6 + 8*buttonHeight + 42,
                              ratedWidth,
                              buttonHeight);
      // set the size (width fixed at 420)
      setSize(i.left + i.right + 420, i.top + i.bottom + 54 + 9*buttonHeight);
      // add window listener
      addWindowListener(this);
      // set resizable to off
      setResizable(false);
      // set labels to the dialog color
      fromLabel.setBackground(Color.lightGray);
      // Labels and checkboxes get the same light gray that is set on the frame last.
      toLabel.setBackground(Color.lightGray);
      refuseUnratedCheckbox.setBackground(Color.lightGray);
      refuseNoescapeCheckbox.setBackground(Color.lightGray);
      ratingLabel.setBackground(Color.lightGray);
      minutesLabel.setBackground(Color.lightGray);
      secondsLabel.setBackground(Color.lightGray);
      dictionaryDescription.setBackground(Color.lightGray);
      challengeLabel.setBackground(Color.lightGray);
      ratedCheckbox.setBackground(Color.lightGray);
      setBackground(Color.lightGray);
      // set the description format
      updateDictionaryDescription();
      // Both labels are filled for the default selections, index 0, before any settings are
      // loaded.
      updateChallengeLabel();
      // set the apply button to disabled
      applyButton.setEnabled(false);
      // set the focus
      minRatingField.requestFocusInWindow();
    }

// load the formula and the other settings
  public final void loadSettings(Formula formula, int minutes, int seconds, int dictionary, int rated, int challenge)
    {
      // store the formula
      this.formula = formula;
      // The rating bounds are shown as plain numbers. The refuse-unrated box is checked unless
      // acceptUnrated is 1, so it is the inverse of that flag; the refuse-noescape box is checked
      // only when refuseNoescape is 1.
      minRatingField.setText(""+this.formula.minRating);
      maxRatingField.setText(""+this.formula.maxRating);
      // first flag
      if(this.formula.acceptUnrated==1)
        refuseUnratedCheckbox.setState(false);
      else
        refuseUnratedCheckbox.setState(true);
      // second flag
      if(this.formula.refuseNoescape==1)
        refuseNoescapeCheckbox.setState(true);
      else
        refuseNoescapeCheckbox.setState(false);
      // time
      secondsField.setText(new Integer(seconds).toString());
      // The time fields show the given values as decimal text.
      minutesField.setText(new Integer(minutes).toString());
      // dictionary
      dictionaryChoice.select(dictionary);
      // rated / unrated
      if(rated==0)
        {
          // Any nonzero rated value counts as rated and is stored as 1, so ratedState is always 0
          // or 1 when applySettings compares it.
          ratedCheckbox.setState(false);
          ratedState = 0;
        }
      else
        {
          ratedCheckbox.setState(true);
          ratedState = 1;
        }
      // challenge
      challengeChoice.select(challenge);
      // These records are the baseline for applySettings; an out-of-range index passed to
      // Choice.select throws before they are stored.
      initialMinutes = minutes;
      initialSeconds = seconds;
      dictionaryIndex = dictionary;
      challengeIndex = challenge;
      // set the description format
      updateDictionaryDescription();
      // The labels are refreshed for the loaded selections; Apply is then disabled again and focus
      // returns to the minimum rating field.
      updateChallengeLabel();
      // set the apply button to disabled
      applyButton.setEnabled(false);
      // set the focus
      minRatingField.requestFocusInWindow();
    }

  // applySettings()
  final void applySettings()
    {
      // Commands go out in a fixed order: dictionary, challenge, time, rated, then formula. Each
      // is sent only if its setting differs from the recorded value, and that record is then
      // updated.
      boolean unchanged;
      // dictionary change ?
      if(!dictionaryChoice.getSelectedItem().equalsIgnoreCase(DICTIONARY_NAMES[dictionaryIndex]))
        {
          // A change is detected by comparing names case-insensitively against DICTIONARY_NAMES at
          // the recorded index; the command carries the selected name.
          client.dispatchCommand("0",
                        "SET DICTIONARY "+dictionaryChoice.getSelectedItem());
          dictionaryIndex = dictionaryChoice.getSelectedIndex();
        }
      // challenge change ?
      if(!challengeChoice.getSelectedItem().equalsIgnoreCase(CHALLENGE_NAMES[challengeIndex]))
        {
          // Same check for the challenge, against CHALLENGE_NAMES at the recorded index.
          client.dispatchCommand("0",
                        "SET CHALLENGE "+challengeChoice.getSelectedItem());
          challengeIndex = challengeChoice.getSelectedIndex();
        }
      // time change ?
      int checkMinutes = 0;
      int checkSeconds = 0;
      // rated ?
      int currentRatedState = 0;
      // update those
      try
        {
          // Parsing stops at the first bad field and the rest stays 0, e.g. minutes 5 with seconds
          // x compares as 5 and 0; the command below still carries the raw field text.
          checkMinutes = new Integer(minutesField.getText()).intValue();
          checkSeconds = new Integer(secondsField.getText()).intValue();
        }
      catch(Exception e) { }
      // A checked box counts as 1 and an unchecked one as 0, matching how loadSettings stored
      // ratedState.
      if(ratedCheckbox.getState())
        currentRatedState = 1;
      // has the state changed?
      if((initialMinutes!=checkMinutes)||(initialSeconds!=checkSeconds))
        {
          // Either value differing from the record sends the text of both fields, e.g. SET TIME 5
          // 30.
          client.dispatchCommand("0",
                        "SET TIME "+minutesField.getText()+" "+secondsField.getText());
          initialMinutes = checkMinutes;
          initialSeconds = checkSeconds;
        }
      // rating ?
      if(currentRatedState!=ratedState)
        {
          String message;
          // The checkbox state is sent as ON or OFF.
          if(currentRatedState==0) message = "OFF";
          else message = "ON";
          client.dispatchCommand("0",
                        "SET RATED "+message);
          ratedState = currentRatedState;
        }
      // build the new formula
      String formulaString = minRatingField.getText()+
                             " "+
                             maxRatingField.getText()+
                             " ";
      // The formula text is min, max, then OFF when unrated players are refused and ON otherwise,
      // then the current ratedOnly word from OptionCodes.onOffName, then ON when noescape is
      // refused.
      if(refuseUnratedCheckbox.getState()) formulaString = formulaString + "OFF";
      else formulaString = formulaString + "ON";
      // add the other bits
      formulaString = formulaString + 
                      " "+
                      OptionCodes.onOffName(formula.ratedOnly)+
                      " ";
      // With min 1200, max 1800 and both boxes unchecked, the text reads 1200 1800 ON, the
      // ratedOnly word, then OFF.
      if(refuseNoescapeCheckbox.getState()) formulaString = formulaString + "ON";
      else formulaString = formulaString + "OFF";
      // construct the new formula from parts
      Formula newFormula = new Formula();
      // The text is parsed back into a Formula so each field can be compared with the current one.
      // Speed is not in the text and is copied over, so it never counts as a change.
      newFormula.parse(formulaString);
      // keep the last value of the current formula
      newFormula.speed = formula.speed;
      // compare
      unchanged = (newFormula.minRating == formula.minRating)&&
                (newFormula.maxRating == formula.maxRating)&&
                (newFormula.acceptUnrated == formula.acceptUnrated)&&
                (newFormula.ratedOnly == formula.ratedOnly)&&
                (newFormula.refuseNoescape == formula.refuseNoescape)&&
                (newFormula.speed == formula.speed);
      // set the server
      if(!unchanged)
        {
          // A formula is sent only when it differs, and it then becomes the current formula for
          // the next comparison.
          client.dispatchCommand("0", "SET FORMULA "+formulaString);
          formula = newFormula;
        }
    }

  // applyAndSeek() applies the changes and seeks, as Enter does in DialogKeyListener
  static void applyAndSeek(SettingsDialog dialog)
    {
      // The same sequence as Enter on any control except the cancel button: apply the edits, then
      // send SEEK.
      dialog.applySettings();
      dialog.client.dispatchCommand("0", "SEEK");
    }

  // closeDialog() only hides the window, as closing it does
  static void closeDialog(SettingsDialog dialog)
    {
      // Hiding keeps the controls and the recorded values for the next time the window is shown.
      dialog.setVisible(false);
    }

  // hide the window whenever it is closed
  public final void windowActivated(WindowEvent evt)
    {
      // put the cursor in the left formula box
      minRatingField.requestFocusInWindow();
    }
  /**
   * Both a close and a close request only hide the frame, so the instance stays usable.
   */
  public final void windowClosed(WindowEvent evt)
    {
      setVisible(false);
    }
  public final void windowDeactivated(WindowEvent evt)
    {
    }
  /**
   * Opening, activating and de-iconifying the window each put focus back in the minimum rating
   * field.
   */
  public final void windowDeiconified(WindowEvent evt)
    {
      // put the cursor in the left formula box
      minRatingField.requestFocusInWindow();
    }
  public final void windowIconified(WindowEvent evt)
    {
    }
  public final void windowOpened(WindowEvent evt)
    {
      // put the cursor in the left formula box
      minRatingField.requestFocusInWindow();
    }
  public final void windowClosing(WindowEvent evt)
    {
      setVisible(false);
    }

  // update the dictionary description
  final void updateDictionaryDescription()
    {
      // Index 0 to 6 picks a message, but not in id order (2 uses 223, 3 uses 222, 5 uses 226, 6
      // uses 225); any other index leaves the text as it was.
      switch(dictionaryChoice.getSelectedIndex())
        {
          case 0:
            dictionaryDescription.setText(Messages.get(client.language, 220));
            break;
          case 1:
            dictionaryDescription.setText(Messages.get(client.language, 221));
            break;
          case 2:
            dictionaryDescription.setText(Messages.get(client.language, 223));
            break;
          case 3:
            dictionaryDescription.setText(Messages.get(client.language, 222));
            break;
          case 4:
            dictionaryDescription.setText(Messages.get(client.language, 224));
            break;
          case 5:
            dictionaryDescription.setText(Messages.get(client.language, 226));
            break;
          case 6:
            dictionaryDescription.setText(Messages.get(client.language, 225));
            break;
        }
      // With the null layout no layout manager resizes the label, so it is set to its new
      // preferred size here.
      dictionaryDescription.setSize(dictionaryDescription.getPreferredSize());        
    }

  // update challenge label
  final void updateChallengeLabel()
    {
      // Index 0 to 3 matches SINGLE, DOUBLE, 5-POINTS and VOID; each case appends its own message
      // to message 217 after a space.
      switch(challengeChoice.getSelectedIndex())
        {
          case 0:
            challengeLabel.setText(Messages.get(client.language, 217)+" "+Messages.get(client.language, 227));
            break;
          case 1:
            challengeLabel.setText(Messages.get(client.language, 217)+" "+Messages.get(client.language, 228));
            break;
          case 2:
            challengeLabel.setText(Messages.get(client.language, 217)+" "+Messages.get(client.language, 288));
            break;
          case 3:
            challengeLabel.setText(Messages.get(client.language, 217)+" "+Messages.get(client.language, 289));
            break;
        }
      // This replaces the fixed 15-pixel height set in the constructor with the text's preferred
      // size.
      challengeLabel.setSize(challengeLabel.getPreferredSize());        
    }  

}
