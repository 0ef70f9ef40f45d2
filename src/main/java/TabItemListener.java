import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selects a tab from the menu item's label. The match ignores case against the localized check
 * item labels, and an unmatched item does nothing.
 */
final class TabItemListener implements ItemListener {
    private GameBoardPanel boardPanel;

    TabItemListener(GameBoardPanel boardPanel) {
        this.boardPanel = boardPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        String item;

        // The cast assumes the item is a String. A checkbox menu item's event carries its label.
        item = (String) e.getItem();
        // The first match wins, so if two labels are equal apart from case, only the earlier tab
        // is ever chosen.
        if (item.equalsIgnoreCase(boardPanel.leftTabItem.getLabel())) {
            boardPanel.selectCheckItem(boardPanel.leftTabItem);
            boardPanel.toggleTab(boardPanel.leftTabButton);
        } else if (item.equalsIgnoreCase(boardPanel.middleTabItem.getLabel())) {
            boardPanel.selectCheckItem(boardPanel.middleTabItem);
            boardPanel.toggleTab(boardPanel.middleTabButton);
        } else if (item.equalsIgnoreCase(boardPanel.rightTabItem.getLabel())) {
            boardPanel.selectCheckItem(boardPanel.rightTabItem);
            boardPanel.toggleTab(boardPanel.rightTabButton);
        }
    }
}
