/*
 * Ends the group post editor that GroupMenuListener opens, removing its four components and
 * putting the group choice and input field back with reset constraints. Before that, the post
 * button sends the trimmed text as GPOST for currentGroup, which is set when the editor opens, and
 * then clears the area.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles the post and cancel buttons of the group post view. Both switch the window back to the
 * group choice and input field row.
 */
final class GroupPostListener extends MouseAdapter {
    private GroupChatWindow window;

    GroupPostListener(GroupChatWindow window) {
        super();
        this.window = window;
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        Button source = (Button) event.getSource();
        // contains takes the release point in button coordinates, so a release after dragging off
        // the button is ignored.
        if (source.contains(event.getX(), event.getY())) {
            // Cancel does not clear the area, so the typed text remains for the next time the view
            // opens.
            if (source == this.window.cancelButton) {
                this.window.remove(this.window.postButton);
                this.window.remove(this.window.cancelButton);
                this.window.remove(this.window.postArea);
                this.window.remove(this.window.titleLabel);

                // Weights, fill and the 10-pixel insets must be reset because the shared
                // constraints object still holds the editor's values, and GridBagLayout copies
                // whatever it holds at each setConstraints.
                this.window.constraints.gridwidth = GridBagConstraints.RELATIVE;
                this.window.constraints.weighty = 0.0;
                this.window.constraints.weightx = 0.0;
                this.window.constraints.fill = GridBagConstraints.BOTH;
                this.window.constraints.insets = new Insets(0, 0, 0, 0);

                this.window.layout.setConstraints(this.window.groupChoice, this.window.constraints);
                this.window.add(this.window.groupChoice);
                this.window.layout.setConstraints(this.window.inputField, this.window.constraints);
                this.window.add(this.window.inputField);
                this.window.validate();

                GroupChatWindow.focusInput(this.window, this.window.inputField);
            } else if (source == this.window.postButton) {
                String postText;
                postText = this.window.postArea.getText().trim();

                // Empty or whitespace-only text sends nothing but still closes the editor.
                if (postText.length() != 0) {
                    this.window.client.dispatchCommand(this.window.target, "GPOST " + this.window.currentGroup + " " + postText);
                }

                this.window.postArea.setText("");

                this.window.remove(this.window.postButton);
                this.window.remove(this.window.cancelButton);
                this.window.remove(this.window.postArea);
                this.window.remove(this.window.titleLabel);

                this.window.constraints.gridwidth = GridBagConstraints.RELATIVE;
                this.window.constraints.weighty = 0.0;
                this.window.constraints.weightx = 0.0;
                this.window.constraints.fill = GridBagConstraints.BOTH;
                this.window.constraints.insets = new Insets(0, 0, 0, 0);

                this.window.layout.setConstraints(this.window.groupChoice, this.window.constraints);
                this.window.add(this.window.groupChoice);
                this.window.layout.setConstraints(this.window.inputField, this.window.constraints);
                this.window.add(this.window.inputField);
                this.window.validate();

                GroupChatWindow.focusInput(this.window, this.window.inputField);
            }
        }
    }
}
