import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard actions for the sound board. Escape hides it; Enter runs the action of the focused
 * control.
 */
final class SoundBoardKeyListener extends KeyAdapter {
    private SoundBoardFrame dialog;

    SoundBoardKeyListener(SoundBoardFrame dialog) {
        this.dialog = dialog;
    }

    public final void keyPressed(KeyEvent ev) {
        Object source = ev.getSource();

        switch (ev.getKeyCode()) {
        case KeyEvent.VK_ESCAPE:
            dialog.setVisible(false);
            break;

        case KeyEvent.VK_ENTER:
            if (source == dialog.okButton) {
                // The OK label shows the current set: a clip set plays the name through
                // app.soundPlayer, the icon set writes it wrapped in round brackets to output "0".
                if (dialog.okButton.getLabel().equalsIgnoreCase(Messages.get(dialog.app.controller.language, 239)))
                    dialog.app.soundPlayer.play(dialog.nameList.getSelectedItem(), true);
                else if (dialog.okButton.getLabel().equalsIgnoreCase(Messages.get(dialog.app.controller.language, 267)))
                    dialog.app.navigator.writeFormatted("0", "(" + dialog.nameList.getSelectedItem() + ")");
            } else if (source == dialog.insertButton || source == dialog.nameList) {
                // Enter on the list inserts the name, just as a double-click does through
                // actionPerformed.
                dialog.insertName();
            } else if (source == dialog.sendButton) {
                dialog.insertName();
                // Send inserts the name, then passes a null event to keyHandler.
                dialog.app.keyHandler.submit(null);
            } else if (source == dialog.cancelButton) {
                dialog.setVisible(false);
            }
        }
    }
}
