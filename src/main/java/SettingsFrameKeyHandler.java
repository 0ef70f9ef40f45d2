/*
 * Keyboard counterpart of SettingsFrameMouseHandler, attached to the settings frame's choices and
 * buttons but not its checkboxes. It compares each control with the frame's cached last-applied
 * value and pushes only the differences to the client's board panel and its settings store.
 * Controls are checked in a fixed order, so one key press can relay out and redraw the board
 * several times.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SettingsFrameKeyHandler
extends KeyAdapter {
	
	// Enter applies the changes (except on the cancel button) and closes; Escape just closes
	@Override
	public final void keyPressed(KeyEvent ke) {
		Object source;
		switch (ke.getKeyCode()) {
		default:
			break;
		// This block repeats the OK button logic in SettingsFrameMouseHandler, so
		// a change to one must be made in both.
		case KeyEvent.VK_ENTER:
			// Enter on OK or Apply, or inside any choice, takes the apply path, and only the
			// cancel button skips it. Unlike a mouse click on Apply, Enter on Apply also hides the
			// frame afterwards.
			source = ke.getSource();
			if (source != owner.cancelButton) {
				// Each block updates the cached value before acting, so a second Enter with
				// nothing changed applies nothing.
				if (owner.shuffleChoice.getSelectedIndex() != owner.shuffleIndex) {
					owner.shuffleIndex = owner.shuffleChoice.getSelectedIndex();
					// The zero-based item position plus one picks the saved name and sort mode.
					// For example, the second item gives index 1, case 2, "vowels" and
					// setSortMode(2). An index outside 0..3, such as -1 when nothing is selected,
					// only updates the cache.
					switch (owner.shuffleIndex + 1) {
					case 1:
						owner.owner.boardPanel.settings.set("shuffle", "alphabetic");
						owner.owner.setSortMode(1);
						break;
					case 2:
						owner.owner.boardPanel.settings.set("shuffle", "vowels");
						owner.owner.setSortMode(2);
						break;
					case 3:
						owner.owner.boardPanel.settings.set("shuffle", "value");
						owner.owner.setSortMode(3);
						break;
					case 4:
						owner.owner.boardPanel.settings.set("shuffle", "random");
						owner.owner.setSortMode(4);
						break;
					default:
						break;
					}
				}
				if (owner.textureTileChoice.getSelectedIndex() != owner.textureTileIndex) {
					owner.textureTileIndex = owner.textureTileChoice.getSelectedIndex();
					// Texture styles are one-based: index 0 becomes style 1 and is saved as "1".
					// The board is redrawn without a relayout.
					owner.owner.boardPanel.textures.setTileStyle(owner.textureTileIndex + 1);
					owner.owner.boardPanel.settings.set("textureTile", String.valueOf(owner.textureTileIndex + 1));
					owner.owner.boardPanel.drawBoard();
				}
				if (owner.textureBoardChoice.getSelectedIndex() != owner.textureBoardIndex) {
					owner.textureBoardIndex = owner.textureBoardChoice.getSelectedIndex();
					owner.owner.boardPanel.textures.setBoardStyle(owner.textureBoardIndex + 1);
					owner.owner.boardPanel.settings.set("textureBoard", String.valueOf(owner.textureBoardIndex + 1));
					owner.owner.boardPanel.drawBoard();
				}
				// The three checkboxes map in order to status-bar slots 0, 1 and 2, each given
				// flag 1 or 2.
				if (owner.hideTilesLeftBox.getState() != owner.hideTilesLeft) {
					owner.hideTilesLeft = owner.hideTilesLeftBox.getState();
					int flag;
					if (owner.hideTilesLeft) {
						flag = 1;
					} else {
						// Stored flags are 1 for set and 2 for clear, matching the == 1 test in
						// loadSettings.
						flag = 2;
					}
					owner.owner.boardPanel.statusBar.setBarStyle(0, flag);
					owner.owner.boardPanel.settings.set("hideTilesLeft", String.valueOf(flag));
				}
				if (owner.hideTilesTrackingBox.getState() != owner.hideTilesTracking) {
					owner.hideTilesTracking = owner.hideTilesTrackingBox.getState();
					int flag;
					if (owner.hideTilesTracking) {
						flag = 1;
					} else {
						flag = 2;
					}
					owner.owner.boardPanel.statusBar.setBarStyle(1, flag);
					owner.owner.boardPanel.settings.set("hideTilesTracking", String.valueOf(flag));
				}
				if (owner.hideScorePreviewBox.getState() != owner.hideScorePreview) {
					owner.hideScorePreview = owner.hideScorePreviewBox.getState();
					int flag;
					if (owner.hideScorePreview) {
						flag = 1;
					} else {
						flag = 2;
					}
					owner.owner.boardPanel.statusBar.setBarStyle(2, flag);
					owner.owner.boardPanel.settings.set("hideScorePreview", String.valueOf(flag));
				}
				// The ratio and both font sizes save the raw index 0..6, unlike the textures, so
				// picking "+1" saves "4". The panel field is assigned before relayout(true) so the
				// new layout uses it, and drawBoard follows.
				if (owner.ratioChoice.getSelectedIndex() != owner.ratioIndex) {
					owner.ratioIndex = owner.ratioChoice.getSelectedIndex();
					owner.owner.boardPanel.ratioIndex = owner.ratioIndex;
					owner.owner.boardPanel.relayout(true);
					owner.owner.boardPanel.drawBoard();
					owner.owner.boardPanel.settings.set("ratio", String.valueOf(owner.ratioIndex));
				}
				if (owner.fontSizeDisplayChoice.getSelectedIndex() != owner.fontSizeDisplayIndex) {
					owner.fontSizeDisplayIndex = owner.fontSizeDisplayChoice.getSelectedIndex();
					owner.owner.boardPanel.displayFontSizeIndex = owner.fontSizeDisplayIndex;
					owner.owner.boardPanel.relayout(true);
					owner.owner.boardPanel.drawBoard();
					owner.owner.boardPanel.settings.set("FONT_SIZE_DISPLAY", String.valueOf(owner.fontSizeDisplayIndex));
				}
				if (owner.fontSizeTilesChoice.getSelectedIndex() != owner.fontSizeTilesIndex) {
					owner.fontSizeTilesIndex = owner.fontSizeTilesChoice.getSelectedIndex();
					owner.owner.boardPanel.tileFontSizeIndex = owner.fontSizeTilesIndex;
					owner.owner.boardPanel.relayout(true);
					owner.owner.boardPanel.drawBoard();
					owner.owner.boardPanel.settings.set("FONT_SIZE_TILES", String.valueOf(owner.fontSizeTilesIndex));
				}
				// Both picture areas get the same blank state before the relayout and redraw.
				if (owner.hidePicturesBox.getState() != owner.hidePictures) {
					owner.hidePictures = owner.hidePicturesBox.getState();
					int flag;
					if (owner.hidePictures) {
						flag = 1;
					} else {
						flag = 2;
					}
					owner.owner.boardPanel.rightArea.setBlank(owner.hidePictures);
					owner.owner.boardPanel.leftArea.setBlank(owner.hidePictures);
					owner.owner.boardPanel.settings.set("hidePictures", String.valueOf(flag));
					owner.owner.boardPanel.relayout(true);
					owner.owner.boardPanel.drawBoard();
				}
			}
			// The frame hides on every Enter that reaches this point, whether or not anything
			// changed.
			owner.setVisible(false);
			break;
		// Escape hides without applying, and the cached values stay as they were.
		case KeyEvent.VK_ESCAPE:
			owner.setVisible(false);
			break;
		}
	}
	
	private SettingsFrame owner;
	
	SettingsFrameKeyHandler(SettingsFrame frame) {
		super();
		owner = frame;
	}
}
