/*
 * Refreshes the dialog's name list and OK label whenever any set checkbox changes state.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SoundBoardItemListener implements ItemListener {
    private SoundBoardFrame dialog;

    SoundBoardItemListener(SoundBoardFrame dialog) {
        this.dialog = dialog;
    }

    public final void itemStateChanged(ItemEvent ev) {
        dialog.refreshNameList();
    }
}
