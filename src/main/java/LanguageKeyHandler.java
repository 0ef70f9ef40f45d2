/*
 * Handles Enter on the language dialog's boxes and button: it maps the selected box to a language
 * code, hides the dialog and passes the code to the app.
 */
import java.awt.Checkbox;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class LanguageKeyHandler extends KeyAdapter {
    private LanguageDialog dialog;

    LanguageKeyHandler(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyPressed(KeyEvent event) {
        // All keys but Enter are ignored.
        switch(event.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                Checkbox selected = this.dialog.languageGroup.getSelectedCheckbox();
                // The value stays -1 when no box is selected, so Enter then does nothing; the
                // codes are 0, 1, 2, 3, 5 and 6, never 4, and must match the mouse handler.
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
