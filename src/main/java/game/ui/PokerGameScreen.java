/*
 * Builds and drives a menu screen made of four scroll lists and two status panels, all held in
 * static fields shared with the actions it creates. The constructor builds the lists, fills them
 * through initLayout and then registers a VideoPokerScreen in the canvas screen table. Painting
 * draws a frame with the panels and then the current list, and main-list items bounce into their
 * slots one at a time. Pointer taps go to list items or to the panel hit boxes and are passed on
 * as onKeyPressed and onKeyReleased calls, so a press only sets highlights and the action runs on
 * release.
 */
package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.event.ImageSet;
import app.ui.BaseScreen;
import app.ui.BitmapFont;
import app.ui.GameCanvas;
import app.ui.MenuEntry;
import app.ui.ScrollList;
import app.ui.StatusLabel;
import app.ui.TextField2;
import app.ui.TextInputForm;
import app.ui.TextItem;
import game.GameResources;
import game.action.ActivateItemAction;
import game.action.BackAction;
import game.action.CasinoAgeWarningAction;
import game.action.NavigateMenuAction;
import game.org.GameConstants;
import game.org.GameUi;
import game.org.ScanlinePanel;

public class PokerGameScreen extends BaseScreen {
	/**
	 * Set by the constructor, so it refers to the most recently built screen.
	 */
	public static PokerGameScreen instance;

	// Menu lists; currentPile is the one shown
	public static ScrollList currentPile, mainPile, leftPile, rightPile, bottomPile;

	// Main buttons
	public static MenuEntry optionsButton, soundButton, helpButton, playForCashButton;

	// Shared actions
	public static ImageSet backAction;
	/**
	 * Performed on release of '#' without a full keyboard, and on release of key code 7.
	 */
	public static ImageSet keypadHandler;

	// Static status labels
	public static StatusLabel rightPanel, leftPanel;
	public static boolean initialized = false;

	/** Current frame of the bounce animation. */
	public static int animFrame = 0;
	/** The animated item index */
	public static int animCard = 0;
	/** Whether the items of the main list are animated in */
	public static boolean dealt = false;

	/**
	 * Vertical offsets for the item being dealt, one per painted frame: it starts a full screen
	 * height above its slot, then sits at -4, +1 and finally 0, so each item takes four paints to
	 * land.
	 */
	public static final int[] bounceOffsets = new int[] { -BitmapFont.screenHeight, -4, 1, 0 };

	public PokerGameScreen() {
		instance = this;
		// The three sub-lists get mainPile as a second argument, and paintFrame draws the back
		// button only when currentPile.parent is non-null.
		mainPile = new ScrollList(/* itemCount= */7);

		leftPile = new ScrollList(/* itemCount= */4, mainPile);
		rightPile = new ScrollList(/* itemCount= */6, mainPile);
		bottomPile = new ScrollList(/* itemCount= */8, mainPile);
		currentPile = mainPile;

		backAction = new BackAction();
		keypadHandler = new ActivateItemAction();
		leftPanel = new StatusLabel(GameUi.BUTTON_OK);
		rightPanel = new StatusLabel(GameUi.BUTTON_EXIT);
		// Key 4 performs this BackAction through the right panel.
		rightPanel.action = backAction;
		leftPanel.visible = true;
		rightPanel.visible = true;
		initLayout();
		// Runs after initLayout, so the table screen is created only once every menu list has been
		// filled.
		GameCanvas.screens[GameConstants.SCREEN_TABLE] = new VideoPokerScreen();
	}

