import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selects a tab from the choice's item label. The match ignores case against the localized check
 * item labels, and an unmatched item does nothing.
 */
final class ChoiceItemListener implements ItemListener {
    private GameBoardPanel session;

    ChoiceItemListener(GameBoardPanel session) {
        this.session = session;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        String item;

        item = (String) e.getItem();
        if (item.equalsIgnoreCase(session.leftTabItem.getLabel())) {
            session.selectCheckItem(session.leftTabItem);
            session.toggleTab(session.leftTabButton);
        } else if (item.equalsIgnoreCase(session.middleTabItem.getLabel())) {
            session.selectCheckItem(session.middleTabItem);
            session.toggleTab(session.middleTabButton);
        } else if (item.equalsIgnoreCase(session.rightTabItem.getLabel())) {
            session.selectCheckItem(session.rightTabItem);
            session.toggleTab(session.rightTabButton);
        }
    }
}
