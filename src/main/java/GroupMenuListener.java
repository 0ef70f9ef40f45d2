import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One listener per group menu entry. The index selects the entry in groupNames or groupKeys when
 * the action fires.
 */
final class GroupMenuListener implements ActionListener {
    private GroupChatWindow panel;
    private int index;

    public GroupMenuListener(GroupChatWindow panel, int idx) {
        this.panel = panel;
        this.index = idx;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String command;
        command = event.getActionCommand();

        // The action command is matched case-insensitively against localized labels, so the labels
        // must differ within each language.
        if (command.equalsIgnoreCase(Messages.get(this.panel.client.language, 199))) {
            this.panel.client.dispatchCommand(this.panel.target, "GMESSAGES " + this.panel.groupNames.elementAt(this.index));
        } else if (command.equalsIgnoreCase(Messages.get(this.panel.client.language, 200))) {
            // Replaces the choice and input row with title, text area, post and cancel buttons.
            // GroupPostListener reverses this.
            this.panel.currentGroup = (String) this.panel.groupNames.elementAt(this.index);
            this.panel.remove(this.panel.groupChoice);
            this.panel.remove(this.panel.inputField);

            // One constraints object is mutated between adds. setConstraints takes a copy of its
            // current values, so the order of assignments decides each component's layout.
            this.panel.constraints.gridwidth = GridBagConstraints.REMAINDER;
            this.panel.constraints.fill = GridBagConstraints.BOTH;
            this.panel.titleLabel.setText(Messages.get(this.panel.client.language, 208, this.panel.currentGroup));
            this.panel.layout.setConstraints(this.panel.titleLabel, this.panel.constraints);
            this.panel.add(this.panel.titleLabel);

            this.panel.constraints.weighty = 0.0;
            this.panel.constraints.weightx = 1.0;
            this.panel.layout.setConstraints(this.panel.postArea, this.panel.constraints);
            this.panel.add(this.panel.postArea);

            this.panel.constraints.fill = GridBagConstraints.NONE;
            this.panel.constraints.gridwidth = GridBagConstraints.RELATIVE;
            // anchor 10 is CENTER. gridwidth 0 (REMAINDER) on the cancel button ends the row.
            this.panel.constraints.anchor = GridBagConstraints.CENTER;
            this.panel.constraints.insets = new Insets(10, 10, 10, 10);
            this.panel.layout.setConstraints(this.panel.postButton, this.panel.constraints);
            this.panel.add(this.panel.postButton);

            this.panel.constraints.gridwidth = GridBagConstraints.REMAINDER;
            this.panel.constraints.fill = GridBagConstraints.NONE;
            this.panel.layout.setConstraints(this.panel.cancelButton, this.panel.constraints);
            this.panel.add(this.panel.cancelButton);

            this.panel.validate();
            GroupChatWindow.focusInput(this.panel, this.panel.postArea);
        } else if (command.equalsIgnoreCase(Messages.get(this.panel.client.language, 201))) {
            this.panel.client.dispatchCommand(this.panel.target, "GVOTE " + this.panel.groupNames.elementAt(this.index));
        } else if (command.equalsIgnoreCase(Messages.get(this.panel.client.language, 202))) {
            // FINGER uses groupKeys, not groupNames.
            this.panel.client.dispatchCommand(this.panel.target, "FINGER " + this.panel.groupKeys.elementAt(this.index));
        } else if (command.equalsIgnoreCase(Messages.get(this.panel.client.language, 203))) {
            this.panel.client.dispatchCommand(this.panel.target, "HELP GROUPS overview");
        } else if (command.equalsIgnoreCase(Messages.get(this.panel.client.language, 49))) {
            this.panel.client.dispatchCommand(this.panel.target, "HELP GROUPS join");
        } else if (command.equalsIgnoreCase(Messages.get(this.panel.client.language, 205))) {
            this.panel.client.dispatchCommand(this.panel.target, "HELP GROUPS create");
        } else if (command.equalsIgnoreCase(Messages.get(this.panel.client.language, 206))) {
            this.panel.client.dispatchCommand(this.panel.target, "HELP GROUPS commands");
        }
    }
}
