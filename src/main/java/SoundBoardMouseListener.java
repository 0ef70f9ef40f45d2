/*
 * Runs the sound board's button actions when a release lands inside the pressed button. OK plays a
 * clip or writes an icon depending on its label; Insert and Send both insert the name, and Send
 * also submits; Cancel hides the frame.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SoundBoardMouseListener extends MouseAdapter {
    private SoundBoardFrame dialog;

    SoundBoardMouseListener(SoundBoardFrame dialog) {
        this.dialog = dialog;
    }

    public final void mouseReleased(MouseEvent ev) {
        // The cast holds since only the frame's four buttons get this listener; a release outside
        // the button does nothing.
        Button source = (Button) ev.getSource();
        if (!source.contains(ev.getX(), ev.getY()))
            return;

        if (source == dialog.okButton) {
            if (dialog.okButton.getLabel().equalsIgnoreCase(Messages.get(dialog.app.controller.language, 239)))
                dialog.app.soundPlayer.play(dialog.nameList.getSelectedItem(), true);
            else if (dialog.okButton.getLabel().equalsIgnoreCase(Messages.get(dialog.app.controller.language, 267)))
                dialog.app.navigator.writeFormatted("0", "(" + dialog.nameList.getSelectedItem() + ")");
        } else if (source == dialog.insertButton) {
            dialog.insertName();
        } else if (source == dialog.sendButton) {
            dialog.insertName();
            dialog.app.keyHandler.submit(null);
        } else if (source == dialog.cancelButton) {
            dialog.setVisible(false);
        }
    }
}
