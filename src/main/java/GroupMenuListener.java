/*
 * Serves one entry of a group's popup menu, with index choosing the group in the window's
 * groupNames and groupKeys vectors. actionPerformed matches the clicked item's label, ignoring
 * case, against localized strings from Messages and sends the matching server command. For the
 * post item it instead rebuilds the window into a post editor. GroupPostListener tears that editor
 * down and relies on the currentGroup set here.
 */
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupMenuListener implements ActionListener {
    private GroupChatWindow window;
    private int index;

    public GroupMenuListener(GroupChatWindow window, int idx) {
        this.window = window;
        this.index = idx;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String command;
        command = event.getActionCommand();

        // The message and vote commands use the entry in groupNames, while the finger lookup below
        // uses groupKeys at the same index.
        if (command.equalsIgnoreCase(Messages.get(this.window.client.language, 199))) {
            this.window.client.dispatchCommand(this.window.target, "GMESSAGES " + this.window.groupNames.elementAt(this.index));
        } else if (command.equalsIgnoreCase(Messages.get(this.window.client.language, 200))) {
            // Replaces the choice and input row with title, text area, post and cancel buttons.
            // GroupPostListener reverses this.
            this.window.currentGroup = (String) this.window.groupNames.elementAt(this.index);
            this.window.remove(this.window.groupChoice);
            this.window.remove(this.window.inputField);

            // Every component here shares one constraints object. GridBagLayout.setConstraints
            // stores a copy, so each component keeps the values in force at its own call, and the
            // order of the edits below decides the layout.
            this.window.constraints.gridwidth = GridBagConstraints.REMAINDER;
            this.window.constraints.fill = GridBagConstraints.BOTH;
            this.window.titleLabel.setText(Messages.get(this.window.client.language, 208, this.window.currentGroup));
            this.window.layout.setConstraints(this.window.titleLabel, this.window.constraints);
            this.window.add(this.window.titleLabel);

            // With weighty 0 and weightx 1 the post area takes extra width but no extra height.
            this.window.constraints.weighty = 0.0;
            this.window.constraints.weightx = 1.0;
            this.window.layout.setConstraints(this.window.postArea, this.window.constraints);
            this.window.add(this.window.postArea);

            this.window.constraints.fill = GridBagConstraints.NONE;
            this.window.constraints.gridwidth = GridBagConstraints.RELATIVE;
            // anchor 10 is CENTER. gridwidth 0 (REMAINDER) on the cancel button ends the row.
            this.window.constraints.anchor = GridBagConstraints.CENTER;
            // These insets stay in the shared constraints until GroupPostListener sets them back
            // to zero.
            this.window.constraints.insets = new Insets(10, 10, 10, 10);
            this.window.layout.setConstraints(this.window.postButton, this.window.constraints);
            this.window.add(this.window.postButton);

            this.window.constraints.gridwidth = GridBagConstraints.REMAINDER;
            this.window.constraints.fill = GridBagConstraints.NONE;
            this.window.layout.setConstraints(this.window.cancelButton, this.window.constraints);
            this.window.add(this.window.cancelButton);

            // validate lays the container out again after the removes and adds; without it the
            // change may not appear until something else triggers a layout.
            this.window.validate();
            GroupChatWindow.focusInput(this.window, this.window.postArea);
        } else if (command.equalsIgnoreCase(Messages.get(this.window.client.language, 201))) {
            this.window.client.dispatchCommand(this.window.target, "GVOTE " + this.window.groupNames.elementAt(this.index));
        } else if (command.equalsIgnoreCase(Messages.get(this.window.client.language, 202))) {
            this.window.client.dispatchCommand(this.window.target, "FINGER " + this.window.groupKeys.elementAt(this.index));
        } else if (command.equalsIgnoreCase(Messages.get(this.window.client.language, 203))) {
            this.window.client.dispatchCommand(this.window.target, "HELP GROUPS overview");
        } else if (command.equalsIgnoreCase(Messages.get(this.window.client.language, 49))) {
            this.window.client.dispatchCommand(this.window.target, "HELP GROUPS join");
        } else if (command.equalsIgnoreCase(Messages.get(this.window.client.language, 205))) {
            this.window.client.dispatchCommand(this.window.target, "HELP GROUPS create");
        } else if (command.equalsIgnoreCase(Messages.get(this.window.client.language, 206))) {
            this.window.client.dispatchCommand(this.window.target, "HELP GROUPS commands");
        }
    }
}
