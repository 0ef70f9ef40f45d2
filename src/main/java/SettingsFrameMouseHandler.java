/*
 * Applies or discards the settings frame's edits when its OK, Cancel or Apply button is released
 * under the pointer. Apply and OK run the same change-by-change comparison as
 * SettingsFrameKeyHandler. For each control whose selection differs from the frame's cached value,
 * they update that cache, the client's board panel and the panel's settings store. Apply then
 * disables itself and leaves the frame open, OK hides the frame, and Cancel hides it with the
 * cache untouched.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SettingsFrameMouseHandler
extends MouseAdapter {
	
	@Override
	public final void mouseReleased(MouseEvent me) {
		// The cast relies on this handler being added only to buttons; any other component type
		// would throw ClassCastException here.
		Object source = me.getSource();
		// Event coordinates are relative to the button, so a release after dragging off it, for
		// example at x -5, fails contains and does nothing.
		if (!((Button)source).contains(me.getX(), me.getY())) {
			return;
		}
		// Cancel leaves the controls showing their unapplied choices; only loadSettings resets
		// them to the cached values.
		if (source == owner.cancelButton) {
			owner.setVisible(false);
			return;
		}
		if (source == owner.applyButton) {
			// The Apply block has the same order and effects as the OK block below, so a setting
			// added or changed in one must be matched in the other and in SettingsFrameKeyHandler.
			if (owner.shuffleChoice.getSelectedIndex() != owner.shuffleIndex) {
				owner.shuffleIndex = owner.shuffleChoice.getSelectedIndex();
				// The position plus one selects the case. For example, the fourth item, index 3,
				// saves "random" and calls setSortMode(4), while a selection of -1 matches no
				// case.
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
				// The texture setter and the saved value both use index plus one, so the last
				// item, index 5, becomes style "6". Texture changes redraw without a relayout.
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
			if (owner.hideTilesLeftBox.getState() != owner.hideTilesLeft) {
				owner.hideTilesLeft = owner.hideTilesLeftBox.getState();
				int flag;
				if (owner.hideTilesLeft) {
					flag = 1;
				} else {
					// 1 means set and 2 means clear, the form loadSettings reads back.
					flag = 2;
				}
				// Slot 0 of the status bar takes this flag, and the next two blocks use slots 1
				// and 2.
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
			// The ratio saves the raw index, so the middle item, index 3, saves "3".
			if (owner.ratioChoice.getSelectedIndex() != owner.ratioIndex) {
				owner.ratioIndex = owner.ratioChoice.getSelectedIndex();
				owner.owner.boardPanel.ratioIndex = owner.ratioIndex;
				// The panel's index must be set before relayout, which reads it.
				owner.owner.boardPanel.relayout(true);
				owner.owner.boardPanel.drawBoard();
				owner.owner.boardPanel.settings.set("ratio", String.valueOf(owner.ratioIndex));
			}
			// Each size change triggers its own relayout and redraw, so changing the ratio and
			// both font sizes together relays out the board three times in one click.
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
			// hidePictures also saves 1 or 2, but passes the boolean itself to both areas'
			// setBlank before the relayout.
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
			// Apply is disabled only after every block has run; the next item change on any
			// control enables it again.
			owner.applyButton.setEnabled(false);
			return;
		}
		// OK applies exactly as Apply does but then hides the frame, leaving Apply's enabled state
		// for loadSettings to reset before the next showing.
		if (source == owner.okButton) {
			if (owner.shuffleChoice.getSelectedIndex() != owner.shuffleIndex) {
				owner.shuffleIndex = owner.shuffleChoice.getSelectedIndex();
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
			if (owner.hideTilesLeftBox.getState() != owner.hideTilesLeft) {
				owner.hideTilesLeft = owner.hideTilesLeftBox.getState();
				int flag;
				if (owner.hideTilesLeft) {
					flag = 1;
				} else {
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
			owner.setVisible(false);
		}
	}
	
	private SettingsFrame owner;
	
	SettingsFrameMouseHandler(SettingsFrame frame) {
		super();
		owner = frame;
	}
}
