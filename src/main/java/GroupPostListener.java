import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles the post and cancel buttons of the group post view. Both switch the panel back to the
 * group choice and input field row.
 */
final class GroupPostListener extends MouseAdapter {
    private GroupChatWindow panel;

    GroupPostListener(GroupChatWindow panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        Button source = (Button) event.getSource();
        // Only a release inside the button acts, so dragging off before release cancels the click.
        if (source.contains(event.getX(), event.getY())) {
            // Cancel does not clear the area, so the typed text remains for the next time the view
            // opens.
            if (source == this.panel.cancelButton) {
                this.panel.remove(this.panel.postButton);
                this.panel.remove(this.panel.cancelButton);
                this.panel.remove(this.panel.postArea);
                this.panel.remove(this.panel.titleLabel);

                // gridwidth -1 is RELATIVE and fill 1 is BOTH. The choice and input field share
                // these values.
                this.panel.constraints.gridwidth = GridBagConstraints.RELATIVE;
                this.panel.constraints.weighty = 0.0;
                this.panel.constraints.weightx = 0.0;
                this.panel.constraints.fill = GridBagConstraints.BOTH;
                this.panel.constraints.insets = new Insets(0, 0, 0, 0);

                this.panel.layout.setConstraints(this.panel.groupChoice, this.panel.constraints);
                this.panel.add(this.panel.groupChoice);
                this.panel.layout.setConstraints(this.panel.inputField, this.panel.constraints);
                this.panel.add(this.panel.inputField);
                this.panel.validate();

                GroupChatWindow.focusInput(this.panel, this.panel.inputField);
            } else if (source == this.panel.postButton) {
                String postText;
                postText = this.panel.postArea.getText().trim();

                // Blank text is not posted, but the area is cleared either way.
                if (postText.length() != 0) {
                    this.panel.client.dispatchCommand(this.panel.target, "GPOST " + this.panel.currentGroup + " " + postText);
                }

                this.panel.postArea.setText("");

                this.panel.remove(this.panel.postButton);
                this.panel.remove(this.panel.cancelButton);
                this.panel.remove(this.panel.postArea);
                this.panel.remove(this.panel.titleLabel);

                this.panel.constraints.gridwidth = GridBagConstraints.RELATIVE;
                this.panel.constraints.weighty = 0.0;
                this.panel.constraints.weightx = 0.0;
                this.panel.constraints.fill = GridBagConstraints.BOTH;
                this.panel.constraints.insets = new Insets(0, 0, 0, 0);

                this.panel.layout.setConstraints(this.panel.groupChoice, this.panel.constraints);
                this.panel.add(this.panel.groupChoice);
                this.panel.layout.setConstraints(this.panel.inputField, this.panel.constraints);
                this.panel.add(this.panel.inputField);
                this.panel.validate();

                GroupChatWindow.focusInput(this.panel, this.panel.inputField);
            }
        }
    }
}
