package game.ui;

import app.net.PageLoader;
import app.net.RandomSource;
import app.net.ResultCallback;
import app.net.TokenReader;
import app.ui.BaseScreen;
import app.ui.BitmapFont;
import app.ui.GameCanvas;
import app.ui.MenuEntry;
import app.ui.ScrollList;
import app.ui.StatusLabel;
import game.GameResources;
import game.action.SetPageAction;
import game.org.GameConstants;
import game.org.GameUi;

public final class VideoPokerScreen extends BaseScreen implements ResultCallback {
    public static int[] betLevels = new int[]{25, 50, 100, 200, 500};
    private static int phase;
    private static SlotAnimator[] handCards;

    /**
     * State machine for poker phases.
     */
    private static final int PHASE_LOBBY = 0;
    private static final int PHASE_DEAL = 1;
    private static final int PHASE_DEALT = 2;
    private static final int PHASE_WON = 3;
    private static final int PHASE_DOUBLING = 4;

    /**
     * Button actions for poker interactions.
     */
    private static DealAction dealAction;
    private static DoubleAction doubleAction;
    private static DrawAction drawAction;
    private static DealButtonAction collectAction;
    private static RangeAction rangeAction;
    /**
     * Container for all poker buttons.
     */
    public static ScrollList mainButtons;
    private static StatusLabel betUpButton;
    private static StatusLabel betDownButton;
    private static StatusLabel dealButton;
    /**
     * Animation step counter for card deal (0-7)
     */
    private int dealStep = 0;
    /**
     * Winnings as text, shown next to the bet.
     */
    public static String winText = "";
    /**
     * Last request sent to the server (used for local replies in demo mode).
     */
    private static String lastRequest = null;
    /**
     * Cards of the last locally dealt hand.
     */
    private static int[] dealtCards = new int[]{0, 0, 0, 0, 0};
    /**
     * Commands looked up in the last request when replying from the canned replies.
     */
    private static String[] commands = new String[]{"refresh", "deal", "double", "draw", "demo-over"};
    /**
     * Ranks of the hand, sorted while evaluating.
     */
    private static int[] handRanks = new int[]{255, 255, 255, 255, 255};
    /**
     * Rank of the current hand (9 = no win), highlighted in the pay table.
     */
    private static int handType = -1;
    /**
     * Total bet as text.
     */
    public static String betText = "";
    /**
     * Controls the flashing of win amount display.
     */
    private static int flashTimer = -1;
    /**
     * Player credits.
     */
    private static int credits;
    /**
     * Current winnings amount displayed on screen.
     */
    public static int winnings;
    /**
     * Limit sent with the refresh reply.
     */
    public static int gambleLimit = 0;
    /**
     * Active bet per hand amount (credits-per-hand).
     */
    public static int betAmount = betLevels[0];
    /**
     * Winnings after the double-up, applied when it resolves.
     */
    private static int pendingWin;
    /**
     * Credits of the local game.
     */
    public static int creditsDisplay = 0;
    private static int creditsBackup = 0;
    /**
     * Coins bet per hand; multiplies the pay table.
     */
    public static int multiplier = 1;
    /**
     * True after a won double-up.
     */
    public static boolean doubleWon = false;
    /**
     * Cards hidden under the four double-up choices.
     */
    private int[] doubleCards = new int[]{255, 255, 255, 255};
    public static int buttonFocus = 0;
    /**
     * Selected card button, -1 if none.
     */
    private static int selectedSlot = -1;
    private int selectedHand;
    /**
     * Touch buttons over the five cards.
     */
    private static ScrollList handButtons;
    /**
     * Pending state to apply after deal animation completes.
     */
    private static int pendingPhase;
    /**
     * True while the dealer's double-up card is shown.
     */
    private static boolean showingDouble = false;
    private static RandomSource random = new RandomSource();
    /**
     * Timer tick counter for deal animation.
     * Used to limit animation frames.
     */
    private static int dealTicks = 0;
    private static int deckCount = 0;
    private static int[] deck = new int[52];

    /**
     * Creates the card slots, buttons and actions.
     */
    public VideoPokerScreen() {
        // Create 5 card buttons for hand slots
        handButtons = new ScrollList(5);
        int idx = 0;
        while (idx < 5) {
            StatusLabel card = new StatusLabel(4, 4);
            card.width = 24;
            card.height = 33;
            handButtons.addItem(card, GameResources.CARD_X[idx] + 12, 78);
            handButtons.items[handButtons.count - 1].visible = true;
            idx++;
        }
        // Create SlotAnimator for each hand card slot
        handCards = new SlotAnimator[5];
        int slot = 0;
        while (slot < 5) {
            handCards[slot] = new SlotAnimator(this, slot);
            slot++;
        }
        // Create action handlers
        dealAction = new DealAction(this);
        doubleAction = new DoubleAction(this);
        drawAction = new DrawAction(this);
        collectAction = new DealButtonAction(this);
        rangeAction = new RangeAction();
        // Create button bar and buttons
        mainButtons = new ScrollList(4);
        betUpButton = new StatusLabel(GameUi.BUTTON_BET_UP);
        betDownButton = new StatusLabel(GameUi.BUTTON_BET_DOWN);
        dealButton = new StatusLabel(GameUi.BUTTON_DEAL);
        betUpButton.action = rangeAction;
        betDownButton.action = rangeAction;
        dealButton.action = dealAction;
        // Add buttons: deal(0), Bet+(1), Bet-(2), menu(3)
        mainButtons.addItem(dealButton, GameUi.columnOffsets[0], 120);
        mainButtons.addItem(betUpButton, GameUi.columnOffsets[1], 120);
        mainButtons.addItem(betDownButton, GameUi.columnOffsets[2], 120);
        mainButtons.addItem(new StatusLabel(GameUi.BUTTON_MENU), GameUi.columnOffsets[3], 120);
        mainButtons.items[3].visible = true;
        mainButtons.items[3].action = new SetPageAction(GameConstants.SCREEN_GAME);
        // This must come last, because setPhase reads mainButtons and the actions built above.
        VideoPokerScreen.setPhase(PHASE_LOBBY);
    }

    /**
     * Replaces button actions for new phase.
     */
    protected static void setPhase(int newPhase) {
        // Clear button states
        int btnIdx = 0;
        // The last button, back, is left untouched so it stays usable in every phase. All other
        // buttons start each phase disabled, and the cases below re-enable them.
        while (btnIdx < mainButtons.items.length - 1) {
            mainButtons.items[btnIdx].pressed = false;
            mainButtons.items[btnIdx].focused = false;
            mainButtons.items[btnIdx].visible = false;
            btnIdx++;
        }
        switch (newPhase) {
            case PHASE_LOBBY:
                // Deal button active, bet range buttons follow the bet panel
                mainButtons.items[1].action = rangeAction;
                mainButtons.items[2].action = rangeAction;
                mainButtons.items[0].action = dealAction;
                mainButtons.items[1].index = GameUi.BUTTON_BET_UP;
                mainButtons.items[2].index = GameUi.BUTTON_BET_DOWN;
                mainButtons.items[0].index = GameUi.BUTTON_DEAL;
                VideoPokerScreen.updateButtons();
                mainButtons.items[0].visible = true;
                mainButtons.setFocus(0, true);
                break;
            case PHASE_DEALT:
                // Draw button active
                mainButtons.items[0].action = doubleAction;
                mainButtons.items[0].index = GameUi.BUTTON_DRAW;
                mainButtons.items[0].visible = true;
                mainButtons.items[1].visible = false;   // hide minus
                mainButtons.items[2].visible = false;   // hide plus
                break;
            case PHASE_WON:
                // Both choice buttons active
                mainButtons.items[1].action = drawAction;
                mainButtons.items[2].action = collectAction;
                mainButtons.items[0].action = dealAction;
                mainButtons.items[1].index = GameUi.BUTTON_DOUBLE;
                mainButtons.items[2].index = GameUi.BUTTON_COLLECT;
                mainButtons.items[0].index = GameUi.BUTTON_DEAL;
                mainButtons.items[1].visible = true;
                mainButtons.items[2].visible = true;
                if (winnings != 0 && doubleWon) {
                    mainButtons.setFocus(2, true);
                } else {
                    mainButtons.setFocus(1, true);
                }
                break;
            case PHASE_DOUBLING:
                // Card selection active
                mainButtons.items[1].index = GameUi.BUTTON_DOUBLE;
                mainButtons.items[2].index = GameUi.BUTTON_COLLECT;
                mainButtons.items[0].index = GameUi.BUTTON_DEAL;
                break;
            case PHASE_DEAL:
                // Waiting for the server reply
                break;
        }
        // phase is stored last, so updateButtons and select in the cases above still see the old
        // phase.
        phase = newPhase;
    }

