import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Acts on mouse release inside the button only, so dragging off a button before releasing cancels
 * the press.
 */
final class ButtonMouseHandler2
extends MouseAdapter {
	
	@Override
	public final void mouseReleased(MouseEvent me) {
		Object source = me.getSource();
		// Assumes this listener is only attached to Buttons; the cast fails on any other source.
		if (!((Button)source).contains(me.getX(), me.getY())) {
			return;
		}
		if (source == owner.cancelButton) {
			owner.setVisible(false);
			return;
		}
		// Apply and OK share the same per-setting steps; each setting changes the game, saves the
		// option and updates the cache only when its control differs from the cache, so unchanged
		// settings cause no redraw or save.
		if (source == owner.applyButton) {
			if (owner.shuffleChoice.getSelectedIndex() != owner.shuffleIndex) {
				owner.shuffleIndex = owner.shuffleChoice.getSelectedIndex();
				// Index 0..3 becomes modes 1..4; any other index changes the cache but saves
				// nothing.
				switch (owner.shuffleIndex + 1) {
				case 1:
					owner.owner.options.setOption("shuffle", "alphabetic");
					owner.owner.setShuffleMode(1);
					break;
				case 2:
					owner.owner.options.setOption("shuffle", "vowels");
					owner.owner.setShuffleMode(2);
					break;
				case 3:
					owner.owner.options.setOption("shuffle", "value");
					owner.owner.setShuffleMode(3);
					break;
				case 4:
					owner.owner.options.setOption("shuffle", "random");
					owner.owner.setShuffleMode(4);
					break;
				default:
					break;
				}
			}
			if (owner.textureTileChoice.getSelectedIndex() != owner.textureTileIndex) {
				owner.textureTileIndex = owner.textureTileChoice.getSelectedIndex();
				// The texture number is the list position plus one, for example position 2 gives
				// texture 3.
				owner.owner.game.tileTextures.setTileTexture(owner.textureTileIndex + 1);
				owner.owner.options.setOption("textureTile", String.valueOf(owner.textureTileIndex + 1));
				owner.owner.game.redraw();
			}
			if (owner.textureBoardChoice.getSelectedIndex() != owner.textureBoardIndex) {
				owner.textureBoardIndex = owner.textureBoardChoice.getSelectedIndex();
				owner.owner.game.tileTextures.setBoardTexture(owner.textureBoardIndex + 1);
				owner.owner.options.setOption("textureBoard", String.valueOf(owner.textureBoardIndex + 1));
				owner.owner.game.redraw();
			}
			if (owner.hideTilesLeftBox.getState() != owner.hideTilesLeft) {
				owner.hideTilesLeft = owner.hideTilesLeftBox.getState();
				int flag;
				if (owner.hideTilesLeft) {
					flag = 1;
				} else {
					// 1 means set and 2 means clear, the form applySettings reads back.
					flag = 2;
				}
				// The first argument chooses the option: 0 tiles left, 1 tracking, 2 score
				// preview.
				owner.owner.game.tileVisibility.setHidden(0, flag);
				owner.owner.options.setOption("hideTilesLeft", String.valueOf(flag));
			}
			if (owner.hideTilesTrackingBox.getState() != owner.hideTilesTracking) {
				owner.hideTilesTracking = owner.hideTilesTrackingBox.getState();
				int flag;
				if (owner.hideTilesTracking) {
					flag = 1;
				} else {
					flag = 2;
				}
				owner.owner.game.tileVisibility.setHidden(1, flag);
				owner.owner.options.setOption("hideTilesTracking", String.valueOf(flag));
			}
			if (owner.hideScorePreviewBox.getState() != owner.hideScorePreview) {
				owner.hideScorePreview = owner.hideScorePreviewBox.getState();
				int flag;
				if (owner.hideScorePreview) {
					flag = 1;
				} else {
					flag = 2;
				}
				owner.owner.game.tileVisibility.setHidden(2, flag);
				owner.owner.options.setOption("hideScorePreview", String.valueOf(flag));
			}
			if (owner.ratioChoice.getSelectedIndex() != owner.ratioIndex) {
				owner.ratioIndex = owner.ratioChoice.getSelectedIndex();
				owner.owner.game.ratioIndex = owner.ratioIndex;
				// The game index must be set before updateLayout, which reads it.
				owner.owner.game.updateLayout(true);
				owner.owner.game.redraw();
				// Ratio and font sizes are saved as the raw list index 0..6, unlike textures,
				// which are saved plus one.
				owner.owner.options.setOption("ratio", String.valueOf(owner.ratioIndex));
			}
			if (owner.fontSizeDisplayChoice.getSelectedIndex() != owner.fontSizeDisplayIndex) {
				owner.fontSizeDisplayIndex = owner.fontSizeDisplayChoice.getSelectedIndex();
				owner.owner.game.fontSizeDisplayIndex = owner.fontSizeDisplayIndex;
				owner.owner.game.updateLayout(true);
				owner.owner.game.redraw();
				owner.owner.options.setOption("FONT_SIZE_DISPLAY", String.valueOf(owner.fontSizeDisplayIndex));
			}
			if (owner.fontSizeTilesChoice.getSelectedIndex() != owner.fontSizeTilesIndex) {
				owner.fontSizeTilesIndex = owner.fontSizeTilesChoice.getSelectedIndex();
				owner.owner.game.fontSizeTilesIndex = owner.fontSizeTilesIndex;
				owner.owner.game.updateLayout(true);
				owner.owner.game.redraw();
				owner.owner.options.setOption("FONT_SIZE_TILES", String.valueOf(owner.fontSizeTilesIndex));
			}
			if (owner.hidePicturesBox.getState() != owner.hidePictures) {
				owner.hidePictures = owner.hidePicturesBox.getState();
				int flag;
				if (owner.hidePictures) {
					flag = 1;
				} else {
					flag = 2;
				}
				owner.owner.game.tilePictures.setShown(owner.hidePictures);
				owner.owner.game.boardPictures.setShown(owner.hidePictures);
				owner.owner.options.setOption("hidePictures", String.valueOf(flag));
				owner.owner.game.updateLayout(true);
				owner.owner.game.redraw();
			}
			// Apply keeps the frame open; Apply is disabled again until a control changes.
			owner.applyButton.setEnabled(false);
			return;
		}
		if (source == owner.okButton) {
			if (owner.shuffleChoice.getSelectedIndex() != owner.shuffleIndex) {
				owner.shuffleIndex = owner.shuffleChoice.getSelectedIndex();
				switch (owner.shuffleIndex + 1) {
				case 1:
					owner.owner.options.setOption("shuffle", "alphabetic");
					owner.owner.setShuffleMode(1);
					break;
				case 2:
					owner.owner.options.setOption("shuffle", "vowels");
					owner.owner.setShuffleMode(2);
					break;
				case 3:
					owner.owner.options.setOption("shuffle", "value");
					owner.owner.setShuffleMode(3);
					break;
				case 4:
					owner.owner.options.setOption("shuffle", "random");
					owner.owner.setShuffleMode(4);
					break;
				default:
					break;
				}
			}
			if (owner.textureTileChoice.getSelectedIndex() != owner.textureTileIndex) {
				owner.textureTileIndex = owner.textureTileChoice.getSelectedIndex();
				owner.owner.game.tileTextures.setTileTexture(owner.textureTileIndex + 1);
				owner.owner.options.setOption("textureTile", String.valueOf(owner.textureTileIndex + 1));
				owner.owner.game.redraw();
			}
			if (owner.textureBoardChoice.getSelectedIndex() != owner.textureBoardIndex) {
				owner.textureBoardIndex = owner.textureBoardChoice.getSelectedIndex();
				owner.owner.game.tileTextures.setBoardTexture(owner.textureBoardIndex + 1);
				owner.owner.options.setOption("textureBoard", String.valueOf(owner.textureBoardIndex + 1));
				owner.owner.game.redraw();
			}
			if (owner.hideTilesLeftBox.getState() != owner.hideTilesLeft) {
				owner.hideTilesLeft = owner.hideTilesLeftBox.getState();
				int flag;
				if (owner.hideTilesLeft) {
					flag = 1;
				} else {
					flag = 2;
				}
				owner.owner.game.tileVisibility.setHidden(0, flag);
				owner.owner.options.setOption("hideTilesLeft", String.valueOf(flag));
			}
			if (owner.hideTilesTrackingBox.getState() != owner.hideTilesTracking) {
				owner.hideTilesTracking = owner.hideTilesTrackingBox.getState();
				int flag;
				if (owner.hideTilesTracking) {
					flag = 1;
				} else {
					flag = 2;
				}
				owner.owner.game.tileVisibility.setHidden(1, flag);
				owner.owner.options.setOption("hideTilesTracking", String.valueOf(flag));
			}
			if (owner.hideScorePreviewBox.getState() != owner.hideScorePreview) {
				owner.hideScorePreview = owner.hideScorePreviewBox.getState();
				int flag;
				if (owner.hideScorePreview) {
					flag = 1;
				} else {
					flag = 2;
				}
				owner.owner.game.tileVisibility.setHidden(2, flag);
				owner.owner.options.setOption("hideScorePreview", String.valueOf(flag));
			}
			if (owner.ratioChoice.getSelectedIndex() != owner.ratioIndex) {
				owner.ratioIndex = owner.ratioChoice.getSelectedIndex();
				owner.owner.game.ratioIndex = owner.ratioIndex;
				owner.owner.game.updateLayout(true);
				owner.owner.game.redraw();
				owner.owner.options.setOption("ratio", String.valueOf(owner.ratioIndex));
			}
			if (owner.fontSizeDisplayChoice.getSelectedIndex() != owner.fontSizeDisplayIndex) {
				owner.fontSizeDisplayIndex = owner.fontSizeDisplayChoice.getSelectedIndex();
				owner.owner.game.fontSizeDisplayIndex = owner.fontSizeDisplayIndex;
				owner.owner.game.updateLayout(true);
				owner.owner.game.redraw();
				owner.owner.options.setOption("FONT_SIZE_DISPLAY", String.valueOf(owner.fontSizeDisplayIndex));
			}
			if (owner.fontSizeTilesChoice.getSelectedIndex() != owner.fontSizeTilesIndex) {
				owner.fontSizeTilesIndex = owner.fontSizeTilesChoice.getSelectedIndex();
				owner.owner.game.fontSizeTilesIndex = owner.fontSizeTilesIndex;
				owner.owner.game.updateLayout(true);
				owner.owner.game.redraw();
				owner.owner.options.setOption("FONT_SIZE_TILES", String.valueOf(owner.fontSizeTilesIndex));
			}
			if (owner.hidePicturesBox.getState() != owner.hidePictures) {
				owner.hidePictures = owner.hidePicturesBox.getState();
				int flag;
				if (owner.hidePictures) {
					flag = 1;
				} else {
					flag = 2;
				}
				owner.owner.game.tilePictures.setShown(owner.hidePictures);
				owner.owner.game.boardPictures.setShown(owner.hidePictures);
				owner.owner.options.setOption("hidePictures", String.valueOf(flag));
				owner.owner.game.updateLayout(true);
				owner.owner.game.redraw();
			}
			// OK applies and then hides; Apply stays as it was.
			owner.setVisible(false);
		}
	}
	
	private SettingsFrame owner;
	
	ButtonMouseHandler2(SettingsFrame frame) {
		super();
		owner = frame;
	}
}