	public void render() {
		// On a special device's canvas under 200 pixels high, the notice replaces the table.
		// Pointer and key handlers use the same test to ignore input meanwhile.
		if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
			paintKeypadNotice();
		} else {
			paintMenu();
		}
	}

	/**
	 * Paints the notice asking the user to hide the keypad.
	 */
	public static void paintKeypadNotice() {
		// Graphics.translate is relative, so subtracting the current translation returns the
		// origin to the screen corner before the full-screen clip is set.
		BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());
		BitmapFont.graphics.setClip(0, 0, BitmapFont.screenWidth, BitmapFont.screenHeight);
		if (GameConstants.showBackground) {
			BitmapFont.graphics.drawImage(GameConstants.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		// The footer's bottom edge sits PALETTE.length pixels above the bottom of the screen.
		BitmapFont.graphics.drawImage(GameConstants.footerImage, 0, BitmapFont.screenHeight - GameResources.PALETTE.length - GameConstants.footerImage.getHeight(), Graphics.TOP | Graphics.LEFT);

		// The wrapped lines are computed once and kept in GameUi.cachedLines, so later paints skip
		// the wrapping.
		if (GameUi.cachedLines == null) {
			GameUi.cachedLines = BitmapFont.wrapText(11, GameConstants.KEYPAD_WARNING, GameResources.textWidth);
		}
		BitmapFont.drawLinesSpaced(11, GameUi.cachedLines, 3, 5, 2, Graphics.TOP | Graphics.LEFT);
	}

	private static void paintFrame() {
		BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());
		BitmapFont.graphics.setClip(0, 0, BitmapFont.screenWidth, BitmapFont.screenHeight);
		if (GameConstants.showBackground) {
			if (GameConstants.backgroundImage != null) {
				BitmapFont.graphics.drawImage(GameConstants.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		}

		// Without a footer image the whole screen is filled with backgroundColor, which covers any
		// background image drawn just above.
		if (GameConstants.footerImage != null) {
			BitmapFont.graphics.drawImage(GameConstants.footerImage, 0, BitmapFont.screenHeight - GameResources.PALETTE.length - GameConstants.footerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		} else {
			BitmapFont.graphics.setColor(GameUi.backgroundColor);
			BitmapFont.graphics.fillRect(0, 0, BitmapFont.screenWidth, BitmapFont.screenHeight);
		}

		if (currentPile.parent != null) {
			// Draw the back button
			if (GameConstants.backButtonImage != null) {
				BitmapFont.graphics.drawImage(GameConstants.backButtonImage, BitmapFont.screenWidth, BitmapFont.screenHeight - GameResources.PALETTE.length, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		GameCanvas.drawSeparators();

		if (rightPanel.visible) {
			// Both panels are placed at y = 120 in absolute coordinates: the right one at column
			// 3, the left one at column 0.
			BitmapFont.graphics.translate(GameUi.columnOffsets[3] - BitmapFont.graphics.getTranslateX(), 120 - BitmapFont.graphics.getTranslateY());
			rightPanel.paint();
		}
		// leftPanel index 1 hides the panel here and also makes key 3 do nothing.
		if (leftPanel.index != 1) {
			BitmapFont.graphics.translate(GameUi.columnOffsets[0] - BitmapFont.graphics.getTranslateX(), 120 - BitmapFont.graphics.getTranslateY());
			leftPanel.paint();
			// Resets the origin after the left panel so later drawing starts from the screen
			// corner.
			BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());
		}
	}

	public void onPointerPressed(int x, int y) {
		if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
			return;
		}
		int index = -1;
		// A hit on a list item takes priority, and the panel hit boxes are tested only when no
		// item is under the point.
		index = currentPile.indexAt(x, y);
		if (index > -1) {
			pressItem(currentPile, index, x, y);
			return;
		}
		int w = BitmapFont.fontImages[6].getWidth() / 4, h = BitmapFont.fontImages[6].getHeight();
		// Shifting the point by half the box size centres the hit box on the column offset.
		// Example: with columnOffsets[0] = 10 and w = 20, raw x values from 0 to 20 pass the test
		// from 10 to 30.
		x += (w >> 1);
		y += (h >> 1);
		// Press only sets highlight flags through onKeyPressed. The matching release below performs
		// the action through onKeyReleased.
		if (x >= GameUi.columnOffsets[0] && y >= 120 && x <= GameUi.columnOffsets[0] + w && y <= 120 + h && rightPanel.visible) {
			onKeyPressed(3);
			return;
		}
		if (x >= GameUi.columnOffsets[3] && y >= 120 && x <= GameUi.columnOffsets[3] + w && y <= 120 + h && leftPanel.visible) {
			onKeyPressed(4);
			return;
		}
	}

	public void onPointerReleased(int x, int y) {
		if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
			return;
		}
		int index = -1;
		// Uses the same hit tests as onPointerPressed, so a tap that is pressed and released on
		// the same spot reaches the matching key release.
		index = currentPile.indexAt(x, y);
		if (index > -1) {
			releaseItem(currentPile, index, x, y);
			return;
		}
		int w = BitmapFont.fontImages[6].getWidth() / 4, h = BitmapFont.fontImages[6].getHeight();
		x += (w >> 1);
		y += (h >> 1);
		if (x >= GameUi.columnOffsets[0] && y >= 120 && x <= GameUi.columnOffsets[0] + w && y <= 120 + h && rightPanel.visible) {
			onKeyReleased(3);
			return;
		}
		if (x >= GameUi.columnOffsets[3] && y >= 120 && x <= GameUi.columnOffsets[3] + w && y <= 120 + h && leftPanel.visible) {
			onKeyReleased(4);
			return;
		}
	}

	public void pressItem(ScrollList pile, int index, int x, int y) {
		// For a text field, editing on the previously focused text field ends first, then the
		// tapped field starts editing at cursor 0 and receives the tap x relative to its own left
		// edge.
		if (pile.items[index] instanceof TextField2) {
			if (pile.focusIndex != index && pile.items[pile.focusIndex] instanceof TextField2) {
				((TextField2) pile.items[pile.focusIndex]).endEdit();
			}
			((TextField2) pile.items[index]).beginEdit(/* cursorPos= */0);
			pile.setFocus(index, /* currentFlag= */true);
			pile.prevFocus = index;
			((TextField2) pile.items[index]).keyReleased(x - pile.positions[index][0]);
		} else {
			// Hidden items ignore taps. Visible ones are focused and then get a simulated FIRE
			// press.
			if (pile.items[index].visible) {
				pile.setFocus(index, /* currentFlag= */true);
				onKeyPressed(Canvas.FIRE);
			}
		}
	}

	public void releaseItem(ScrollList pile, int index, int x, int y) {
		// Tests the active flag of the focused item, not the tapped one. When it is set, that item
		// is shown in the text input form as a TextField2.
		if (pile.items[pile.focusIndex].active) {
			TextInputForm.show((TextField2) pile.items[pile.focusIndex]);
		} else {
			if (pile.items[index].visible) {
				onKeyReleased(Canvas.FIRE);
			}
		}
	}

	public void onKeyPressed(int key) {
		if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
			return;
		}
		// Codes 4 and 3 are handled as the right and left panel keys. Pressing only lights them,
		// and onKeyReleased runs their actions.
		if (key == 4) {
			if (rightPanel.visible) {
				rightPanel.pressed = true;
				// A key-4 press focuses the last item when its index is 4 or 8, so the highlight
				// matches what the right panel will do.
				if (4 == currentPile.items[currentPile.count - 1].index || 8 == currentPile.items[currentPile.count - 1].index) {
					currentPile.setFocus(currentPile.count - 1, true);
					currentPile.setCurrentFlag(true);
				}
			}
			return;
		} else if (key == 3) {
			if (leftPanel.index == 1) {
				return;
			}
			leftPanel.pressed = true;
			if (leftPanel.action == null) {
				currentPile.setCurrentFlag(true);
			}
			return;
		} else if (key == Canvas.FIRE) {
			currentPile.setCurrentFlag(true);
			// FIRE lights the left panel only when the current list is enabled.
			leftPanel.pressed = currentPile.enabled;
			return;
		} else if (key == Canvas.UP) {
			currentPile.handleNavigation(currentPile.items[currentPile.focusIndex].upStep);
			return;
		} else if (key == Canvas.DOWN) {
			currentPile.handleNavigation(currentPile.items[currentPile.focusIndex].downStep);
			return;
		} else if (key == Canvas.LEFT) {
			currentPile.handleNavigation(currentPile.items[currentPile.focusIndex].leftStep);
			return;
		} else if (key == Canvas.RIGHT) {
			currentPile.handleNavigation(currentPile.items[currentPile.focusIndex].rightStep);
			return;
		} else if ((key >= '0' && key <= '9') || key == '#' || key == 7) {
			// A digit maps to its numeric id ('5' is 53, minus 48 gives 5). '#' and code 7 both
			// map to id 35.
			int numkey = key - 48;
			if (key == '#' || key == 7) {
				numkey = 35;
			}
			int idx = currentPile.findIndexById(numkey);
			if (idx > -1 && currentPile.items[idx].visible) {
				currentPile.setFocus(idx, /* currentFlag= */true);
				// The list scrolls to the focused item only when its content extent is larger than
				// its viewport and the item is out of view.
				if (currentPile.extent[3] > currentPile.viewport[3] && !currentPile.isVisible(currentPile.focusIndex)) {
					currentPile.ensureVisible(currentPile.focusIndex);
				}
				currentPile.setCurrentFlag(true);
				// The right panel lights up only when the found item sits in the last array slot and
				// the last counted item has index 4. Otherwise the left panel lights up, unless
				// it has its own action.
				if (idx + 1 == currentPile.items.length && 4 == currentPile.items[currentPile.count - 1].index) {
					rightPanel.pressed = true;
				} else if (leftPanel.action == null) {
					leftPanel.pressed = true;
				}
			}
			return;
		}
	}

	public void onKeyReleased(int key) {
		if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
			return;
		}
		// Highlights set by onKeyPressed are cleared on every release, before any action runs.
		rightPanel.pressed = false;
		leftPanel.pressed = false;
		currentPile.setCurrentFlag(false);

		// While pressedKey still holds NO_KEY, the first released key is recorded, and only when
		// pointer input is enabled.
		if (GameCanvas.pressedKey == GameCanvas.NO_KEY && GameCanvas.pointerEnabled) {
			GameCanvas.pressedKey = key;
		}

		// Code 4 always runs the right panel's action, which the constructor sets to backAction,
		// whatever item has focus.
		if (key == 4) {
			if (rightPanel.visible) {
				rightPanel.action.perform();
			}
			return;
		} else if (key == 3) {
			if (leftPanel.index == 1) {
				return;
			}
			// A left-panel action takes priority. Without one, key 3 works like FIRE on the
			// focused item.
			if (leftPanel.action != null) {
				leftPanel.action.perform();
			} else {
				if (currentPile.items[currentPile.focusIndex].action != null) {
					currentPile.items[currentPile.focusIndex].action.perform();
				}
			}
			return;
		} else if (key == Canvas.FIRE) {
			if (currentPile.items[currentPile.focusIndex].action != null) {
				currentPile.items[currentPile.focusIndex].action.perform();
			}
			return;
		}
		switch (key) {
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			// The press has already focused the matching item, so the release performs its action
			// only if focus is still there. A digit with no matching item is passed on as text
			// input.
			int idx = currentPile.findIndexById(key - 48);
			if (idx > -1) {
				if (idx == currentPile.focusIndex && currentPile.items[currentPile.focusIndex].action != null) {
					currentPile.items[currentPile.focusIndex].action.perform();
				}
			} else {
				typeCharacter(key);
			}
			return;
		default:
			// Without a full keyboard, '#' runs keypadHandler and '*' toggles upper case for text
			// fields. With one, both are typed like other characters.
			if (key == '#') {
				if (GameCanvas.fullKeyboard) {
					typeCharacter(key);
				} else {
					keypadHandler.perform();
				}
			} else if (key == 7) {
				keypadHandler.perform();
			} else if (key == '*') {
				if (GameCanvas.fullKeyboard) {
					typeCharacter(key);
				} else {
					if (currentPile.items[currentPile.focusIndex] instanceof TextField2) {
						TextField2.upperCase = !TextField2.upperCase;
					}
				}
			} else {
				// Any other key is typed only on a full keyboard that has reported a typed
				// character.
				if (GameCanvas.fullKeyboard && GameCanvas.typedChar != null) {
					typeCharacter(key);
				}
			}
			return;
		}
	}

	private static void typeCharacter(int key) {
		// An active focused item is treated as a TextField2. A full keyboard inserts the character
		// directly, otherwise it goes through multi-tap. A true result moves focus along the
		// item's rightStep.
		if (currentPile.items[currentPile.focusIndex].active) {
			boolean moved = false;
			if (GameCanvas.fullKeyboard && GameCanvas.typedChar != null) {
				moved = ((TextField2) currentPile.items[currentPile.focusIndex]).insertChar((char) key);
			} else {
				moved = ((TextField2) currentPile.items[currentPile.focusIndex]).handleMultiTap((char) key);
			}
			if (moved) {
				currentPile.moveFocus(currentPile.items[currentPile.focusIndex].rightStep);
			}
		} else {
			// An inactive text field that has an action performs that action instead of taking the
			// character.
			if (currentPile.items[currentPile.focusIndex] instanceof TextField2 && currentPile.items[currentPile.focusIndex].action != null) {
				currentPile.items[currentPile.focusIndex].action.perform();
			}
		}
	}

	public void activate() {
		/* force animation to start */
		animCard = 0;
		animFrame = 0;
		GameCanvas.setIdleTimeout(1);
		BitmapFont.repaintNeeded = true;
		if (currentPile == mainPile) {
			// Only activation on the main list enables the bounce, and nothing in this class
			// clears dealt once it is set.
			dealt = true;
		}
	}

	public static void paintMenu() {
		paintFrame();
		if (!dealt) {
			// Before anything is dealt, animCard equals the item count, so every item is painted
			// in place and no item animates.
			animCard = currentPile.count;
		}
		if (currentPile == mainPile) {
			// Items already dealt are painted in their slots from the highest index down, then the
			// item being dealt is painted with the current bounce offset. Example: with four main
			// entries and four offsets, all entries are in place after 16 paints.
			for (int i = animCard - 1; i > -1; i--) {
				BitmapFont.graphics.translate(currentPile.positions[i][0] - BitmapFont.graphics.getTranslateX(), currentPile.positions[i][1] - BitmapFont.graphics.getTranslateY());
				currentPile.items[i].paint();
			}
			// update animation
			if (animCard < currentPile.count) {
				BitmapFont.graphics.translate(currentPile.positions[animCard][0] - BitmapFont.graphics.getTranslateX(), currentPile.positions[animCard][1] - BitmapFont.graphics.getTranslateY() + bounceOffsets[animFrame]);
				currentPile.items[animCard].paint();
				// The animation advances once per paint, not per time step. the redraw flag keeps
				// frames coming until every item has reached its slot.
				animFrame++;
				if (animFrame >= bounceOffsets.length) {
					animFrame = 0;
					animCard++;
				}
				BitmapFont.repaintNeeded = true;
			}
		} else {
			// Paint visible items
			currentPile.paint();
		}
	}

	/**
	 * Moves the focus to the first item of each list whose focused item is hidden.
	 */
	public static void refocusHiddenItems() {
		// Covers the main, right and bottom lists. For each one whose focused item is hidden,
		// focus moves to its first item.
		if (!mainPile.items[mainPile.focusIndex].visible) {
			mainPile.focusFirst();
		}
		if (!rightPile.items[rightPile.focusIndex].visible) {
			rightPile.focusFirst();
		}
		if (!bottomPile.items[bottomPile.focusIndex].visible) {
			bottomPile.focusFirst();
		}
	}

	/**
	 * Updates the menu button states.
	 * 
	 * @param enabled passed on to GameConstants.setButtonsEnabled
	 */
	public static void setButtonsEnabled(boolean enabled) {
		GameConstants.setButtonsEnabled(enabled);
		// update focus states
		if (!rightPile.items[rightPile.focusIndex].visible) {
			rightPile.focusFirst();
		}
		// synchronize the entry leading to rightPile
		optionsButton.visible = rightPile.items[rightPile.focusIndex].visible;
	}

	public static void switchPile(ScrollList pile) {
		// The left panel always returns to OK, and the right panel reads EXIT on the main list and
		// BACK on the others. currentPile itself is not changed here.
		leftPanel.index = GameUi.BUTTON_OK;
		if (pile == mainPile) {
			rightPanel.index = GameUi.BUTTON_EXIT;
		} else {
			rightPanel.index = GameUi.BUTTON_BACK;
		}
		// Clearing the action makes key 3 fall back to the focused item's action.
		leftPanel.action = null;
		GameConstants.markActiveMenu(pile);
	}

	private final static void initLayout() {
		// The title spans the full screen width, centred at half the width with anchor 3, and
		// stays item 0 of the right list.
		rightPile.addItem(new TextItem(GameUi.textItems[GameUi.TEXT_OPTIONS], BitmapFont.screenWidth, GameConstants.FONT_TITLE), BitmapFont.screenWidth >> 1, rightPile.count);
		rightPile.items[0].anchor = 3;

		// A missing "Sound" property counts as "0". Only the exact value "1" adds the sound entry,
		// loads the sound files and appends a divider as wide as that entry.
		String tmp = GameCanvas.midlet.getAppProperty("Sound");
		if (tmp == null) {
			tmp = "0";
		}

		if (tmp.equals("1")) {
			soundButton = new MenuEntry(GameUi.MENU_SOUND, 0, "0N");
			rightPile.addItem(soundButton, /* x= */0, /* index= */rightPile.count);
			soundButton.visible = true;
			GameConstants.soundPlayer.load(GameConstants.SOUND_FILES);
			soundButton.action = new SoundToggleListener();

			rightPile.addItem(new ScanlinePanel(/* width= */2), /* x= */0, /* index= */rightPile.count);
			rightPile.items[rightPile.count - 1].width = soundButton.width;
		}

		// Called after the optional sound entry, so whatever it adds follows that entry in list
		// order.
		GameConstants.createMenus();

		// Items are renumbered and their texts updated before widths are unified and columns laid
		// out, so sizes come from the final texts.
		rightPile.renumberItems();
		rightPile.updateTexts();
		rightPile.unifyWidths();
		rightPile.layoutColumns(/* flags= */3, /* hgap= */5);
		rightPile.layoutVertical(1, /* vgap= */3);
		rightPile.focusFirst();

		// Starts at 1, so this loop leaves the visibility of item 0 of the bottom list unchanged.
		for (int i = 1; i < bottomPile.count; i++) {
			bottomPile.items[i].visible = true;
		}
		bottomPile.updateTexts();
		bottomPile.renumberItems();
		bottomPile.layoutVertical(1, /* vgap= */3);
		bottomPile.layoutColumns(/* flags= */3, /* hgap= */10);
		bottomPile.focusFirst();
		
		// The order of addition sets both the menu order and the bounce order: new game, options,
		// help, then play for cash when configured.
		mainPile.addItem(new MenuEntry(GameUi.MENU_NEW_GAME, 0, null), /* x= */0, /* index= */mainPile.count);
		mainPile.items[mainPile.count - 1].action = new ScreenOpenListener();
		
		optionsButton = new MenuEntry(GameUi.MENU_OPTIONS, 0, null);
		mainPile.addItem(optionsButton, /* x= */0, /* index= */mainPile.count);
		optionsButton.action = new NavigateMenuAction(/* pile= */rightPile);
		
		helpButton = new MenuEntry(GameUi.MENU_HELP, 0, null);
		helpButton.action = new NavigateMenuAction(/* pile= */bottomPile);
		mainPile.addItem(helpButton, /* x= */0, /* index= */mainPile.count);
		
		tmp = GameCanvas.midlet.getAppProperty("pfrURL");
		// add the entry only if pfrURL is set
		if (tmp != null && tmp.length() > 2) {
			playForCashButton = new MenuEntry(GameUi.MENU_PLAY_FOR_CASH, 0, null);
			playForCashButton.action = new CasinoAgeWarningAction();
			mainPile.addItem(playForCashButton, /* x= */0, /* index= */mainPile.count);
		}
		for (int i = 0; i < mainPile.count; i++) {
			mainPile.items[i].visible = true;
		}
		// Gives the main list a viewport as tall as the screen.
		mainPile.viewport[3] = BitmapFont.screenHeight;
		mainPile.renumberItems();
		mainPile.updateTexts();
		mainPile.layoutColumns(/* flags= */3, /* hgap= */5);
		mainPile.layoutVertical(5, /* vgap= */GameConstants.mainPileRowGap);
		mainPile.focusFirst();		
		// The horizontal shift comes last, so the layout calls above do not overwrite it.
		mainPile.shiftHorizontal(GameConstants.menuOffsetX);
		bottomPile.shiftHorizontal(GameConstants.menuOffsetX);
		rightPile.shiftHorizontal(GameConstants.menuOffsetX);
	}
}
