import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter and Escape on any of the controls or buttons.
 */
final class KeyHandler
extends KeyAdapter {
	
	// Enter applies the changes (except on the cancel button) and closes; Escape just closes
	@Override
	public final void keyPressed(KeyEvent ke) {
		Object source;
		switch (ke.getKeyCode()) {
		default:
			break;
		// Key code 10 is Enter. This block repeats the OK button logic in ButtonMouseHandler2, so
		// a change to one must be made in both.
		case 10:
			source = ke.getSource();
			// Enter on the cancel button skips applying and only hides the frame.
			if (source != owner.cancelButton) {
				if (owner.shuffleChoice.getSelectedIndex() != owner.shuffleIndex) {
					owner.shuffleIndex = owner.shuffleChoice.getSelectedIndex();
					// Adds one so the case labels match the shuffle mode numbers 1..4.
					switch (owner.shuffleIndex + 1) {
					case 1:
						owner.owner.client.settings.set("shuffle", "alphabetic");
						owner.owner.setSortMode(1);
						break;
					case 2:
						owner.owner.client.settings.set("shuffle", "vowels");
						owner.owner.setSortMode(2);
						break;
					case 3:
						owner.owner.client.settings.set("shuffle", "value");
						owner.owner.setSortMode(3);
						break;
					case 4:
						owner.owner.client.settings.set("shuffle", "random");
						owner.owner.setSortMode(4);
						break;
					default:
						break;
					}
				}
				if (owner.textureTileChoice.getSelectedIndex() != owner.textureTileIndex) {
					owner.textureTileIndex = owner.textureTileChoice.getSelectedIndex();
					owner.owner.client.textures.setTileStyle(owner.textureTileIndex + 1);
					owner.owner.client.settings.set("textureTile", String.valueOf(owner.textureTileIndex + 1));
					owner.owner.client.drawBoard();
				}
				if (owner.textureBoardChoice.getSelectedIndex() != owner.textureBoardIndex) {
					owner.textureBoardIndex = owner.textureBoardChoice.getSelectedIndex();
					owner.owner.client.textures.setBoardStyle(owner.textureBoardIndex + 1);
					owner.owner.client.settings.set("textureBoard", String.valueOf(owner.textureBoardIndex + 1));
					owner.owner.client.drawBoard();
				}
				if (owner.hideTilesLeftBox.getState() != owner.hideTilesLeft) {
					owner.hideTilesLeft = owner.hideTilesLeftBox.getState();
					int flag;
					if (owner.hideTilesLeft) {
						flag = 1;
					} else {
						// Stored flags are 1 for set and 2 for clear, matching the == 1 test in
						// applySettings.
						flag = 2;
					}
					owner.owner.client.statusBar.setBarStyle(0, flag);
					owner.owner.client.settings.set("hideTilesLeft", String.valueOf(flag));
				}
				if (owner.hideTilesTrackingBox.getState() != owner.hideTilesTracking) {
					owner.hideTilesTracking = owner.hideTilesTrackingBox.getState();
					int flag;
					if (owner.hideTilesTracking) {
						flag = 1;
					} else {
						flag = 2;
					}
					owner.owner.client.statusBar.setBarStyle(1, flag);
					owner.owner.client.settings.set("hideTilesTracking", String.valueOf(flag));
				}
				if (owner.hideScorePreviewBox.getState() != owner.hideScorePreview) {
					owner.hideScorePreview = owner.hideScorePreviewBox.getState();
					int flag;
					if (owner.hideScorePreview) {
						flag = 1;
					} else {
						flag = 2;
					}
					owner.owner.client.statusBar.setBarStyle(2, flag);
					owner.owner.client.settings.set("hideScorePreview", String.valueOf(flag));
				}
				if (owner.ratioChoice.getSelectedIndex() != owner.ratioIndex) {
					owner.ratioIndex = owner.ratioChoice.getSelectedIndex();
					owner.owner.client.ratioIndex = owner.ratioIndex;
					owner.owner.client.relayout(true);
					owner.owner.client.drawBoard();
					owner.owner.client.settings.set("ratio", String.valueOf(owner.ratioIndex));
				}
				if (owner.fontSizeDisplayChoice.getSelectedIndex() != owner.fontSizeDisplayIndex) {
					owner.fontSizeDisplayIndex = owner.fontSizeDisplayChoice.getSelectedIndex();
					owner.owner.client.displayFontSizeIndex = owner.fontSizeDisplayIndex;
					owner.owner.client.relayout(true);
					owner.owner.client.drawBoard();
					owner.owner.client.settings.set("FONT_SIZE_DISPLAY", String.valueOf(owner.fontSizeDisplayIndex));
				}
				if (owner.fontSizeTilesChoice.getSelectedIndex() != owner.fontSizeTilesIndex) {
					owner.fontSizeTilesIndex = owner.fontSizeTilesChoice.getSelectedIndex();
					owner.owner.client.tileFontSizeIndex = owner.fontSizeTilesIndex;
					owner.owner.client.relayout(true);
					owner.owner.client.drawBoard();
					owner.owner.client.settings.set("FONT_SIZE_TILES", String.valueOf(owner.fontSizeTilesIndex));
				}
				if (owner.hidePicturesBox.getState() != owner.hidePictures) {
					owner.hidePictures = owner.hidePicturesBox.getState();
					int flag;
					if (owner.hidePictures) {
						flag = 1;
					} else {
						flag = 2;
					}
					// Receives the hide state itself, not its negation.
					owner.owner.client.rightArea.setBlank(owner.hidePictures);
					owner.owner.client.leftArea.setBlank(owner.hidePictures);
					owner.owner.client.settings.set("hidePictures", String.valueOf(flag));
					owner.owner.client.relayout(true);
					owner.owner.client.drawBoard();
				}
			}
			owner.setVisible(false);
			break;
		// Key code 27 is Escape: hides without applying, and the cached values stay as they were.
		case 27:
			owner.setVisible(false);
			break;
		}
	}
	
	private SettingsFrame owner;
	
	KeyHandler(SettingsFrame frame) {
		super();
		owner = frame;
	}
}
