/*
 * Handles a click released on the language dialog's OK button, applying the same box-to-code
 * mapping as the Enter key: the dialog is hidden and the code passed to the app.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LanguageMouseHandler extends MouseAdapter {
    private LanguageDialog dialog;

    LanguageMouseHandler(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    public final void mouseReleased(MouseEvent event) {
        Button source = (Button)event.getSource();
        // The button must still contain the pointer, so a press dragged off it is ignored; with no
        // box selected the click leaves the dialog open.
        if (source.contains(event.getX(), event.getY()) && source == this.dialog.okButton) {
            Checkbox selected = this.dialog.languageGroup.getSelectedCheckbox();
            int language = -1;
            if (selected == this.dialog.usBox) {
                language = 0;
            } else if (selected == this.dialog.ukBox) {
                language = 1;
            } else if (selected == this.dialog.frenchBox) {
                language = 2;
            } else if (selected == this.dialog.romanaBox) {
                language = 3;
            } else if (selected == this.dialog.italianBox) {
                language = 5;
            } else if (selected == this.dialog.dutchBox) {
                language = 6;
            }

            if (language != -1) {
                this.dialog.setVisible(false);
                this.dialog.app.selectLanguage(language);
            }
        }

    }
}