    /**
     * Renders the screen: pay table, cards, credits and buttons.
     */
    public final void render() {
        // A special device's canvas under 200 pixels high (keypad shown) draws only the notice.
        if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
            PokerGameScreen.paintKeypadNotice();
            return;
        }
        BitmapFont.repaintNeeded = true;
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());
        BitmapFont.graphics.setClip(0, 0, BitmapFont.screenWidth, BitmapFont.screenHeight);
        BitmapFont.graphics.drawImage(GameConstants.backgroundImage, 0, 0, 20);
        GameCanvas.drawSeparators();
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());
        BitmapFont.graphics.setClip(0, 0, BitmapFont.screenWidth, BitmapFont.screenHeight);
        BitmapFont.drawString(10, BitmapFont.formatAmount(creditsDisplay), 34, 14, 3);
        betText = BitmapFont.formatAmount(betAmount * multiplier);
        BitmapFont.drawString(10, BitmapFont.normalizeAmount(betText), 82, 14, 3);
        // The win image shows on even counts, and the flashing stops after 20 frames.
        if (winnings != 0 && phase == PHASE_WON && flashTimer != -1) {
            if (flashTimer % 2 == 0) {
                BitmapFont.graphics.drawImage(GameConstants.wildImage, 112, 14, 3);
            }
            flashTimer++;
            if (flashTimer == 20) {
                flashTimer = -1;
            }
        }
        if (winText.length() > 0) {
            String text = BitmapFont.normalizeAmount(winText);
            // The text is cut to 6 characters, and a trailing dot is dropped. Example: 12345.67 is
            // drawn as 12345.
            if (text.length() > 6) {
                text = text.substring(0, 6);
            }
            if (text.indexOf(".") == text.length() - 1) {
                text = text.substring(0, text.indexOf("."));
            }
            BitmapFont.drawString(10, text, 112, 14, 3);
        }
        switch (phase) {
            case PHASE_LOBBY:
                showingDouble = false;
                VideoPokerScreen.drawPayTable();
                // Reset card slots and show lobby
                BitmapFont.graphics.setClip(0, 104, BitmapFont.screenWidth, 182);
                int slot = 0;
                for (slot = 0; slot < 5; slot++) {
                    SlotAnimator.setHover(handCards[slot], false);
                    // Release all held cards
                    SlotAnimator.setHeld(handCards[slot], false);
                    handCards[slot].draw();
                }
                PokerGameScreen.setButtonsEnabled(true);
                PokerGameScreen.rightPile.focusFirst();
                break;
            case PHASE_DEAL:
                VideoPokerScreen.drawPayTable();
                // Animate dealing: show incrementing deal arrows
                BitmapFont.drawString(11, GameConstants.MESSAGE_TABLE[GameConstants.MSG_LOADING],
                        64, 41, 3);
                int arrowIdx = 0;
                while (arrowIdx < this.dealStep) {
                    BitmapFont.graphics.drawImage(
                            GameConstants.dotImage,
                            (arrowIdx << 4) + 24, 49, 3);
                    arrowIdx++;
                }
                // Animate card slots
                SlotAnimator.setHover(handCards[0], false);
                int animIdx = 0;
                while (animIdx < handCards.length) {
                    if (showingDouble && animIdx == 0) {
                        handCards[0].draw();
                    } else {
                        handCards[animIdx].animate();
                    }
                    animIdx++;
                }
                // Advance deal step
                if (this.dealStep++ >= 7) {
                    this.dealStep = 0;
                }
                // Once dealt ticks exceeded, apply pending phase
                if (dealTicks >= 3) {
                    if (PHASE_DEAL != pendingPhase) {
                        VideoPokerScreen.setPhase(pendingPhase);
                    }
                    dealTicks = 0;
                } else {
                    dealTicks++;
                }
                break;
            case PHASE_DEALT:
                VideoPokerScreen.drawPayTable();
                this.refreshHandVisuals();
                break;
            case PHASE_WON:
                if (winnings != 0 && doubleWon) {
                    GameResources.drawStatus();
                } else {
                    VideoPokerScreen.drawPayTable();
                }
                showingDouble = false;
                BitmapFont.graphics.setClip(0, 104, BitmapFont.screenWidth, 182);
                int resetIdx = 0;
                while (resetIdx < 5) {
                    SlotAnimator.setHeld(handCards[resetIdx], false);
                    handCards[resetIdx].draw();
                    resetIdx++;
                }
                break;
            case PHASE_DOUBLING:
                GameResources.drawStatus();
                this.refreshHandVisuals();
                break;
        }
        if (GameUi.isPaused) {
            GameUi.drawMessageBox();
        }
        int btnIdx = 0;
        while (btnIdx < mainButtons.count) {
            BitmapFont.graphics.translate(
                    mainButtons.positions[btnIdx][0] - BitmapFont.graphics.getTranslateX(),
                    mainButtons.positions[btnIdx][1] - BitmapFont.graphics.getTranslateY());
            mainButtons.items[btnIdx].paint();
            btnIdx++;
        }
    }

    /**
     * Paints the pay table on screen.
     * Each horizontal line shows payouts per ranking.
     * Shows the main pay table with player's current hand highlighted.
     */
    private static void drawPayTable() {
        // With no coins, neither the pay table nor the highlight is drawn.
        if (0 >= multiplier) {
            return;
        }
        // On this screen only the status panel is free above the cards: the coins show there, and
        // the pay table rows below it are clipped (the pay table pages are in Help).
        BitmapFont.graphics.setClip(GameResources.HEADER_BOUNDS[0], GameResources.HEADER_BOUNDS[1],
                GameResources.HEADER_BOUNDS[2], GameResources.HEADER_BOUNDS[3]);
        // Draw credit coins hint
        int coinIdx = 0;
        while (coinIdx < multiplier) {
            BitmapFont.graphics.drawImage(GameConstants.coinImage,
                    79 + coinIdx * 10, 31, 3);
            coinIdx++;
        }
        // Draw payout amounts for each hand category
        int payIdx = 0;
        int x = 0;
        int y = 0;
        while (payIdx < GameConstants.HAND_PAYOUTS.length) {
            if (payIdx == 0) {
                // At 5 coins, the top payout is replaced by messages[0].
                if (multiplier != 5) {
                    BitmapFont.drawString(21, String.valueOf(multiplier * GameConstants.HAND_PAYOUTS[payIdx]),
                            95, 60, 20);
                } else {
                    BitmapFont.drawString(21, GameConstants.MESSAGE_TABLE[GameConstants.MSG_MAX_PAYOUT],
                            95, 60, 20);
                }
            } else {
                BitmapFont.drawString(20, String.valueOf(GameConstants.HAND_PAYOUTS[payIdx] * multiplier),
                        y * 123 + 95, x * 19 + 60, 20);
            }
            // paytableColumns picks the layout. A value of 2 gives two columns, with the break after row
            // 4. A value of 3 gives three columns, with breaks after rows 2 and 5. x=-1 becomes 0
            // after the x++ below.
            if (GameConstants.paytableColumns == 2 && payIdx == 4) {
                y++;
                x = 0;
            } else if (GameConstants.paytableColumns == 3 && (payIdx == 2 || payIdx == 5)) {
                y++;
                x = -1;
            }
            payIdx++;
            x++;
        }
        // Highlight current hand row
        if (handType < 9 && handType >= 0 && handType < 9) {
            BitmapFont.graphics.setColor(0xFF0000);
            if (handType == 0) {
                BitmapFont.graphics.drawRect(0, GameConstants.PAYTABLE_TOP_ROW_Y, 140, 19);
            } else if (GameConstants.paytableColumns == 2) {
                if (handType < 5) {
                    VideoPokerScreen.drawSelector(0, handType - 1, 0);
                } else {
                    VideoPokerScreen.drawSelector(1, handType - 5, -2);
                }
            } else if (GameConstants.paytableColumns == 3) {
                if (handType < 3) {
                    VideoPokerScreen.drawSelector(0, handType, 0);
                } else if (handType < 6) {
                    VideoPokerScreen.drawSelector(1, handType - 3, -2);
                } else {
                    VideoPokerScreen.drawSelector(2, handType - 6, -2);
                }
            }
        }
    }

    /**
     * Draws the red border rectangle around a selected row of the pay table.
     * Column offset determines which column's rectangle to draw.
     */
    private static void drawSelector(int column, int row, int extra) {
        BitmapFont.graphics.drawRect(0 + column * 120, row * 19 + 72,
                extra + 120, 19);
    }

    /**
     * Refreshes visible hand cards based on show state.
     */
    private void refreshHandVisuals() {
        int idx = 0;
        while (idx < handCards.length) {
            if (idx == selectedHand) {
                SlotAnimator.setHover(handCards[idx], true);
            } else {
                SlotAnimator.setHover(handCards[idx], false);
            }
            handCards[idx].draw();
            idx++;
        }
    }

    /**
     * Fills the panel area with the background colour.
     */
    public static void drawBackground() {
        BitmapFont.graphics.setColor(0x100063);
        BitmapFont.graphics.fillRect(GameResources.HEADER_BOUNDS[0], GameResources.HEADER_BOUNDS[1],
                GameResources.HEADER_BOUNDS[2], GameResources.HEADER_BOUNDS[3]);
    }

    /**
     * Called when the screen is shown; requests a refresh on first show and restores the bet.
     */
    public final void activate() {
        PageLoader.throttled = true;
        if (phase == PHASE_LOBBY) {
            // In the lobby, the bet is read back from the bet panel texts. The coins are the
            // parsed text divided by 100.
            betAmount = BitmapFont.parseCents(GameConstants.coinValueEntry.hint);
            multiplier = BitmapFont.parseCents(GameConstants.coinsBetEntry.hint) / 100;
            betText = BitmapFont.formatAmount(betAmount * multiplier);
            VideoPokerScreen.updateButtons();
        }
        // Only the first show sends a refresh, after the bet is read so the reply keeps it.
        if (GameConstants.cursor == 0) {
            this.sendCommand("refresh");
        }
        GameCanvas.setIdleTimeout(100);
    }

    /**
     * Handles a pointer press on the action buttons or the card buttons.
     */
    public final void onPointerPressed(int x, int y) {
        int btn = 0;
        if ((btn = mainButtons.indexAt(x, y)) > -1) {
            this.pressButton(mainButtons, btn);
            return;
        }
        if ((btn = handButtons.indexAt(x, y)) > -1) {
            this.pressButton(handButtons, btn);
            return;
        }
    }

    /**
     * Handles a pointer release on the action buttons or the card buttons.
     */
    public final void onPointerReleased(int x, int y) {
        int btn = 0;
        // Check bet buttons first
        if ((btn = mainButtons.indexAt(x, y)) > -1) {
            this.releaseButton(mainButtons, btn);
            return;
        }
        // Check card buttons
        if ((btn = handButtons.indexAt(x, y)) > -1) {
            this.releaseButton(handButtons, btn);
            return;
        }
    }

    /**
     * Simulates button press (key down) at given index.
     * Highlights the button so it shows pressed state before release.
     */
    private void pressButton(ScrollList btnBar, int index) {
        if (btnBar == handButtons) {
            // Card buttons map to keys 52-56
            this.onKeyPressed(index + 52);
        } else if (btnBar == mainButtons) {
            btnBar.setFocus(index, true);
            switch (index) {
                case 0: this.onKeyPressed(3); break;
                case 1: this.onKeyPressed(50); break;
                case 2: this.onKeyPressed(51); break;
                case 3: this.onKeyPressed(4); break;
            }
        }
    }

    /**
     * Simulates button release (key up) at given index.
     * Executes the button's action via onKeyReleased.
     */
    private void releaseButton(ScrollList btnBar, int index) {
        if (btnBar == handButtons) {
            // Card buttons map to keys 52-56
            this.onKeyReleased(index + 52);
        } else if (btnBar == mainButtons) {
            switch (index) {
                case 0: this.onKeyReleased(3); break;
                case 1: this.onKeyReleased(50); break;
                case 2: this.onKeyReleased(51); break;
                case 3: this.onKeyReleased(4); break;
            }
        }
    }

    /**
     * Handles key presses: card selection and bet controls.
     */
    public final void onKeyPressed(int key) {
        if (GameUi.isPaused) {
            // If a popup is shown, ignore keypress
            return;
        }
        // Key 8 is the fire key. On a special device's short canvas with a card button focused, it
        // only records the selection.
        if (key == 8) {
            // Track highlighted button during tap
            if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
                selectedSlot = handButtons.focusIndex;
                selectedHand = handIndexFor(selectedSlot + 52);
                if (selectedSlot > -1) {
                    return;
                }
            }
            if (phase == PHASE_LOBBY || phase == PHASE_WON) {
                // Show the focused button pressed
                mainButtons.setCurrentFlag(true);
            }
        } else if (key == 4) {
            mainButtons.setFocus(3, true);
            mainButtons.setCurrentFlag(true);
        } else if (key == 50) {
            if (mainButtons.items[1].visible) {
                mainButtons.setFocus(1, true);
                mainButtons.setCurrentFlag(true);
            }
        } else if (key == 51) {
            if (mainButtons.items[2].visible) {
                mainButtons.setFocus(2, true);
                mainButtons.setCurrentFlag(true);
            }
        } else {
            // Keys 3 and 49 act on the first button. Keys 52 to 56 select card buttons.
            if (key != 49 && key != 3) {
                if (key > 51 && key < 57 && (selectedSlot = handButtons.focusIndex) > -1 &&
                        handButtons.items[key - 52].visible) {
                    // Select the tapped card button
                    handButtons.setFocus(key - 52, false);
                    selectedSlot = handButtons.focusIndex;
                    selectedHand = handIndexFor(key);
                }
            } else if (mainButtons.items[0].visible) {
                mainButtons.setFocus(0, true);
                mainButtons.setCurrentFlag(true);
            }
        }
    }

    /**
     * Handles key release. Executes action at given button index.
     */
    public final void onKeyReleased(int key) {
        // The release that closes a popup is used up by closing it and does nothing else.
        if (GameUi.isPaused) {
            GameUi.isPaused = false;
            return;
        }
        mainButtons.setCurrentFlag(false);
        if (key == 2) {
            // buttonFocus 1 moves the cursor over the action buttons while a hand is dealt.
            // buttonFocus 0 moves it over the cards.
            if (phase == PHASE_LOBBY || phase == PHASE_WON || buttonFocus == 1) {
                if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
                    if (selectedSlot > -1) {
                        handButtons.handleNavigation(-1);
                        selectedSlot = handButtons.focusIndex;
                        selectedHand = handIndexFor(selectedSlot + 52);
                        return;
                    }
                }
                mainButtons.handleNavigation(-1);
            } else if (phase == PHASE_DEALT && buttonFocus == 0) {
                this.moveSelection(key, 0);
            } else if (phase == PHASE_DOUBLING) {
                this.moveSelection(key, 1);
            }
            return;
        }
        if (key == 5) {
            if (phase == PHASE_LOBBY || phase == PHASE_WON || buttonFocus == 1) {
                mainButtons.handleNavigation(1);
            } else if (phase == PHASE_DEALT && buttonFocus == 0) {
                this.moveSelection(key, 0);
            } else if (phase == PHASE_DOUBLING) {
                this.moveSelection(key, 1);
            }
            return;
        }
        // Keys 1 and 6 switch the cursor between the cards and the buttons while a hand is dealt.
        if (key == 1 && phase == PHASE_DEALT) {
            buttonFocus = 0;
            mainButtons.setFocus(0, false);
            return;
        }
        if (key == 6 && phase == PHASE_DEALT) {
            buttonFocus = 1;
            mainButtons.setFocus(0, true);
            return;
        }
        if (key == 8) {
            // Track the touched card button
            if (GameCanvas.specialDevice && GameCanvas.instance.getHeight() < 200) {
                selectedSlot = handButtons.focusIndex;
                selectedHand = handIndexFor(selectedSlot + 52);
            }
            // Toggle the hold on the selected card
            if (phase == PHASE_DEALT && buttonFocus == 0) {
                SlotAnimator.setHeld(handCards[selectedHand],
                        !SlotAnimator.isHeld(handCards[selectedHand]));
                return;
            }
            if (phase == PHASE_DOUBLING) {
                this.resolveDoubleGamble();
                return;
            }
            if (mainButtons.items[mainButtons.focusIndex].visible) {
                mainButtons.items[mainButtons.focusIndex].action.perform();
                // After any button action, the cursor goes back to the cards.
                buttonFocus = 0;
            }
        } else if (key == 4) {
            mainButtons.items[3].action.perform();
        } else {
            if (key == 49 || key == 3) {
                // Run the first button's action
                if (mainButtons.items[0].visible) {
                    mainButtons.items[0].action.perform();
                    buttonFocus = 0;
                }
            } else if (key == 50) {
                if (mainButtons.items[1].visible) {
                    mainButtons.items[1].action.perform();
                }
            } else if (key == 51) {
                if (mainButtons.items[2].visible) {
                    mainButtons.items[2].action.perform();
                }
            } else if (key > 51 && key < 57) {
                if ((selectedSlot = handButtons.focusIndex) > -1 &&
                        handButtons.items[key - 52].visible) {
                    selectedHand = handIndexFor(key);
                    if (phase == PHASE_DEALT) {
                        SlotAnimator.setHeld(handCards[selectedHand],
                                !SlotAnimator.isHeld(handCards[selectedHand]));
                    } else if (phase == PHASE_DOUBLING && key != 52) {
                        this.resolveDoubleGamble();
                    }
                }
            }
        }
    }

    /**
     * Maps key code to current selection index.
     */
    private int handIndexFor(int key) {
        // Outside the dealt and double-up phases, and for key 52 during the double-up, the current
        // selection is kept. Key 52 is slot 0, the dealer card. Otherwise, keys 52 to 56 map to
        // slots 0 to 4.
        return (phase != PHASE_DEALT && (phase != PHASE_DOUBLING || key == 52))
                ? selectedHand : key - 52;
    }

    /**
     * Moves the hand selection left or right.
     */
    private void moveSelection(int key, int floor) {
        // The selection wraps at both ends. A floor of 1 during the double-up keeps the cursor off
        // the dealer card.
        int current = selectedHand;
        int last = handCards.length - 1;
        if (key == 2) {
            if (current > floor) {
                current--;
            } else {
                current = last;
            }
        } else if (key == 5) {
            if (current < last) {
                current++;
            } else {
                current = floor;
            }
        }
        selectedHand = current;
    }

    /**
     * Applies the double-up gamble outcome and updates display/credits.
     */
    private void resolveDoubleGamble() {
        // The picked slot always shows doubleCards[0], and the other slots take the remaining
        // holds in order. Example: with selectedHand 3, slots 1, 2, 3 and 4 get holds 1, 2, 0 and
        // 3.
        int holdIdx = 1;
        for (int i = 1; i < handCards.length; i++) {
            if (i == selectedHand) {
                handCards[i].setValue(doubleCards[0], true);
            } else {
                handCards[i].setValue(doubleCards[holdIdx], true);
                holdIdx++;
            }
            SlotAnimator.setFaceUp(handCards[i], false);
        }
        boolean doubled = true;
        if (PageLoader.throttled) {
            // Compare the chosen card with the dealer's card (an ace, 0, ranks highest)
            if (SlotAnimator.getRank(handCards[selectedHand]) ==
                    SlotAnimator.getRank(handCards[0])) {
                // Tie: the winnings stay
                pendingWin = winnings;
            } else if (SlotAnimator.getRank(handCards[selectedHand]) != 0 &&
                    (SlotAnimator.getRank(handCards[selectedHand]) <= SlotAnimator
                            .getRank(handCards[0]) || SlotAnimator
                            .getRank(handCards[0]) == 0)) {
                // Lower card: the winnings are lost
                pendingWin = 0;
                doubled = false;
                // A loss in the local game restores the credits saved when the hand was dealt.
                creditsDisplay = creditsBackup;
            } else {
                // Higher card: the winnings double
                pendingWin = winnings << 1;
            }
        } else {
            // Online, the server has already decided the result in the double-ok reply. A
            // pendingWin of 0 is a loss.
            if (pendingWin == 0) {
                doubled = false;
            }
        }
        if (!doubled) {
            // Lost: back to the lobby
            doubleWon = false;
            VideoPokerScreen.setDrawPhase(PHASE_LOBBY);
            try {
                GameConstants.soundPlayer.play(1, 1);
            } catch (Exception ex) {}
        } else {
            // Won: the winnings may be doubled again
            doubleWon = true;
            VideoPokerScreen.setDrawPhase(PHASE_WON);
            try {
                GameConstants.soundPlayer.play(0, 1);
            } catch (Exception ex) {}
            if (GameResources.VIBRATE_ENABLED) {
                try {
                    GameCanvas.display.vibrate(200);
                } catch (Exception ex) {}
            }
            flashTimer = 0;
        }
        // winnings is only replaced after the phase has been queued. This is so that setDrawPhase
        // and the sound run before the new amount is shown.
        winnings = pendingWin;
        if (PageLoader.throttled) {
            if (winnings > 0) {
                VideoPokerScreen.creditsDisplay = credits + winnings;
            } else {
                creditsDisplay = creditsBackup;
            }
        } else {
            creditsDisplay = credits;
        }
        winText = winnings != 0 ?
                new StringBuffer().append(
                        BitmapFont.formatAmount(winnings)).append("").toString() : "";
    }

    /**
     * Resets the credits to the starting amount and returns to the lobby.
     */
    public static void restartGame() {
        VideoPokerScreen.creditsDisplay = Integer.parseInt(GameConstants.startingCredits);
        PokerGameScreen.backAction.perform();
        GameCanvas.setScreen(GameConstants.SCREEN_TABLE);
    }

    /**
     * Sends a poker command to the game server.
     * Commands: refresh, deal, double, draw
     */
    public final void sendCommand(String command) {
        // The request is "videopoker.aspx?spin6~~~command". getData looks for the command word
        // inside this string, and the canned draw check matches the text that starts at the
        // command.
        String request = new StringBuffer()
                .append("videopoker").append(".aspx?")
                .append("spin6~~~").append(command).toString();

        if (command.equals("deal")) {
            // Set to deal animation phase
            phase = PHASE_DEAL;
            request = new StringBuffer()
                    .append(request).append("~").append(Integer.toString(betAmount))
                    .append("~").append(Integer.toString(multiplier)).toString();
        } else if (command.equals("draw")) {
            // One flag per card is appended, with 1 for a held card. Example: holding cards 0, 1
            // and 4 sends "draw~1~1~0~0~1".
            int drawIdx = 0;
            while (drawIdx < handCards.length) {
                if (SlotAnimator.isHeld(handCards[drawIdx])) {
                    request = new StringBuffer()
                            .append(request).append("~1").toString();
                } else {
                    request = new StringBuffer()
                            .append(request).append("~0").toString();
                }
                drawIdx++;
            }
        } else if (command.equals("refresh")) {
            // Put in deal phase while waiting for reply
            VideoPokerScreen.setDrawPhase(PHASE_DEAL);
        }
        try {
            // The request is saved before it is sent, because getData reads it to choose
            // its reply.
            lastRequest = request;
            PageLoader.instance.enqueue(request, this);
        } catch (Exception ex) {
            phase = PHASE_LOBBY;
        }
    }

    /**
     * Identifies poker card data and sets appropriate phase.
     * - Refresh: sets credits, bet, multiplier, hand, gambleLimit, bet levels
     * - Draw: sets final hand, winnings, evaluates state
     * - Deal: sets initial hand, enables keep/toss selection
     */
    public final void onSuccess(String reply) {
        try {
            dealTicks = 0;
            TokenReader parser = new TokenReader(reply);
            String kind = parser.nextToken();
            // The refresh-ok fields come in this order: credits, winnings, coins, bet, five cards,
            // state, dealt flag, gamble limit, number of bet levels, and then the levels.
            // getData must produce the same order.
            if ("refresh-ok".equals(kind)) {
                // Extract credits from reply
                creditsDisplay = credits = Integer.parseInt(parser.nextToken());
                winText = BitmapFont.formatAmount(winnings = Integer.parseInt(parser.nextToken()));
                multiplier = Integer.parseInt(parser.nextToken());
                betAmount = Integer.parseInt(parser.nextToken());
                if (betAmount == 0) {
                    betAmount = betLevels[0];
                }
                // Parse hand card values (255 = not dealt)
                int handIdx = 0;
                while (handIdx < 5) {
                    int cardVal = Integer.parseInt(parser.nextToken());
                    // A value of 255 is an empty slot and stays face down.
                    if (255 == cardVal) {
                        handCards[handIdx].setValue(cardVal, false);
                    } else {
                        handCards[handIdx].setValue(cardVal, true);
                    }
                    handIdx++;
                }
                handType = Integer.parseInt(parser.nextToken());
                // A flag of 0 means a hand is in play, so the refresh resumes it with the
                // suggested holds.
                if (0 == Integer.parseInt(parser.nextToken())) {
                    // A hand is in play
                    VideoPokerScreen.setDrawPhase(PHASE_DEALT);
                    VideoPokerScreen.holdForHandRank(handType);
                    selectedHand = 0;
                    PokerGameScreen.setButtonsEnabled(false);
                    PokerGameScreen.rightPile.focusFirst();
                } else {
                    // Not dealt yet (lobby screen)
                    VideoPokerScreen.setDrawPhase(PHASE_LOBBY);
                    PokerGameScreen.setButtonsEnabled(true);
                    PokerGameScreen.rightPile.focusFirst();
                }
                gambleLimit = Integer.parseInt(parser.nextToken());
                // The server list replaces the default bet levels. A count of 0 leaves an empty
                // array, and updateButtons then disables both range buttons.
                betLevels = new int[Integer.parseInt(parser.nextToken())];
                int levelIdx = 0;
                while (levelIdx < betLevels.length) {
                    betLevels[levelIdx] = Integer.parseInt(parser.nextToken());
                    levelIdx++;
                }
                GameConstants.coinValueEntry.hint = BitmapFont.formatAmount(betAmount);
                betText = String.valueOf(multiplier * betAmount);
                // Check the option matching the multiplier
                int option;
                if ((option = GameConstants.coinsBetMenu.findIndexById(multiplier)) > -1) {
                    GameConstants.coinsBetMenu.setFocus(option, true);
                    GameConstants.coinsBetMenu.setHighlighted(true);
                    GameConstants.coinsBetEntry.hint = new StringBuffer().append("").append(multiplier).toString();
                }
                betText = BitmapFont.formatAmount(betAmount * multiplier);
                VideoPokerScreen.updateButtons();
                GameConstants.soundPlayer.play(1, 1);
                GameConstants.coinsBetMenu.ensureVisible(GameConstants.coinsBetMenu.focusIndex);
            } else if ("draw-ok".equals(kind)) {
                int drawCredits;
                creditsDisplay = drawCredits = Integer.parseInt(parser.nextToken());
                // In the local game the winnings field is overwritten by evaluateHand below, so
                // the message shows the locally computed amount.
                winnings = Integer.parseInt(parser.nextToken());
                int drawIdx = 0;
                while (drawIdx < 5) {
                    handCards[drawIdx].setValue(Integer.parseInt(parser.nextToken()), true);
                    drawIdx++;
                }
                if (PageLoader.throttled) {
                    // The state field is still read, so that the parser keeps its place, even
                    // though the local evaluation replaces it.
                    Integer.parseInt(parser.nextToken());
                    handType = VideoPokerScreen.evaluateHand();
                } else {
                    handType = Integer.parseInt(parser.nextToken());
                }
                winText = BitmapFont.formatAmount(winnings);
                // State 9 is no win, so the screen returns to the lobby. Any other state waits in
                // PHASE_WON, with double-up off until the player chooses it.
                if (9 == handType) {
                    VideoPokerScreen.setDrawPhase(PHASE_LOBBY);
                } else {
                    doubleWon = false;
                    VideoPokerScreen.setDrawPhase(PHASE_WON);
                    if (PageLoader.throttled) {
                        VideoPokerScreen.creditsDisplay = drawCredits + winnings;
                    }
                }
                SlotAnimator.setHover(handCards[selectedHand], false);
                selectedHand = -1;
            } else if ("deal-ok".equals(kind)) {
                creditsDisplay = credits = Integer.parseInt(parser.nextToken());
                int dealIdx = 0;
                while (dealIdx < 5) {
                    handCards[dealIdx].setValue(Integer.parseInt(parser.nextToken()), true);
                    SlotAnimator.setHover(handCards[dealIdx], false);
                    dealIdx++;
                }
                selectedHand = 0;
                if (PageLoader.throttled) {
                    Integer.parseInt(parser.nextToken());
                    handType = VideoPokerScreen.evaluateHand();
                } else {
                    handType = Integer.parseInt(parser.nextToken());
                }
                VideoPokerScreen.holdForHandRank(handType);
                VideoPokerScreen.setDrawPhase(PHASE_DEALT);
                GameConstants.soundPlayer.play(1, 1);
            } else if ("double-ok".equals(kind)) {
                credits = Integer.parseInt(parser.nextToken());
                pendingWin = Integer.parseInt(parser.nextToken());
                // Slot 0 shows the dealer card. The four cards for the player's choice are hidden
                // in doubleCards while slots 1 to 4 stay face down.
                handCards[0].setValue(Integer.parseInt(parser.nextToken()), true);
                // Slot 0 belongs to the dealer, so the selection starts at slot 1.
                selectedHand = 1;
                int dblIdx = 1;
                while (dblIdx < 5) {
                    doubleCards[dblIdx - 1] = Integer.parseInt(parser.nextToken());
                    handCards[dblIdx].setValue(255, false);
                    dblIdx++;
                }
                VideoPokerScreen.setDrawPhase(PHASE_DOUBLING);
                showingDouble = true;
                handType = 9;
                GameConstants.soundPlayer.play(1, 1);
            } else if ("demo-over".equals(kind)) {
                GameUi.showMessage(GameConstants.MESSAGE_TABLE[4],
                        "We hope you enjoyed our game tour!\n", false, null);
                PageLoader.throttled = false;
            } else if ("error".equals(kind.substring(
                    kind.length() - 5, kind.length()))) {
                GameUi.showMessage(parser.nextToken(), parser.nextToken(), false, null);
            } else {
                this.onError(GameUi.MSG_PHONE_COMPATIBILITY);
            }
        } catch (Exception ex) {
            // Any parse failure, such as a missing or non-numeric field, ends the round in the
            // lobby.
            phase = PHASE_LOBBY;
            this.onError(GameUi.MSG_PHONE_COMPATIBILITY);
        }
    }

    /**
     * Evaluates the hand and calculates winnings.
     * Returns value in range 0-9 indicating hand strength:
     * 0 = Royal flush (250x)
     * 1 = Straight flush (50x)
     * 2 = Four of a kind (25x)
     * 3 = Full house (9x)
     * 4 = Flush (6x)
     * 5 = Straight (4x)
     * 6 = Three of a kind (3x)
     * 7 = Two pair (2x)
     * 8 = Jacks or better (1x)
     * 9 = Nothing (0x)
     */
    private static int evaluateHand() {
        winnings = 0;

        // Convert card offsets to sorted rank list
        int idx = 0;
        while (idx < 5) {
            handRanks[idx] = SlotAnimator.getRank(handCards[idx]);
            idx++;
        }
        // Sort ranks using digit-sort technique
        int[] sorted = handRanks;
        long lowDigits = 0L;
        long highDigits = 0L;
        for (int i = 0; i < sorted.length; i++) {
            if (sorted[i] < 8) {
                // Each rank adds 1 to its own 4-bit digit, so five cards can never carry into the
                // next digit. For ranks 8 and up, Java takes an int shift count modulo 32, so rank
                // 8 lands in digit 0 of highDigits, rank 9 in digit 1, and so on. The decoding
                // below adds the 8 back.
                lowDigits += 1 << (sorted[i] << 2);
            } else {
                highDigits += 1 << (sorted[i] << 2);
            }
        }
        int rankIdx = 0;
        int val = 0;
        // Digit val holds the number of cards of rank val. Each digit is emptied one card at a
        // time, and then the next digit is shifted down.
        while (val < 8 && lowDigits != 0L) {
            while (lowDigits % 16L > 0L) {
                sorted[rankIdx] = val;
                rankIdx++;
                lowDigits -= 1L;
            }
            val++;
            lowDigits /= 16L;
        }
        val = 0;
        while (val < 8 && highDigits != 0L) {
            while (highDigits % 16L > 0L) {
                sorted[rankIdx] = val + 8;
                rankIdx++;
                highDigits -= 1L;
            }
            val++;
            highDigits /= 16L;
        }

        // Check royal flush (payout: 250 per multiplier-bet)
        boolean flush = isFlush();
        // The checks run from the best hand down, and each one returns at its first match. Later
        // checks depend on this. The two-pair count, for example, would also count a full house,
        // and the three-of-a-kind check would also match four of a kind.
        boolean isRoyal = false;
        if (flush) {
            if (handRanks[0] == 0) {
                int expected = 9;
                int j = 1;
                while (j < 5) {
                    if (handRanks[j] != expected) break;
                    expected++;
                    j++;
                }
                // Only a sorted hand of 0,9,10,11,12 in one suit walks expected from 9 up to 13.
                // Any mismatch breaks the loop early and leaves expected below 13.
                isRoyal = (expected == 13);  // Loop completed = royal
            }
        }
        if (isRoyal) {
            // The payout is the table factor times bet times coins. Example: a bet of 25 at 5
            // coins pays 250 * 25 * 5 = 31250.
            winnings = 250 * betAmount * multiplier;
            return 0;
        }
        // Check straight flush (payout: 50)
        flush = false;
        flush = isFlush() && isStraight();
        if (flush) {
            winnings = 50 * betAmount * multiplier;
            return 1;
        }
        // Check four of a kind (payout: 25)
        flush = false;
        flush = VideoPokerScreen.hasNOfAKind(4);
        if (flush) {
            winnings = 25 * betAmount * multiplier;
            return 2;
        }
        // Check full house (payout: 9)
        boolean isFullHouse = false;
        // This step reads the unsorted card offsets. It counts the cards equal to the first card
        // and the cards equal to the first different rank. Example: 3,7,3,7,3 gives 3 and 2, a
        // full house. A third rank leaves pair2Count unchanged.
        int pairCount = 1;
        int pair2Count = 1;
        int pair2Rank = -1;
        int card1 = SlotAnimator.getRank(handCards[0]);
        int k = 1;
        while (k < 5) {
            int rk = SlotAnimator.getRank(handCards[k]);
            if (rk == card1) {
                pairCount++;
            } else if (pair2Rank == -1) {
                pair2Rank = SlotAnimator.getRank(handCards[k]);
            } else if (rk == pair2Rank) {
                pair2Count++;
            }
            k++;
        }
        isFullHouse = (pairCount == 3 && pair2Count == 2) ||
                (pairCount == 2 && pair2Count == 3);
        if (isFullHouse) {
            winnings = 9 * betAmount * multiplier;
            return 3;
        }
        // Check flush (payout: 6)
        flush = false;
        flush = isFlush();
        if (flush) {
            winnings = 6 * betAmount * multiplier;
            return 4;
        }
        // Check straight (payout: 4)
        flush = false;
        flush = isStraight();
        if (flush) {
            winnings = 4 * betAmount * multiplier;
            return 5;
        }
        // Check three of a kind (payout: 3)
        flush = false;
        flush = VideoPokerScreen.hasNOfAKind(3);
        if (flush) {
            winnings = 3 * betAmount * multiplier;
            return 6;
        }
        // Check two pair (payout: 2)
        int foundCount = 0;
        // This counts adjacent equal pairs in the sorted ranks and skips past each pair it finds.
        // Example: 2,2,5,5,9 gives 2. Trips and quads have already returned by this point.
        int idx2 = 0;
        while (idx2 < 4) {
            if (idx2 == 5) break;
            int cardVal = handRanks[idx2];
            if (handRanks[idx2 + 1] == cardVal) {
                foundCount++;
                idx2++;
            }
            idx2++;
        }
        if (foundCount == 2) {
            winnings = 2 * betAmount * multiplier;
            return 7;
        }
        // Check one pair J,Q,K,A (payout: 1)
        boolean hasHighPair = false;
        int kidx = 0;
        while (kidx < 4) {
            if (handRanks[kidx] == handRanks[kidx + 1]) {
                // Only a pair of rank 10 or higher, or of 0, pays: jacks, queens, kings and aces.
                if (handRanks[kidx] >= 10 || handRanks[kidx] == 0) {
                    hasHighPair = true;
                    break;
                }
            }
            kidx++;
        }
        if (hasHighPair) {
            winnings = 1 * betAmount * multiplier;
            return 8;
        }
        // No win
        return 9;
    }

    /**
     * Checks if hand contains N cards of the same rank.
     */
    private static boolean hasNOfAKind(int target) {
        // This relies on handRanks being sorted, so that equal ranks sit next to each other. It
        // counts runs of equal ranks and stops as soon as a run reaches target.
        int baseVal = handRanks[0];
        int consecutive = 1;
        int idx = 1;
        while (idx < 5) {
            if (handRanks[idx] == baseVal) {
                consecutive++;
            } else {
                baseVal = handRanks[idx];
                consecutive = 1;
            }
            if (consecutive == target) {
                return true;
            }
            idx++;
        }
        return false;
    }

    /**
     * Checks if all cards have same suit.
     */
    private static boolean isFlush() {
        // The suit comes from getSuit. All five cards must match the first card.
        int baseSuit = SlotAnimator.getSuit(handCards[0]);
        int idx = 1;
        while (idx < 5) {
            if (SlotAnimator.getSuit(handCards[idx]) != baseSuit) {
                return false;
            }
            idx++;
        }
        return true;
    }

    /**
     * Checks if the sorted ranks are consecutive (the ace, 0, counts low or above the king).
     */
    private static boolean isStraight() {
        // The sorted ranks must step up by exactly 1 each time. Example: 0,1,2,3,4 passes, with
        // the ace low. An ace before a ten (0,9,10,11,12) steps on from 8, so it counts high.
        int expected = handRanks[0] == 0 && handRanks[1] == 9 ? 8 : handRanks[0];
        int idx = 1;
        while (idx < 5) {
            if (handRanks[idx] != expected + 1) {
                return false;
            }
            expected++;
            idx++;
        }
        return true;
    }

    /**
     * Called when error reply received. Shows error message.
     */
    public final void onError(String message) {
        phase = PHASE_LOBBY;
        GameUi.showMessage(message, "", false, null);
    }

    /**
     * Generates local reply for demo/test mode without server.
     * Creates simulated responses based on last command sent.
     */
    public final String getData() {
        String reply = null;
        if (PageLoader.throttled) {
            try {
                // These replies use the same field layouts that onSuccess parses. The request
                // strings are tested in this order, so a request containing "refresh" is answered
                // as a refresh even if it also contains another command word.
                if (lastRequest.indexOf("refresh") > -1) {
                    VideoPokerScreen.creditsDisplay = Integer.parseInt(GameConstants.startingCredits);
                    reply = new StringBuffer().append("refresh-ok")
                            .append("~").append(Integer.parseInt(GameConstants.startingCredits)).toString();
                    reply = new StringBuffer().append(reply).append("~0").toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(multiplier).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(betAmount).toString();
                    reply = new StringBuffer().append(reply).append("~255").toString();
                    reply = new StringBuffer().append(reply).append("~255").toString();
                    reply = new StringBuffer().append(reply).append("~255").toString();
                    reply = new StringBuffer().append(reply).append("~255").toString();
                    reply = new StringBuffer().append(reply).append("~255").toString();
                    reply = new StringBuffer().append(reply).append("~-1").toString();
                    reply = new StringBuffer().append(reply).append("~1").toString();
                    reply = new StringBuffer().append(reply).append("~320000").toString();
                    reply = new StringBuffer().append(reply).append("~5").toString();
                    reply = new StringBuffer().append(reply).append("~")
                            .append(betLevels[0]).toString();
                    reply = new StringBuffer().append(reply).append("~")
                            .append(betLevels[1]).toString();
                    reply = new StringBuffer().append(reply).append("~")
                            .append(betLevels[2]).toString();
                    reply = new StringBuffer().append(reply).append("~")
                            .append(betLevels[3]).toString();
                    reply = new StringBuffer().append(reply).append("~")
                            .append(betLevels[4]).toString();
                    // GameConstants.cursor also serves as the position in the canned demo replies,
                    // so a local refresh advances it too.
                    GameConstants.cursor++;
                } else if (lastRequest.indexOf("deal") > -1) {
                    reply = new StringBuffer().append("deal-ok")
                            .append("~").append(VideoPokerScreen.creditsDisplay).toString();
                    // The credits are saved before the local hand is dealt, so that a lost
                    // double-up can restore them.
                    VideoPokerScreen.creditsBackup = VideoPokerScreen.creditsDisplay;
                    deckCount = 0;
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply).append("~-1").toString();
                    // The dealt cards are kept, so that a later local draw can return the held
                    // ones unchanged.
                    TokenReader parser = new TokenReader(reply);
                    parser.nextToken();  // skip reply kind
                    parser.nextToken();  // skip credits field
                    int i = 0;
                    while (i < 5) {
                        dealtCards[i] = Integer.parseInt(parser.nextToken());
                        i++;
                    }
                } else if (lastRequest.indexOf("draw") > -1) {
                    reply = new StringBuffer().append("draw-ok")
                            .append("~").append(credits).toString();
                    // A winnings field of 0 is enough, because the local game recomputes winnings
                    // in onSuccess.
                    reply = new StringBuffer().append(reply).append("~0").toString();
                    int i = 0;
                    while (i < 5) {
                        if (SlotAnimator.isHeld(handCards[i])) {
                            reply = new StringBuffer().append(reply)
                                    .append("~").append(dealtCards[i]).toString();
                        } else {
                            reply = new StringBuffer().append(reply)
                                    .append("~").append(nextCard()).toString();
                        }
                        i++;
                    }
                    reply = new StringBuffer().append(reply).append("~-1").toString();
                } else if (lastRequest.indexOf("double") > -1) {
                    reply = new StringBuffer().append("double-ok")
                            .append("~").append(credits).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(winnings << 1).toString();
                    deckCount = 0;
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                    reply = new StringBuffer().append(reply)
                            .append("~").append(nextCard()).toString();
                }
                return reply;
            } catch (Exception ex) {
                // Fall back to the canned replies
            }
        }
        // The canned replies are used in sequence. The command is the text from the first known
        // command word in the request. A request with none of these words gives substring(-1),
        // which throws and ends in the error branch.
        try {
            int commandStart = -1;
            int idxs = 0;
            while (idxs < commands.length) {
                commandStart = lastRequest.indexOf(commands[idxs]);
                if (commandStart > -1) break;
                idxs++;
            }
            String command = lastRequest.substring(commandStart);
            reply = GameConstants.pendingMessages[GameConstants.cursor++];
            if (reply.startsWith("deal-ok")) {
                TokenReader parser = new TokenReader(reply);
                parser.nextToken();  // skip reply kind
                parser.nextToken();  // skip credits field
                int i = 0;
                while (i < 5) {
                    dealtCards[i] = Integer.parseInt(parser.nextToken());
                    i++;
                }
            } else if (reply.startsWith("draw-ok")) {
                TokenReader parser = new TokenReader(reply);
                String prefix = "";
                for (int i = 0; i < 2; i++) {
                    prefix = new StringBuffer().append(prefix)
                            .append(parser.nextToken()).append("~").toString();
                }
                int winVal = Integer.parseInt(parser.nextToken());
                // Canned winnings are only kept for this exact hold pattern. Any other draw is
                // answered as a loss.
                if (!command.startsWith("draw~1~1~1~0~1")) {
                    winVal = 0;
                }
                prefix = new StringBuffer().append(prefix)
                        .append(winVal).append("~").toString();
                int j = 0;
                while (j < 5) {
                    // Held positions return the remembered dealt cards. The canned card is still
                    // consumed so that the later fields stay aligned.
                    if (SlotAnimator.isHeld(handCards[j])) {
                        prefix = new StringBuffer().append(prefix)
                                .append(dealtCards[j]).append("~").toString();
                        parser.nextToken();
                    } else {
                        prefix = new StringBuffer().append(prefix)
                                .append(parser.nextToken()).append("~").toString();
                    }
                    j++;
                }
                int evalResult = 9;
                if (winVal != 0) {
                    // A kept win is reported as state 4, and a loss as state 9.
                    evalResult = 4;
                }
                prefix = new StringBuffer().append(prefix).append(evalResult).append("~").toString();
                reply = prefix;
            }
        } catch (Exception ex) {
            phase = PHASE_LOBBY;
            this.onError(GameUi.MSG_PHONE_COMPATIBILITY);
            return "";
        }
        return reply;
    }

    /**
     * Returns the next random card (0-51) using 52-card deck.
     */
    private static int nextCard() {
        // A full 52-card deck is rebuilt once it is empty. Each deal and each double-up empties it
        // first, so no card comes twice in one hand or one round.
        if (deckCount == 0) {
            deckCount = 52;
            int i = 0;
            while (i < deckCount) {
                deck[i] = i;
                i++;
            }
        }
        int pickIdx = deckCount - 1 > 1 ? random.nextBounded(deckCount) : 0;
        int card = deck[pickIdx];
        // The picked card is removed by shifting the rest of the deck down one place.
        System.arraycopy(deck, pickIdx + 1, deck, pickIdx,
                deckCount - pickIdx - 1);
        deckCount--;
        return card;
    }

    /**
     * Selects the checked bet options and enables the bet range buttons.
     */
    private static void updateButtons() {
        int btnIdx = 0;
        while (btnIdx < GameConstants.coinsBetMenu.count) {
            if (GameConstants.coinsBetMenu.items[btnIdx].selected) {
                GameConstants.coinsBetMenu.setFocus(btnIdx, true);
                break;
            }
            btnIdx++;
        }
        btnIdx = 0;
        while (btnIdx < GameConstants.coinValueMenu.count) {
            if (GameConstants.coinValueMenu.items[btnIdx].selected) {
                GameConstants.coinValueMenu.setFocus(btnIdx, true);
                break;
            }
            btnIdx++;
        }
        // With one bet level or none, there is nothing to step through, so both range buttons are
        // turned off.
        if (betLevels.length <= 1) {
            mainButtons.items[1].visible = mainButtons.items[2].visible = false;
            return;
        }
        // At option index 1, only button 1 stays enabled. At the last option, only button 2 stays
        // enabled. Any option in between enables both.
        if (GameConstants.coinValueMenu.focusIndex == 1) {
            mainButtons.items[1].visible = true;
            mainButtons.items[2].visible = false;
            mainButtons.setFocus(1, true);
        } else {
            mainButtons.items[2].visible = true;
        }
        if (GameConstants.coinValueMenu.focusIndex ==
                GameConstants.coinValueMenu.count - 1) {
            mainButtons.items[1].visible = false;
            mainButtons.items[2].visible = true;
            mainButtons.setFocus(2, true);
        } else {
            mainButtons.items[1].visible = true;
        }
    }

    /**
     * Sets game state for the deal phase and queues next phase.
     */
    public static void setDrawPhase(int nextPhase) {
        // The screen always passes through PHASE_DEAL. nextPhase is only queued, and render applies it
        // after about four frames of deal animation. A queued PHASE_DEAL is never applied, so the
        // screen keeps animating until a reply queues another phase.
        if (phase != PHASE_DEAL) {
            VideoPokerScreen.setPhase(PHASE_DEAL);
        }
        for (int i = 0; i < handCards.length; i++) {
            SlotAnimator.setAnimFrame(handCards[i], 0);
            if (PHASE_DEAL == nextPhase) {
                SlotAnimator.setFaceUp(handCards[i], false);
            } else if (PHASE_DOUBLING != nextPhase) {
                SlotAnimator.setFaceUp(handCards[i], true);
            } else {
                // For the double-up, only the dealer card in slot 0 is started, at animation frame
                // 3. The other four slots stay as they are.
                SlotAnimator.setAnimFrame(handCards[0], 3);
                SlotAnimator.setFaceUp(handCards[0], true);
            }
        }
        pendingPhase = nextPhase;
    }

    /**
     * Marks the cards of the first group of `count` equal ranks as held.
     */
    private static void holdGroups(int count) {
        boolean[] toHold = new boolean[]{false, false, false, false, false};
        int keepCount = 0;
        int i = 0;
        while (i < 5) {
            // A pair only counts for aces and jacks or better
            if (count > 2 || SlotAnimator.getRank(handCards[i]) == 0 ||
                    SlotAnimator.getRank(handCards[i]) > 9) {
                int j = 0;
                while (j < 5) {
                    int matchRank = SlotAnimator.getRank(handCards[j]);
                    if (matchRank != SlotAnimator.getRank(handCards[i])) {
                        j++;
                        continue;
                    }
                    toHold[j] = true;
                    keepCount++;
                    // The search stops at the first group that reaches count. A shorter group is
                    // cleared before the next card is tried.
                    if (keepCount == count) {
                        i = 5;
                        break;
                    }
                    j++;
                }
            }
            if (keepCount < count) {
                toHold[4] = false;
                toHold[3] = false;
                toHold[2] = false;
                toHold[1] = false;
                toHold[0] = false;
                keepCount = 0;
            }
            i++;
        }
        i = 0;
        while (i < 5) {
            SlotAnimator.setHeld(handCards[i], toHold[i]);
            i++;
        }
    }

    /**
     * Holds (keeps) correct cards based on hand ranking
     * - One pair (8), three of a kind (6) or four of a kind (2) - keeps the group
     * - Two pair (7) - keeps both pairs
     * - Royal flush (0), straight flush (1), full house (3), flush (4) or straight (5) - keeps all 5
     * - High card (9) - keeps none
     */
    private static void holdForHandRank(int rank) {
        // All holds are cleared first, so a hand with no win ends with no card held.
        int i = 0;
        while (i < 5) {
            SlotAnimator.setHeld(handCards[i], false);
            i++;
        }
        switch (rank) {
            case 8:
                VideoPokerScreen.holdGroups(2);
                break;
            case 6:
                VideoPokerScreen.holdGroups(3);
                break;
            case 2:
                VideoPokerScreen.holdGroups(4);
                break;
            case 7:
                // Find two pairs
                int j = 0;
                // This marks every card that shares its rank with another card. For a two-pair
                // hand, that means both pairs.
                while (j < 4) {
                    int k = 1;
                    while (k < 5) {
                        if (SlotAnimator.getRank(handCards[j]) ==
                                SlotAnimator.getRank(handCards[k]) && j != k) {
                            SlotAnimator.setHeld(handCards[j], true);
                            SlotAnimator.setHeld(handCards[k], true);
                        }
                        k++;
                    }
                    j++;
                }
                break;
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
                // Keep all - dealt hand is already good
                for (int m = 0; m < 5; m++) {
                    SlotAnimator.setHeld(handCards[m], true);
                }
                break;
            default:
                // High card - keep nothing
                return;
        }
        return;
    }

    /**
     * Disables the lobby menu and the action buttons and hides the card highlights.
     */
    static void clearBetButtons(VideoPokerScreen screen) {
        PokerGameScreen.setButtonsEnabled(false);
        PokerGameScreen.rightPile.focusFirst();
        mainButtons.items[1].visible = mainButtons.items[2].visible = false;
        mainButtons.items[0].visible = false;
        int idx = 0;
        while (idx < handCards.length) {
            SlotAnimator.setHover(handCards[idx], false);
            idx++;
        }
    }

    /**
     * Resets the pending winnings.
     */
    static int clearPendingWin() {
        pendingWin = 0;
        return 0;
    }

    /**
     * Returns the card animators array.
     */
    static SlotAnimator[] getHands() {
        return handCards;
    }

    /**
     * Clears the selected hand index to -1.
     */
    static int clearSelection(VideoPokerScreen screen) {
        screen.selectedHand = -1;
        return -1;
    }

    static void refreshButtons() {
        VideoPokerScreen.updateButtons();
    }

    static int getDrawCount(VideoPokerScreen screen) {
        return screen.drawCounter;
    }

    static int resetDrawCount(VideoPokerScreen screen) {
        screen.drawCounter = 0;
        return 0;
    }

    static int nextDrawCount(VideoPokerScreen screen) {
        return screen.drawCounter++;
    }

    static int getPhase() {
        return phase;
    }

    /**
     * Checks if current bet can be afforded; switches to error popup if not.
     */
    static boolean checkAffordable(VideoPokerScreen screen) {
        // The credit check only runs offline or in the local game. It uses the local credits when
        // connected and the server credits when offline.
        if (!PageLoader.throttled || PageLoader.throttled) {
            int available = PageLoader.throttled ?
                    creditsDisplay : credits;
            if (betAmount * multiplier > available) {
                // If even the option at index 1 costs more than is available, the player has no
                // credits at all. Otherwise only the chosen bet is too high.
                if (BitmapFont.parseCents(((MenuEntry) GameConstants.coinValueMenu
                        .items[1]).hint) > available) {
                    GameUi.showMessage(GameUi.MSG_CREDITS_EXCEED, GameUi.MSG_NO_CREDITS, false, new CreditExceededAction());
                } else {
                    GameUi.showMessage(GameUi.MSG_BET_EXCEEDS, GameUi.MSG_BET_TOO_HIGH, false, new BetExceededAction());
                }
                return false;
            }
        }
        return true;
    }

    static int getCredits() {
        return credits;
    }

    static int deductCredits(int amount) {
        credits -= amount;
        return credits;
    }

    private int drawCounter = 0;
}
