/*
 * Runs a five-card draw poker screen as a small state machine: 0 idle and ready to deal, 1 the
 * dealing animation, 2 choosing cards to hold, 3 showing a result, and 4 a double round where a
 * face-down card is picked against the dealer's. Key presses and touches, which are turned into
 * the same key codes, go through keyPressed and keyReleased and end in a button action or a hold
 * toggle. sendRequest queues a tilde-separated request on HttpWorker, and onResponse parses the
 * reply, updates credits and cards, and calls startTransition; paint then plays the animation
 * before entering the target state. buildResponse can produce those replies from a local 52-card
 * deck, and evaluateHand scores the hand locally and sets the pay. Almost every field is static
 * and shared, and the constructor creates the cards and buttons, so it must run before any static
 * method that touches them.
 */
package game.a;

import app.ui.ChoiceButton;
import app.ui.GameCanvas;
import app.ui.Item;
import app.ui.ItemGroup;
import app.ui.Palette;
import app.ui.Screen;
import app.ui.SpriteBank;
import app.util.HttpWorker;
import app.util.LcgRandom;
import app.util.Tokenizer;
import game.GameAssets;
import game.action.ShowScreenAction;
import game.org.GameSetup;
import game.org.GameUi;

public final class VideoPokerScreen
extends Screen {
    /**
     * Counts paints during the dealing animation; drawDealing enters nextState once it reaches 3,
     * and onResponse sets it back to 0 so each reply starts a fresh count.
     */
    private static int dealTicks = 0;
    /**
     * -1 while the win banner is not blinking; a win sets it to 0, and paint then advances it once
     * per frame and shows the banner on even values until it reaches 20.
     */
    private static int winBlink = -1;
    /**
     * Number of progress dots drawn by drawDealing; it cycles from 0 up to 6 and back to 0.
     */
    private int dotCount = 0;
    /**
     * Frame counter read and changed only through getTicks, resetTicks and nextTick.
     */
    private int ticks = 0;
    /**
     * Command objects that configureButtons moves onto buttons 0 to 2 to suit each state.
     */
    private static DealAction dealAction;
    private static DoubleCommand doubleCommand;
    private static BetCommand betCommand;
    private static CoinCommand coinCommand;
    private static BetChangeAction betChangeAction;
    /**
     * Button row: index 0 is the main action, 1 and 2 the bet or win choices, 3 the menu button;
     * configureButtons resets the flags of every item except the last, so the menu button keeps
     * its own.
     */
    public static ItemGroup buttons;
    private static ChoiceButton leftButton;
    private static ChoiceButton rightButton;
    private static ChoiceButton dealButton;
    /**
     * Stake text, rebuilt from betLevel * multiplier on each paint and whenever the stake changes.
     */
    public static String betText = "";
    public static String winText = "";
    /**
     * Win of the current hand, in the same units as betLevel * multiplier; evaluateHand sets it
     * from the pay table and resolveDouble replaces it with the double result.
     */
    public static int winAmount;
    public static int serverLimit = 0;
    /**
     * Bet levels from the refresh reply; betLevels[i] is shown as drawMenu item i + 1, because
     * item 0 is kept for the menu's own entry.
     */
    private static int[] betLevels;
    /**
     * Result of the last double: 0 for a loss, the win unchanged for equal ranks, or the win
     * doubled.
     */
    private static int doubleWin;
    /**
     * Credit string saved when a local deal is built; resolveDouble recomputes credits from it, so
     * a double replaces the win credited at the draw instead of adding to it.
     */
    private static String lastCredit = "0";
    /**
     * The stake is betLevel * multiplier; onShow reads both from the menu displays and a refresh
     * reply overwrites them.
     */
    protected static int multiplier = 1;
    protected static int betLevel = 100;
    /**
     * True after a double was won; drawResult and configureButtons show the status view and move
     * the focus to button 2 while it holds.
     */
    public static boolean doubleWon = false;
    /**
     * Card codes of the last local deal, 255 meaning no card; the local draw reply copies them
     * back into held positions.
     */
    private static int[] dealtCards = {255, 255, 255, 255, 255};
    /**
     * Ranks of the five cards, sorted ascending by evaluateHand; hasNOfAKind, isStraight and the
     * pair scans depend on that order.
     */
    private static int[] handRanks = {255, 255, 255, 255, 255};
    private static CardSprite[] cards;
    /**
     * Hand code: 0 royal flush up to 8 jacks or better, 9 nothing, -1 before any hand; the same
     * codes pick the name in drawResult and the pay in evaluateHand.
     */
    private static int handType;
    /**
     * deck holds the undealt cards in its first remaining slots; remaining 0 makes dealCard
     * rebuild all 52.
     */
    private static int deckSize;
    private static int remaining;
    private static int[] deck;
    private static LcgRandom random;
    /**
     * Current screen state, 0 to 4 as listed above; paint, the key handlers and configureButtons
     * branch on it.
     */
    private static int state;
    /**
     * State that drawDealing enters when the animation ends; a value of 1 keeps the animation
     * running until a reply starts another transition.
     */
    private static int nextState;
    /**
     * True while the double round shows the dealer card, so drawDealing draws card 0 instead of
     * its back.
     */
    private static boolean doubleShown;
    /**
     * Index of the highlighted card: -1 for none, 0 to 4 while holding, 1 to 4 in a double because
     * card 0 is the dealer's.
     */
    private int selected;
    /**
     * The four hidden cards of a double in reply order; resolveDouble lays them out around the
     * picked slot.
     */
    private int[] doubleCards = {255, 255, 255, 255};
    /**
     * 0 when the left and right keys move over the cards in state 2, 1 when they move over the
     * buttons.
     */
    public static int buttonFocus;
    /**
     * Last cardZones selection seen by the key handlers; -1 when no zone is selected.
     */
    private static int touchedIndex;
    private static ItemGroup cardZones;
    /**
     * Full text of the last queued request; buildResponse picks which reply to build by searching
     * it.
     */
    private static String lastRequest;

    static {
        String[] requestNames = {"refresh", "deal", "double", "draw", "demo-over"};
        handType = -1;
        // A deck of 52 card codes, 0 to 51, filled in by dealCard on first use.
        deckSize = 52;
        remaining = 0;
        deck = new int[deckSize];
        random = new LcgRandom();
        doubleShown = false;
        buttonFocus = 0;
        touchedIndex = -1;
        lastRequest = null;
    }

    /**
     * Builds the touch zones, card sprites, commands and buttons into the static fields and enters
     * state 0 so the idle buttons are set up; constructing a second screen replaces all of these
     * shared objects.
     */
    public VideoPokerScreen() {
        cardZones = new ItemGroup(5);
        int n2 = 0;
        while (n2 < 5) {
            Palette palette;
            (palette = new Palette(4)).width = 24;
            palette.height = 33;
            cardZones.add(palette, GameAssets.cardColumns[n2], 90);
            ++n2;
        }
        cards = new CardSprite[5];
        n2 = 0;
        while (n2 < 5) {
            VideoPokerScreen.cards[n2] = new CardSprite(this, n2);
            ++n2;
        }
        dealAction = new DealAction(this);
        doubleCommand = new DoubleCommand(this);
        betCommand = new BetCommand(this);
        coinCommand = new CoinCommand(this);
        betChangeAction = new BetChangeAction();
        buttons = new ItemGroup(4);
        leftButton = new ChoiceButton(5);
        rightButton = new ChoiceButton(6);
        dealButton = new ChoiceButton(4);
        leftButton.action = betChangeAction;
        rightButton.action = betChangeAction;
        dealButton.action = dealAction;
        // Button order matters: pressItem and releaseItem turn indexes 0 to 3 into key codes 3,
        // 50, 51 and 4.
        buttons.add(dealButton, GameUi.columnOffsets[0], 152);
        buttons.add(leftButton, GameUi.columnOffsets[1], 152);
        buttons.add(rightButton, GameUi.columnOffsets[2], 152);
        buttons.add(new ChoiceButton(0), GameUi.columnOffsets[3], 152);
        // The menu button stays enabled in every state because configureButtons skips the last
        // item.
        buttons.items[3].enabled = true;
        buttons.items[3].action = new ShowScreenAction(GameSetup.menuScreen);
        buttons.reset();
        VideoPokerScreen.setState(0);
    }

    /**
     * Sets up the buttons for the new state and then records it; sendRequest and the error paths
     * in onResponse assign state directly, which skips this button setup.
     */
    protected static void setState(int newState) {
        VideoPokerScreen.configureButtons(newState);
        state = newState;
    }

    /**
     * Redraws the whole screen each call: table, credits, stake, the blinking win banner, the part
     * for the current state, any dialog, and the buttons last. On a known device under 200 pixels
     * high it draws only PokerScreen's info view. Paint also drives the animations, since
     * drawDealing and the win blink advance their counters here.
     */
    public final void paint() {
        if (GameCanvas.knownDevice && GameCanvas.instance.getHeight() < 200) {
            PokerScreen.drawInfo();
            return;
        }
        SpriteBank.fullRepaint = true;
        // Translation is reset to the origin here and again after drawBottomBars, so whatever
        // translation that call leaves does not shift the text drawn next.
        SpriteBank.graphics.translate(-SpriteBank.graphics.getTranslateX(), -SpriteBank.graphics.getTranslateY());
        SpriteBank.graphics.setClip(0, 0, SpriteBank.width, SpriteBank.height);
        SpriteBank.graphics.drawImage(GameSetup.tableImage, 0, 0, 20);
        GameCanvas.drawBottomBars();
        SpriteBank.graphics.translate(-SpriteBank.graphics.getTranslateX(), -SpriteBank.graphics.getTranslateY());
        SpriteBank.graphics.setClip(0, 0, SpriteBank.width, SpriteBank.height);
        // credits are kept in cents; show them with two decimals
        String string = GameSetup.startCredits;
        // For example "100000" shows as "1000.00", "42" as "0.42" and "5" as "0.05"; "0" and a
        // string that already holds a point are shown unchanged.
        SpriteBank.drawText(15, (String)(string.indexOf(".") != -1 ? string : (string.equals("0") ? "0" : (string.length() == 2 ? new StringBuffer().append("0.").append(string.substring(string.length() - 2, string.length())).toString() : (string.length() == 1 ? new StringBuffer().append("0.0").append(string).toString() : new StringBuffer().append(string.substring(0, string.length() - 2)).append(".").append(string.substring(string.length() - 2, string.length())).toString())))) , 34, 14, 3);
        betText = SpriteBank.formatAmount(betLevel * multiplier);
        SpriteBank.drawText(15, SpriteBank.displayText(betText), 82, 14, 3);
        // The banner blinks only in the result state: it is drawn on winBlink values 0, 2, up to
        // 18, ten times in all, and at 20 winBlink goes back to -1.
        if (winAmount != 0 && state == 3 && winBlink != -1) {
            if (winBlink % 2 == 0) {
                SpriteBank.graphics.drawImage(GameSetup.winImage, 112, 14, 3);
            }
            if (++winBlink == 20) {
                winBlink = -1;
            }
        }
        if (winText.length() > 0) {
            SpriteBank.drawText(15, SpriteBank.displayText(winText), 112, 14, 3);
        }
        // State 1 draws the animation, which may call setState itself; states 2 and 4 draw the
        // cards with the selected one highlighted.
        switch (state) {
            case 0: {
                VideoPokerScreen.drawIdle();
                break;
            }
            case 1: {
                this.drawDealing();
                break;
            }
            case 2: {
                VideoPokerScreen.drawChips();
                this.drawCards();
                break;
            }
            case 3: {
                VideoPokerScreen.drawResult();
                break;
            }
            case 4: {
                GameAssets.drawStatus();
                this.drawCards();
            }
        }
        if (GameUi.dialogMode != 0) {
            GameUi.drawDialog();
        }
        // Each button is drawn with the graphics translated to its own position, so its paint
        // draws at its local origin.
        int index = 0;
        while (index < buttons.count) {
            SpriteBank.graphics.translate(buttons.positions[index][0] - SpriteBank.graphics.getTranslateX(), buttons.positions[index][1] - SpriteBank.graphics.getTranslateY());
            buttons.items[index].paint();
            ++index;
        }
    }

    /**
     * Idle view: clears hover and hold on every card, drops the double flag and draws the cards
     * inside the card area clip, from y 50 and 102 pixels high.
     */
    private static void drawIdle() {
        doubleShown = false;
        VideoPokerScreen.drawChips();
        SpriteBank.graphics.setClip(0, 50, SpriteBank.width, 102);
        int n2 = 0;
        while (n2 < 5) {
            CardSprite.setHover(cards[n2], false);
            CardSprite.setHeld(cards[n2], false);
            cards[n2].drawCard(SpriteBank.graphics);
            ++n2;
        }
    }

    /**
     * Shows a message, dotCount dots 16 pixels apart from x 24, and the card backs, with card 0
     * drawn face up during a double. On the first three paints dealTicks goes 0, 1, 2, 3; on the
     * fourth it is 3, so setState(nextState) runs and the count returns to 0. A nextState of 1
     * leaves the animation running until onResponse calls startTransition with another target.
     */
    private void drawDealing() {
        VideoPokerScreen.clearBackground();
        SpriteBank.drawText(11, GameSetup.messages[5], 64, 42, 3);
        int n3 = 0;
        while (n3 < this.dotCount) {
            SpriteBank.graphics.drawImage(GameSetup.tempImage, (n3 << 4) + 24, 55, 3);
            ++n3;
        }
        CardSprite.setHover(cards[0], false);
        int n4 = 0;
        while (n4 < cards.length) {
            if (doubleShown && n4 == 0) {
                cards[0].drawCard(SpriteBank.graphics);
            } else {
                cards[n4].drawBack(SpriteBank.graphics);
            }
            ++n4;
        }
        // The test uses the value before the increment, so the dot count runs 0 to 6 and the paint
        // that shows six dots resets it to 0.
        if (this.dotCount++ >= 6) {
            this.dotCount = 0;
        }
        if (dealTicks >= 3) {
            if (1 != nextState) {
                VideoPokerScreen.setState(nextState);
            }
            dealTicks = 0;
            return;
        }
        ++dealTicks;
    }

    /**
     * After a won double the status view stays on screen; otherwise the card area is cleared and
     * the name for handType is drawn centred at y 51, empty for 9 or -1. Hold marks are then
     * cleared on all five cards before they are drawn.
     */
    private static void drawResult() {
        if (winAmount != 0 && doubleWon) {
            GameAssets.drawStatus();
        } else {
            VideoPokerScreen.clearBackground();
            String handName;
            switch (handType) {
                case 0: {
                    handName = "Royal Flush";
                    break;
                }
                case 1: {
                    handName = "Straight Flush";
                    break;
                }
                case 2: {
                    handName = "Four of a Kind";
                    break;
                }
                case 3: {
                    handName = "Full House";
                    break;
                }
                case 4: {
                    handName = "Flush";
                    break;
                }
                case 5: {
                    handName = "Straight";
                    break;
                }
                case 6: {
                    handName = "Three of a kind";
                    break;
                }
                case 7: {
                    handName = "Two Pairs";
                    break;
                }
                case 8: {
                    handName = "Jacks Or Better";
                    break;
                }
                default: {
                    handName = "";
                }
            }
            SpriteBank.drawText(11, handName, SpriteBank.width >> 1, 51, 3);
        }
        doubleShown = false;
        SpriteBank.graphics.setClip(0, 50, SpriteBank.width, 102);
        int n5 = 0;
        while (n5 < 5) {
            CardSprite.setHeld(cards[n5], false);
            cards[n5].drawCard(SpriteBank.graphics);
            ++n5;
        }
    }

    /**
     * Draws one coin per multiplier step, 10 pixels apart from x 79; multiplier 3 puts coins at
     * 79, 89 and 99.
     */
    private static void drawChips() {
        if (0 < multiplier) {
            int n2 = 0;
            while (n2 < multiplier) {
                SpriteBank.graphics.drawImage(GameSetup.coinImage, 79 + n2 * 10, 31, 3);
                ++n2;
            }
        }
    }

    /**
     * Hover goes only to the card at selected, so a selected of -1 highlights none.
     */
    private void drawCards() {
        int n2 = 0;
        while (n2 < cards.length) {
            if (n2 == this.selected) {
                CardSprite.setHover(cards[n2], true);
            } else {
                CardSprite.setHover(cards[n2], false);
            }
            cards[n2].drawCard(SpriteBank.graphics);
            ++n2;
        }
    }

    /**
     * slotX supplies x, y, width and height of the card area, in that order.
     */
    public static void clearBackground() {
        SpriteBank.graphics.setColor(1048675);
        SpriteBank.graphics.fillRect(GameAssets.slotX[0], GameAssets.slotX[1], GameAssets.slotX[2], GameAssets.slotX[3]);
    }

    /**
     * With the first main grid entry selected, the stake is reloaded from the menu displays and,
     * once per game, a refresh request is sent. Otherwise the stake is reloaded only while idle,
     * so a hand in progress keeps its stake, and the buttons are set up again for the current
     * state.
     */
    public final void onShow() {
        if (PokerScreen.mainGrid.selected == 0) {
            HttpWorker.offline = true;
            // resetGame sets flag back to 0, so the next showing sends a refresh again.
            if (GameSetup.flag == 0) {
                ++GameSetup.flag;
                this.sendRequest("refresh");
            }
            betLevel = SpriteBank.parseAmount(GameSetup.creditDisplay.text);
            // The bet display amount is divided by 100 to get the multiplier.
            multiplier = SpriteBank.parseAmount(GameSetup.betDisplay.text) / 100;
            betText = SpriteBank.formatAmount(betLevel * multiplier);
            VideoPokerScreen.updateChoices();
        } else {
            if (state == 0) {
                betLevel = SpriteBank.parseAmount(GameSetup.creditDisplay.text);
                multiplier = SpriteBank.parseAmount(GameSetup.betDisplay.text) / 100;
                betText = SpriteBank.formatAmount(betLevel * multiplier);
                VideoPokerScreen.updateChoices();
            }
            VideoPokerScreen.configureButtons(state);
        }
        if (PokerScreen.currentGrid == PokerScreen.drawGrid) {
            PokerScreen.keyHandler.reset();
        }
        GameCanvas.setKeyRepeatDelay(100);
    }

    /**
     * Buttons are tested before card zones, so a touch where they overlap goes to the button; a
     * hit becomes a key code so touches and keys share one path.
     */
    public final void pointerPressed(int x, int y) {
        int n4;
        if ((n4 = buttons.indexAt(x, y)) > -1) {
            this.pressItem(buttons, n4);
            return;
        }
        if ((n4 = cardZones.indexAt(x, y)) > -1) {
            this.pressItem(cardZones, n4);
            return;
        }
    }

    public final void pointerReleased(int x, int y) {
        int n4;
        if ((n4 = buttons.indexAt(x, y)) > -1) {
            this.releaseItem(buttons, n4);
            return;
        }
        if ((n4 = cardZones.indexAt(x, y)) > -1) {
            this.releaseItem(cardZones, n4);
            return;
        }
    }

    /**
     * Card zone i becomes key 52 + i, and buttons 0 to 3 become keys 3, 50, 51 and 4, the same
     * codes keyPressed handles for real keys.
     */
    private void pressItem(ItemGroup itemGroup, int n2) {
        if (itemGroup == cardZones) {
            this.keyPressed(n2 + 52);
            return;
        }
        if (itemGroup == buttons) {
            itemGroup.select(n2, true);
            switch (n2) {
                case 0: {
                    this.keyPressed(3);
                    return;
                }
                case 1: {
                    this.keyPressed(50);
                    return;
                }
                case 2: {
                    this.keyPressed(51);
                    return;
                }
                case 3: {
                    this.keyPressed(4);
                }
            }
        }
    }

    /**
     * Uses the same mapping as pressItem; release is where keyReleased runs the actions.
     */
    private void releaseItem(ItemGroup itemGroup, int n2) {
        if (itemGroup == cardZones) {
            this.keyReleased(n2 + 52);
            return;
        }
        if (itemGroup == buttons) {
            switch (n2) {
                case 0: {
                    this.keyReleased(3);
                    return;
                }
                case 1: {
                    this.keyReleased(50);
                    return;
                }
                case 2: {
                    this.keyReleased(51);
                    return;
                }
                case 3: {
                    this.keyReleased(4);
                }
            }
        }
    }

    /**
     * A press only changes the selection and the pressed look; actions run on release. Nothing
     * happens while a dialog is open.
     */
    public final void keyPressed(int n2) {
        if (GameUi.dialogMode != 0) {
            return;
        }
        if (n2 == 8) {
            // On a known device under 200 pixels high, key 8 first syncs the selection with the
            // touched card zone and stops there if a zone is selected.
            if (GameCanvas.knownDevice && GameCanvas.instance.getHeight() < 200) {
                touchedIndex = cardZones.selected;
                this.selected = this.cardIndexFor(touchedIndex + 52);
                if (touchedIndex > -1) {
                    return;
                }
            }
            // Only in the idle and result states does key 8 show the focused button as pressed.
            if (state == 0 || state == 3) {
                buttons.setPressed(true);
                return;
            }
        } else {
            if (n2 == 4) {
                buttons.select(3, true);
                buttons.setPressed(true);
                return;
            }
            if (n2 == 50) {
                if (buttons.items[1].enabled) {
                    buttons.select(1, true);
                    buttons.setPressed(true);
                    return;
                }
            } else if (n2 == 51) {
                if (buttons.items[2].enabled) {
                    buttons.select(2, true);
                    buttons.setPressed(true);
                    return;
                }
            } else if (n2 == 49 || n2 == 3) {
                if (buttons.items[0].enabled) {
                    buttons.select(0, true);
                    buttons.setPressed(true);
                    return;
                }
            } else if (n2 > 51 && n2 < 57 && (touchedIndex = cardZones.selected) > -1 && cardZones.items[n2 - 52].enabled) {
                cardZones.select(n2 - 52, false);
                touchedIndex = cardZones.selected;
                this.selected = this.cardIndexFor(n2);
            }
        }
    }

    /**
     * Any release while a dialog is open only closes it. Otherwise 2 moves back and 5 forward, 1
     * and 6 move the focus between cards and buttons in state 2, 8 acts on the focus, 4 runs the
     * menu button, 49 or 3, 50 and 51 run buttons 0, 1 and 2 when enabled, and 52 to 56 act on
     * card slots.
     */
    public final void keyReleased(int n2) {
        if (GameUi.dialogMode != 0) {
            GameUi.dialogMode = 0;
            return;
        }
        buttons.setPressed(false);
        if (n2 == 2) {
            // In the idle and result states, or with the focus on buttons, the keys move along the
            // button row; in state 2 they move over cards 0 to 4, and in state 4 over cards 1 to 4
            // only.
            if (state == 0 || state == 3 || buttonFocus == 1) {
                if (GameCanvas.knownDevice && GameCanvas.instance.getHeight() < 200 && touchedIndex > -1) {
                    cardZones.moveSelection(-1);
                    touchedIndex = cardZones.selected;
                    this.selected = this.cardIndexFor(touchedIndex + 52);
                    return;
                }
                buttons.moveSelection(-1);
            } else if (state == 2 && buttonFocus == 0) {
                this.moveSelection(n2, 0);
            } else if (state == 4) {
                this.moveSelection(n2, 1);
            }
        } else if (n2 == 5) {
            if (state == 0 || state == 3 || buttonFocus == 1) {
                buttons.moveSelection(1);
            } else if (state == 2 && buttonFocus == 0) {
                this.moveSelection(n2, 0);
            } else if (state == 4) {
                this.moveSelection(n2, 1);
            }
        } else if (n2 == 1 && state == 2) {
            buttonFocus = 0;
            buttons.select(0, false);
        } else if (n2 == 6 && state == 2) {
            buttonFocus = 1;
            buttons.select(0, true);
        } else if (n2 == 8) {
            if (GameCanvas.knownDevice && GameCanvas.instance.getHeight() < 200) {
                touchedIndex = cardZones.selected;
                this.selected = this.cardIndexFor(touchedIndex + 52);
            }
            // In state 2 with the focus on cards, key 8 toggles the hold of the selected card; in
            // state 4 it reveals the pick; otherwise it runs the focused button's action and
            // returns the focus to the cards.
            if (state == 2 && buttonFocus == 0) {
                CardSprite.setHeld(cards[this.selected], !CardSprite.isHeld(cards[this.selected]));
            } else if (state == 4) {
                this.resolveDouble();
            } else if (buttons.items[buttons.selected].enabled) {
                buttons.items[buttons.selected].action.perform();
                buttonFocus = 0;
            }
        } else if (n2 == 4) {
            buttons.items[3].action.perform();
        } else if (n2 == 49 || n2 == 3) {
            if (buttons.items[0].enabled) {
                buttons.items[0].action.perform();
                buttonFocus = 0;
            }
        } else if (n2 == 50) {
            if (buttons.items[1].enabled) {
                buttons.items[1].action.perform();
            }
        } else if (n2 == 51) {
            if (buttons.items[2].enabled) {
                buttons.items[2].action.perform();
            }
        } else if (n2 > 51 && n2 < 57 && (touchedIndex = cardZones.selected) > -1 && cardZones.items[n2 - 52].enabled) {
            this.selected = this.cardIndexFor(n2);
            if (state == 2) {
                CardSprite.setHeld(cards[this.selected], !CardSprite.isHeld(cards[this.selected]));
            } else if (state == 4 && n2 != 52) {
                this.resolveDouble();
            }
        }
    }

    /**
     * Key 52 + i gives card i in state 2, and in state 4 for every slot except 0; otherwise
     * selected is kept. && binds tighter than ||, so the slot 0 test applies only to state 4.
     */
    private int cardIndexFor(int n2) {
        return state == 2 || state == 4 && n2 != 52 ? n2 - 52 : this.selected;
    }

    /**
     * Moves the selection with wrap-around between first and the last card; in a double, with
     * first 1, moving back from 1 lands on 4 and moving forward from 4 lands on 1.
     */
    private void moveSelection(int key, int first) {
        int index = this.selected;
        int last = cards.length - 1;
        if (key == 2) {
            if (index > first) {
                --index;
            } else {
                index = last;
            }
        } else if (key == 5) {
            if (index < last) {
                ++index;
            } else {
                index = first;
            }
        }
        this.selected = index;
    }

    /**
     * Lays the four hidden cards out, compares the picked rank with the dealer's, sets the double
     * result and credits, and starts a transition to the result state on a win or to idle on a
     * loss.
     */
    private void resolveDouble() {
        int n2 = 1;
        int n3 = 1;
        while (n3 < cards.length) {
            if (n3 == this.selected) {
                // The picked slot gets doubleCards[0] whichever slot it is, and the other slots
                // take the rest in order; with slot 3 picked, slots 1, 2, 3 and 4 get cards 1, 2,
                // 0 and 3.
                cards[n3].setCard(this.doubleCards[0], true);
            } else {
                cards[n3].setCard(this.doubleCards[n2], true);
                ++n2;
            }
            CardSprite.setRevealed(cards[n3], false);
            ++n3;
        }
        int pickedRank = CardSprite.getRank(cards[this.selected]);
        int dealerRank = CardSprite.getRank(cards[0]);
        // Equal ranks keep the win as it is. Otherwise the ace, rank 0, beats every other rank and
        // higher ranks beat lower: pick 5 against dealer 3 doubles the win, pick 3 against 5 loses
        // it, any non-ace against a dealer ace loses it, and an ace against a non-ace doubles it.
        if (pickedRank == dealerRank) {
            doubleWin = winAmount;
        } else {
            // rank 0 is the ace and beats every other card
            doubleWin = pickedRank != 0 && (pickedRank <= dealerRank || dealerRank == 0) ? 0 : winAmount << 1;
        }
        // A loss goes back to idle through the animation; a win goes to the result state and
        // starts the banner blink.
        if (0 == doubleWin) {
            doubleWon = false;
            VideoPokerScreen.startTransition(0);
            try {
                GameSetup.scorer.play(1, 1);
            }
            catch (Exception exception) {}
        } else {
            doubleWon = true;
            VideoPokerScreen.startTransition(3);
            try {
                GameSetup.scorer.play(0, 1);
            }
            catch (Exception exception) {}
            if (GameSetup.scorer.vibrationEnabled()) {
                try {
                    GameCanvas.display.vibrate(200);
                }
                catch (Exception exception) {}
            }
            winBlink = 0;
        }
        // Credits are recomputed from the snapshot taken at the deal: with lastCredit 1000 and a
        // draw win of 200, a won double gives 1400 and a lost one gives back 1000.
        if ((winAmount = doubleWin) > 0) {
            GameSetup.startCredits = String.valueOf(Integer.parseInt(lastCredit) + winAmount);
        } else {
            GameSetup.startCredits = lastCredit;
        }
        winText = winAmount != 0 ? new StringBuffer().append(SpriteBank.formatAmount(winAmount)).append("").toString() : "";
    }

    /**
     * With bl true the credits return to 100000, the bet menus to their defaults, the multiplier
     * to 1, and flag to 0 so the next showing sends a refresh. The key handler is reset and the
     * start image loaded in every case.
     */
    public static void resetGame(boolean bl) {
        if (bl) {
            GameSetup.startCredits = "100000";
            GameSetup.flag = 0;
            GameSetup.drawMenu.reset();
            GameSetup.drawMenu.update(true);
            GameSetup.creditDisplay.text = SpriteBank.displayText(((Item)GameSetup.drawMenu.items[GameSetup.drawMenu.selected]).text);
            GameSetup.holdMenu.reset();
            GameSetup.holdMenu.update(true);
            GameSetup.betDisplay.text = "1";
            multiplier = 1;
            betText = SpriteBank.formatAmount((betLevel = SpriteBank.parseAmount(GameSetup.creditDisplay.text)) * multiplier);
            PokerScreen.mainGrid.items[0].icon = 0;
        }
        PokerScreen.keyHandler.reset();
        GameCanvas.loadImage(GameSetup.startImage);
    }

    /**
     * Joins the fixed prefix, the name and the fields with ~: a deal adds betLevel and multiplier,
     * so 100 and 2 end in deal~100~2, and a draw adds 1 or 0 per card for held or not, so holding
     * the first and last cards ends in draw~1~0~0~0~1.
     */
    public final void sendRequest(String string) {
        String string2 = new StringBuffer().append("videopoker.aspx?spin5~~~").append(string).toString();
        if (string.equals("deal")) {
            // State is set to 1 directly, without configureButtons, so the deal animation starts
            // at once.
            state = 1;
            string2 = new StringBuffer().append(string2).append("~").append(Integer.toString(betLevel)).append("~").append(Integer.toString(multiplier)).toString();
        } else if (string.equals("draw")) {
            int n2 = 0;
            while (n2 < cards.length) {
                if (CardSprite.isHeld(cards[n2])) {
                    string2 = new StringBuffer().append(string2).append("~1").toString();
                } else {
                    string2 = new StringBuffer().append(string2).append("~0").toString();
                }
                ++n2;
            }
        } else if (string.equals("refresh")) {
            // A refresh starts the animation with target 1, which keeps it running until the reply
            // arrives.
            VideoPokerScreen.startTransition(1);
        }
        try {
            HttpWorker.offline = true;
            // lastRequest is set before enqueueing because buildResponse reads it to choose its
            // reply.
            lastRequest = string2;
            HttpWorker.instance.enqueue(string2, this);
        }
        catch (Exception exception) {
            // If queueing throws, the screen goes straight back to idle without a reply.
            state = 0;
        }
    }

    /**
     * Reads the reply type from the first value and parses the rest in a fixed order for that
     * type; any field that does not parse as an int throws, which lands in the catch below.
     */
    public final void onResponse(String string) {
        Tokenizer tokenizer;
        try {
            // Resetting dealTicks makes every transition started here play the full animation.
            dealTicks = 0;
            String string2 = (tokenizer = new Tokenizer(string)).nextValue();
            // Fields after refresh-ok: credits, win, multiplier, bet level, five card codes, hand
            // type, a flag where 0 means a hand waits for holds, a limit, a count n and n bet
            // levels.
            if ("refresh-ok".equals(string2)) {
                GameSetup.startCredits = new StringBuffer().append(Integer.parseInt(tokenizer.nextValue())).append("").toString();
                winAmount = Integer.parseInt(tokenizer.nextValue());
                multiplier = Integer.parseInt(tokenizer.nextValue());
                betLevel = Integer.parseInt(tokenizer.nextValue());
                int n3 = 0;
                while (n3 < 5) {
                    int n4 = Integer.parseInt(tokenizer.nextValue());
                    // 255 marks an empty slot
                    if (255 == n4) {
                        cards[n3].setCard(n4, false);
                    } else {
                        cards[n3].setCard(n4, true);
                    }
                    ++n3;
                }
                handType = Integer.parseInt(tokenizer.nextValue());
                // A flag of 0 resumes a hand: the holding state with automatic holds and the first
                // card selected; any other value goes idle.
                if (0 == Integer.parseInt(tokenizer.nextValue())) {
                    VideoPokerScreen.startTransition(2);
                    VideoPokerScreen.holdForHandType(handType);
                    this.selected = 0;
                } else {
                    VideoPokerScreen.startTransition(0);
                }
                serverLimit = Integer.parseInt(tokenizer.nextValue());
                betLevels = new int[Integer.parseInt(tokenizer.nextValue())];
                int n2 = 0;
                while (n2 < betLevels.length) {
                    betLevels[n2] = Integer.parseInt(tokenizer.nextValue());
                    ++n2;
                }
                // A bet level of 0 falls back to the first allowed level.
                if (betLevel == 0) {
                    betLevel = betLevels[0];
                }
                GameSetup.creditDisplay.text = SpriteBank.amountText(betLevel);
                VideoPokerScreen.populateBetLevels();
                betText = String.valueOf(multiplier * betLevel);
                int index;
                // The hold menu follows the multiplier only if one of its items matches it;
                // otherwise the menu is left as it was.
                if ((index = GameSetup.holdMenu.indexOf(multiplier)) > -1) {
                    GameSetup.holdMenu.select(index, true);
                    GameSetup.holdMenu.update(true);
                    GameSetup.betDisplay.text = new StringBuffer().append("").append(multiplier).toString();
                }
                betText = SpriteBank.formatAmount(betLevel * multiplier);
                VideoPokerScreen.updateChoices();
                GameSetup.scorer.play(1, 1);
                // Setting handType to 9 makes drawResult show no hand name.
                handType = 9;
            } else if ("draw-ok".equals(string2)) {
                // Fields after draw-ok: credits, win, five card codes and one skipped field.
                // evaluateHand then recomputes winAmount from the cards, so the local pay table
                // decides the win that is added to the credits.
                GameSetup.startCredits = new StringBuffer().append(Integer.parseInt(tokenizer.nextValue())).append("").toString();
                winAmount = Integer.parseInt(tokenizer.nextValue());
                int n5 = 0;
                while (n5 < 5) {
                    cards[n5].setCard(Integer.parseInt(tokenizer.nextValue()), true);
                    ++n5;
                }
                Integer.parseInt(tokenizer.nextValue());
                handType = VideoPokerScreen.evaluateHand();
                winText = winAmount != 0 ? new StringBuffer().append(SpriteBank.formatAmount(winAmount)).append("").toString() : "";
                GameSetup.startCredits = new StringBuffer().append(Integer.parseInt(GameSetup.startCredits) + winAmount).append("").toString();
                if (winAmount != 0) {
                    winBlink = 0;
                    GameSetup.scorer.play(0, 1);
                    if (GameSetup.scorer.vibrationEnabled()) {
                        try {
                            GameCanvas.display.vibrate(200);
                        }
                        catch (Exception exception) {}
                    }
                } else {
                    GameSetup.scorer.play(1, 1);
                }
                // Hand type 9 returns to idle; any paying hand goes to the result state with
                // doubleWon cleared so the choice buttons reset.
                if (9 == handType) {
                    VideoPokerScreen.startTransition(0);
                } else {
                    doubleWon = false;
                    VideoPokerScreen.startTransition(3);
                }
                // The selection is cleared after the draw so no card stays highlighted in the
                // result view.
                CardSprite.setHover(cards[this.selected], false);
                this.selected = -1;
            } else if ("deal-ok".equals(string2)) {
                // Fields after deal-ok: credits, five card codes and one skipped field; the hand
                // is scored so holdForHandType can pre-hold the paying cards before the holding
                // state begins.
                GameSetup.startCredits = new StringBuffer().append(Integer.parseInt(tokenizer.nextValue())).append("").toString();
                int n6 = 0;
                while (n6 < 5) {
                    cards[n6].setCard(Integer.parseInt(tokenizer.nextValue()), true);
                    CardSprite.setHover(cards[n6], false);
                    ++n6;
                }
                this.selected = 0;
                Integer.parseInt(tokenizer.nextValue());
                handType = VideoPokerScreen.evaluateHand();
                VideoPokerScreen.holdForHandType(handType);
                VideoPokerScreen.startTransition(2);
                GameSetup.scorer.play(1, 1);
            } else if ("double-ok".equals(string2)) {
                // Fields after double-ok: credits and one more value, both skipped, then the
                // dealer card for slot 0 and four hidden cards, which are kept in doubleCards
                // while slots 1 to 4 are emptied with 255.
                new StringBuffer().append(Integer.parseInt(tokenizer.nextValue())).append("");
                Integer.parseInt(tokenizer.nextValue());
                cards[0].setCard(Integer.parseInt(tokenizer.nextValue()), true);
                this.selected = 1;
                int n7 = 1;
                while (n7 < 5) {
                    this.doubleCards[n7 - 1] = Integer.parseInt(tokenizer.nextValue());
                    cards[n7].setCard(255, false);
                    ++n7;
                }
                VideoPokerScreen.startTransition(4);
                doubleShown = true;
                GameSetup.scorer.play(1, 1);
                handType = 9;
            } else if (string2.endsWith("-error")) {
                String message;
                if ((message = tokenizer.nextValue()) != null) {
                    GameUi.showDialog(GameSetup.messages[1], message, null);
                }
                VideoPokerScreen.startTransition(0);
            } else {
                VideoPokerScreen.showError("Please check your phone compatibility and try to restart the game. If the problem is not solved, contact your game supplier.");
                state = 0;
            }
        }
        catch (Exception exception) {
            state = 0;
            VideoPokerScreen.showError("Please check your phone compatibility and try to restart the game. If the problem is not solved, contact your game supplier.");
        }
    }

    /**
     * If drawMenu already has items beyond item 0, their texts are rewritten in place, which needs
     * an item i + 1 for each level; otherwise one item per level is added at row i + 1, copying
     * item 0's action, and the menu is laid out again. In both cases the item matching betLevel is
     * checked and selected.
     */
    private static void populateBetLevels() {
        try {
            if (GameSetup.drawMenu.count > 1) {
                for (int i2 = 0; i2 < betLevels.length; ++i2) {
                    ((Item)GameSetup.drawMenu.items[i2 + 1]).text = SpriteBank.amountText(betLevels[i2]);
                    VideoPokerScreen.markBetLevel(i2);
                }
                return;
            }
            for (int i3 = 0; i3 < betLevels.length; ++i3) {
                GameSetup.drawMenu.add(new Item(-1, i3 + 1, SpriteBank.formatAmount(betLevels[i3]), true), 0, i3 + 1);
                GameSetup.drawMenu.items[GameSetup.drawMenu.count - 1].enabled = true;
                GameSetup.drawMenu.items[GameSetup.drawMenu.count - 1].action = GameSetup.drawMenu.items[0].action;
                VideoPokerScreen.markBetLevel(i3);
            }
            GameSetup.drawMenu.setOrigin(37, 3);
            GameSetup.drawMenu.setSpacing(3, 10);
            GameSetup.drawMenu.layout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Item index + 1 is checked, highlighted and made the menu selection when its level equals
     * betLevel; otherwise its marks are cleared.
     */
    private static void markBetLevel(int index) {
        if (betLevel == betLevels[index]) {
            GameSetup.drawMenu.items[index + 1].checked = true;
            GameSetup.drawMenu.items[index + 1].highlighted = true;
            GameSetup.drawMenu.selected = index + 1;
            return;
        }
        GameSetup.drawMenu.items[index + 1].checked = false;
        GameSetup.drawMenu.items[index + 1].highlighted = false;
    }

    /**
     * Updates the grids, enters idle through setState so the buttons are set up, and shows the
     * dialog with the given text or the general message for null.
     */
    public static void showError(String string) {
        PokerScreen.updateGrids();
        VideoPokerScreen.setState(0);
        if (string == null) {
            string = "Please check your phone compatibility and try to restart the game. If the problem is not solved, contact your game supplier.";
        }
        GameUi.showDialog(GameSetup.messages[1], string, null);
    }

    /**
     * Builds the answer the server would send for the last request, dealing from a local deck.
     */
    public static String buildResponse() {
        String string = null;
        // The tests run on the whole request text in this order; the fixed prefix contains none of
        // the four names.
        if (lastRequest.indexOf("refresh") > -1) {
            // Refresh reply: credits, win 0, the multiplier, bet level 100, five empty cards 255,
            // hand type -1, flag 1 so onResponse goes idle, limit 3200, count 5 and the five
            // default bet levels.
            string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append("refresh-ok").append("~").append(GameSetup.startCredits).toString()).append("~0").toString()).append("~").append(multiplier).toString()).append("~100").toString()).append("~255").toString()).append("~255").toString()).append("~255").toString()).append("~255").toString()).append("~255").toString()).append("~-1").toString()).append("~1").toString()).append("~3200").toString()).append("~5").toString()).append("~").append(GameSetup.defaultBetLevels[0]).toString()).append("~").append(GameSetup.defaultBetLevels[1]).toString()).append("~").append(GameSetup.defaultBetLevels[2]).toString()).append("~").append(GameSetup.defaultBetLevels[3]).toString()).append("~").append(GameSetup.defaultBetLevels[4]).toString();
        } else if (lastRequest.indexOf("deal") > -1) {
            // Saves the credits for resolveDouble, and remaining 0 makes dealCard start from a
            // full deck.
            lastCredit = GameSetup.startCredits;
            remaining = 0;
            string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append("deal-ok").append("~").append(GameSetup.startCredits).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~-1").toString();
            // Reads the five dealt codes back from the reply so a later draw can restore held
            // cards.
            Tokenizer tokenizer = new Tokenizer(string);
            tokenizer.nextValue();
            tokenizer.nextValue();
            int i2 = 0;
            while (i2 < 5) {
                dealtCards[i2] = Integer.parseInt(tokenizer.nextValue());
                ++i2;
            }
        } else if (lastRequest.indexOf("draw") > -1) {
            // remaining is not reset here, so the five new cards come from the 47 left after the
            // deal and none repeat the dealt cards.
            string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append("draw-ok").append("~").append(GameSetup.startCredits).toString()).append("~0").toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~-1").toString();
            Tokenizer tokenizer = new Tokenizer(string);
            // The reply is rebuilt: the type and credits are copied, then the win field, which is
            // read from the generated text and set to 0 unless the draw request's hold flags begin
            // with 1,1,1,0,1.
            string = "";
            int i3 = 0;
            while (i3 < 2) {
                string = new StringBuffer().append(string).append(tokenizer.nextValue()).append("~").toString();
                ++i3;
            }
            int n2 = Integer.parseInt(tokenizer.nextValue());
            if (!lastRequest.substring(lastRequest.indexOf("draw")).startsWith("draw~1~1~1~0~1")) {
                n2 = 0;
            }
            string = new StringBuffer().append(string).append(n2).append("~").toString();
            // held cards keep the values from the deal, the others take the new ones
            int i4 = 0;
            // Held cards keep their dealt code; for them the new code is still read and dropped so
            // later positions stay aligned.
            while (i4 < 5) {
                if (CardSprite.isHeld(cards[i4])) {
                    string = new StringBuffer().append(string).append(dealtCards[i4]).append("~").toString();
                    tokenizer.nextValue();
                } else {
                    string = new StringBuffer().append(string).append(tokenizer.nextValue()).append("~").toString();
                }
                ++i4;
            }
            // The final field is 4 or 9, but onResponse skips it and scores the cards itself.
            string = new StringBuffer().append(string).append(n2 != 0 ? 4 : 9).append("~").toString();
        } else if (lastRequest.indexOf("double") > -1) {
            // A double starts from a full deck; the first card dealt is the dealer's and the next
            // four are the hidden cards.
            remaining = 0;
            string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append(string = new StringBuffer().append("double-ok").append("~").append(GameSetup.startCredits).toString()).append("~0").toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString()).append("~").append(VideoPokerScreen.dealCard()).toString();
        }
        return string;
    }

    /**
     * Rebuilds the deck in order when it is empty, takes the card at an index from
     * random.nextInt(remaining), and closes the gap by shifting the tail left. With 52 left and
     * index 10, deck[10] is returned, deck[11..51] move to deck[10..50] and 51 remain. With 2 or
     * fewer left, deck[0] is taken.
     */
    private static int dealCard() {
        int n5;
        if (remaining == 0) {
            remaining = deckSize;
            int n3 = 0;
            while (n3 < deckSize) {
                deck[n3] = n3;
                ++n3;
            }
        }
        if (remaining - 1 > 1) {
            n5 = random.nextInt(remaining);
        } else {
            n5 = 0;
        }
        int card = deck[n5];
        System.arraycopy(deck, n5 + 1, deck, n5, remaining - n5 - 1);
        --remaining;
        return card;
    }

    /**
     * Selects the checked item in each bet menu, then enables buttons 1 and 2 by the bet level
     * position: at the first level button 1 stays enabled and focused while button 2 is disabled,
     * at the last level the reverse, and in between both are enabled.
     */
    private static void updateChoices() {
        for (int i2 = 0; i2 < GameSetup.holdMenu.count; ++i2) {
            if (!GameSetup.holdMenu.items[i2].checked) continue;
            GameSetup.holdMenu.select(i2, true);
            break;
        }
        for (int i3 = 0; i3 < GameSetup.drawMenu.count; ++i3) {
            if (!GameSetup.drawMenu.items[i3].checked) continue;
            GameSetup.drawMenu.select(i3, true);
            break;
        }
        if (GameSetup.drawMenu.selected == 1) {
            buttons.items[1].enabled = true;
            buttons.items[2].enabled = false;
            buttons.select(1, true);
        } else {
            buttons.items[2].enabled = true;
        }
        if (GameSetup.drawMenu.selected == GameSetup.drawMenu.count - 1) {
            buttons.items[1].enabled = false;
            buttons.items[2].enabled = true;
            buttons.select(2, true);
        } else {
            buttons.items[1].enabled = true;
        }
    }

    /**
     * Enters the animation unless already in it, resets each card's frame count and reveal flag,
     * and records the target. Target 1 marks every card not revealed, target 4 marks only card 0
     * revealed with frame count 3, and any other target marks all five revealed.
     */
    public static void startTransition(int n2) {
        if (state != 1) {
            VideoPokerScreen.setState(1);
        }
        int n4 = 0;
        while (n4 < cards.length) {
            CardSprite.setFrameCount(cards[n4], 0);
            if (1 == n2) {
                CardSprite.setRevealed(cards[n4], false);
            } else if (4 != n2) {
                CardSprite.setRevealed(cards[n4], true);
            } else {
                CardSprite.setFrameCount(cards[0], 3);
                CardSprite.setRevealed(cards[0], true);
            }
            ++n4;
        }
        nextState = n2;
    }

    private static void configureButtons(int n2) {
        int n5 = 0;
        // Every button except the last loses its highlight, press and enabled flags, so each case
        // below enables only what that state needs; states 1 and 4 leave the three disabled.
        while (n5 < buttons.items.length - 1) {
            buttons.items[n5].highlighted = false;
            buttons.items[n5].pressed = false;
            buttons.items[n5].enabled = false;
            ++n5;
        }
        switch (n2) {
            case 0: {
                // Idle: buttons 1 and 2 change the bet level, button 0 deals, and updateChoices
                // enables 1 and 2 by the level before button 0 is enabled and focused.
                buttons.items[1].action = buttons.items[2].action = betChangeAction;
                buttons.items[0].action = dealAction;
                buttons.items[1].icon = 5;
                buttons.items[2].icon = 6;
                buttons.items[0].icon = 4;
                VideoPokerScreen.updateChoices();
                buttons.items[0].enabled = true;
                buttons.select(0, true);
                PokerScreen.updateDealState(true);
                PokerScreen.betGrid.reset();
                break;
            }
            case 2: {
                // Holding: only button 0 is enabled, and it runs doubleCommand with icon 8.
                buttons.items[0].enabled = true;
                buttons.items[1].enabled = false;
                buttons.items[2].enabled = false;
                buttons.items[0].action = doubleCommand;
                buttons.items[0].icon = 8;
                break;
            }
            case 3: {
                buttons.items[1].enabled = true;
                buttons.items[2].enabled = true;
                buttons.items[1].action = betCommand;
                buttons.items[2].action = coinCommand;
                buttons.items[0].action = dealAction;
                buttons.items[1].icon = 9;
                buttons.items[2].icon = 10;
                buttons.items[0].icon = 4;
                // After a won double the focus goes to button 2 and button 0 stays disabled;
                // otherwise button 1 gets the focus and button 0 is enabled.
                if (winAmount != 0 && doubleWon) {
                    buttons.select(2, true);
                    break;
                }
                buttons.select(1, true);
                buttons.items[0].enabled = true;
                break;
            }
            case 4: {
                buttons.items[1].icon = 9;
                buttons.items[2].icon = 10;
                buttons.items[0].icon = 4;
            }
        }
    }

    /**
     * Holds n2 cards of one rank. Each card is tried in turn; for n2 of 2 only jacks and above or
     * aces (rank 0) are tried. If the first card of a rank that reaches the count is found, the
     * search stops with those marks, otherwise the marks are cleared and the next card is tried.
     * Ranks 4, Q, 7, Q, 9 with n2 2: the 4 is skipped, the first Q marks slots 1 and 3 and stops.
     */
    private static void holdMatching(int n2) {
        boolean[] held = new boolean[]{false, false, false, false, false};
        int n3 = 0;
        int n4 = 0;
        search:
        while (n4 < 5) {
            // pairs only count for jacks or better (rank 0 is the ace)
            if (n2 > 2 || CardSprite.getRank(cards[n4]) == 0 || CardSprite.getRank(cards[n4]) > 9) {
                // Every card of this rank is marked and counted, the card itself included.
                int n6 = 0;
                while (n6 < 5) {
                    if (CardSprite.getRank(cards[n6]) == CardSprite.getRank(cards[n4])) {
                        held[n6] = true;
                        ++n3;
                    }
                    if (n3 == n2) break search;
                    ++n6;
                }
            }
            if (n3 < n2) {
                held[4] = false;
                held[3] = false;
                held[2] = false;
                held[1] = false;
                held[0] = false;
                n3 = 0;
            }
            ++n4;
        }
        int n6 = 0;
        while (n6 < 5) {
            CardSprite.setHeld(cards[n6], held[n6]);
            ++n6;
        }
    }

    /**
     * Clears all holds, then holds all five for hands that use every card (royal, straight flush,
     * full house, flush, straight), the four or three matching cards for those hands, both pairs
     * for two pairs, and the high pair for jacks or better; hand 9 holds nothing.
     */
    private static void holdForHandType(int n2) {
        int n4;
        int n3 = 0;
        while (n3 < 5) {
            CardSprite.setHeld(cards[n3], false);
            ++n3;
        }
        switch (n2) {
            case 0: 
            case 1: 
            case 3: 
            case 4: 
            case 5: {
                n4 = 0;
                while (n4 < 5) {
                    CardSprite.setHeld(cards[n4], true);
                    ++n4;
                }
                break;
            }
            case 2: {
                VideoPokerScreen.holdMatching(4);
                break;
            }
            case 6: {
                VideoPokerScreen.holdMatching(3);
                break;
            }
            // Holds every card whose rank matches some other card's rank, which for two pairs
            // marks the four paired cards and leaves the single card free.
            case 7: {
                n4 = 0;
                while (n4 < 4) {
                    int n5 = 1;
                    while (n5 < 5) {
                        if (CardSprite.getRank(cards[n4]) == CardSprite.getRank(cards[n5]) && n4 != n5) {
                            CardSprite.setHeld(cards[n4], true);
                            CardSprite.setHeld(cards[n5], true);
                        }
                        ++n5;
                    }
                    ++n4;
                }
                break;
            }
            case 8: {
                VideoPokerScreen.holdMatching(2);
            }
        }
    }

    /**
     * Sorts the ranks into handRanks, then tests hands from best to worst and returns the first
     * match, setting winAmount to its pay times betLevel times multiplier; with betLevel 100 and
     * multiplier 2 a full house pays 9 * 200 = 1800.
     */
    private static int evaluateHand() {
        winAmount = 0;
        int n2 = 0;
        while (n2 < 5) {
            handRanks[n2] = CardSprite.getRank(cards[n2]);
            ++n2;
        }
        // counting sort with one 4-bit counter per rank; int shifts wrap at 32,
        // so ranks 8 and up land on the low nibbles of the second counter
        int[] arrn = handRanks;
        // Each rank adds 1 to its own four-bit counter; a rank appears at most four times in one
        // deck, so no counter overflows. Ranks 12, 3, 0, 3, 9 set counters 0 and 3 in l2 to 1 and
        // 2, and counters 1 and 4 in l3 to 1 each.
        long l2 = 0;
        long l3 = 0;
        int n3 = 0;
        while (n3 < arrn.length) {
            if (arrn[n3] < 8) {
                l2 += (long)(1 << (arrn[n3] << 2));
            } else {
                l3 += (long)(1 << (arrn[n3] << 2));
            }
            ++n3;
        }
        int position = 0;
        int n4 = 0;
        // Reads the counters from the lowest up, writing each rank as many times as counted; the
        // example above becomes 0, 3, 3, 9, 12.
        while (n4 < 8 && l2 != 0) {
            while (l2 % 16 > 0) {
                arrn[position++] = n4;
                --l2;
            }
            l2 /= 16;
            ++n4;
        }
        n4 = 0;
        while (n4 < 8 && l3 != 0) {
            while (l3 % 16 > 0) {
                arrn[position++] = n4 + 8;
                --l3;
            }
            l3 /= 16;
            ++n4;
        }
        // royal flush: ace followed by 10, jack, queen and king of one suit
        boolean royal = false;
        // A royal flush needs a flush whose sorted ranks are 0, 9, 10, 11, 12.
        if (VideoPokerScreen.isFlush() && handRanks[0] == 0) {
            royal = true;
            int expected = 9;
            int n5 = 1;
            while (n5 < 5) {
                if (handRanks[n5] != expected) {
                    royal = false;
                    break;
                }
                ++expected;
                ++n5;
            }
        }
        if (royal) {
            // Pay multiples from royal flush down: 250, 50, 25, 9, 6, 4, 3, 2 and 1.
            winAmount = 250 * betLevel * multiplier;
            return 0;
        }
        if (VideoPokerScreen.isFlush() && VideoPokerScreen.isStraight()) {
            winAmount = 50 * betLevel * multiplier;
            return 1;
        }
        if (VideoPokerScreen.hasNOfAKind(4)) {
            winAmount = 25 * betLevel * multiplier;
            return 2;
        }
        // Counts the cards sharing cards[0]'s rank and the first other rank met; 3 and 2 in either
        // order fill all five cards. Ranks 5, 8, 5, 8, 5 give counts 3 and 2.
        int n6 = 1;
        int n7 = 1;
        int n9 = -1;
        int n8 = CardSprite.getRank(cards[0]);
        int n10 = 1;
        while (n10 < 5) {
            if (CardSprite.getRank(cards[n10]) == n8) {
                ++n6;
            } else if (n9 == -1) {
                n9 = CardSprite.getRank(cards[n10]);
            } else if (CardSprite.getRank(cards[n10]) == n9) {
                ++n7;
            }
            ++n10;
        }
        if (n6 == 3 && n7 == 2 || n6 == 2 && n7 == 3) {
            winAmount = 9 * betLevel * multiplier;
            return 3;
        }
        if (VideoPokerScreen.isFlush()) {
            winAmount = 6 * betLevel * multiplier;
            return 4;
        }
        if (VideoPokerScreen.isStraight()) {
            winAmount = 4 * betLevel * multiplier;
            return 5;
        }
        if (VideoPokerScreen.hasNOfAKind(3)) {
            winAmount = 3 * betLevel * multiplier;
            return 6;
        }
        // Scans the sorted ranks and jumps past each pair found; 3, 3, 7, 7, 11 finds pairs at 0
        // and 2, giving two pairs.
        int n11 = 0;
        n4 = 0;
        while (n4 < 4 && n4 != 5) {
            int n12 = handRanks[n4];
            if (handRanks[n4 + 1] == n12) {
                ++n11;
                ++n4;
            }
            ++n4;
        }
        if (n11 == 2) {
            winAmount = 2 * betLevel * multiplier;
            return 7;
        }
        // A pair pays here only for rank 10 and above or the ace, rank 0, which with ten at rank 9
        // means jacks or better.
        n4 = 0;
        boolean bl = false;
        while (n4 < 4) {
            if (handRanks[n4] == handRanks[n4 + 1] && (handRanks[n4] >= 10 || handRanks[n4] == 0)) {
                bl = true;
                break;
            }
            ++n4;
        }
        if (bl) {
            winAmount = 1 * betLevel * multiplier;
            return 8;
        }
        return 9;
    }

    /**
     * Tracks runs of equal ranks over the sorted array and returns true once a run reaches n2; 4,
     * 4, 4, 7, 9 with n2 3 returns at index 2.
     */
    private static boolean hasNOfAKind(int n2) {
        int n3 = handRanks[0];
        int n4 = 1;
        int n5 = 1;
        while (n5 < 5) {
            if (handRanks[n5] == n3) {
                ++n4;
            } else {
                n3 = handRanks[n5];
                n4 = 1;
            }
            if (n4 == n2) {
                return true;
            }
            ++n5;
        }
        return false;
    }

    /**
     * All five cards must share the suit of cards[0].
     */
    private static boolean isFlush() {
        int n2 = CardSprite.getSuit(cards[0]);
        int n3 = 1;
        while (n3 < 5) {
            if (CardSprite.getSuit(cards[n3]) != n2) {
                return false;
            }
            ++n3;
        }
        return true;
    }

    /**
     * Each sorted rank must be one above the one before; 1, 2, 3, 4, 5 passes, and 0, 9, 10, 11,
     * 12 passes because the expected start becomes 8.
     */
    private static boolean isStraight() {
        // an ace before a ten (0,9,10,11,12) counts above the king
        int n2 = handRanks[0] == 0 && handRanks[1] == 9 ? 8 : handRanks[0];
        int n3 = 1;
        while (n3 < 5) {
            if (handRanks[n3] != n2 + 1) {
                return false;
            }
            ++n2;
            ++n3;
        }
        return true;
    }

    static int resetDoubleWin() {
        doubleWin = 0;
        return 0;
    }

    static CardSprite[] getCards() {
        return cards;
    }

    static int clearSelection(VideoPokerScreen screen) {
        screen.selected = -1;
        return -1;
    }

    static void refreshChoices() {
        VideoPokerScreen.updateChoices();
    }

    static int getTicks(VideoPokerScreen screen) {
        return screen.ticks;
    }

    static int resetTicks(VideoPokerScreen screen) {
        screen.ticks = 0;
        return 0;
    }

    /**
     * Returns the count before incrementing it.
     */
    static int nextTick(VideoPokerScreen screen) {
        return screen.ticks++;
    }

    static int getState() {
        return state;
    }

    /**
     * Returns false when the stake exceeds the credits. If even the first bet level is above the
     * credits, the credit message is shown; otherwise the bet message is shown and the bet menus,
     * multiplier and betLevel return to their defaults so the next deal can fit.
     */
    static boolean checkCredits() {
        if (betLevel * multiplier > Integer.parseInt(GameSetup.startCredits)) {
            if (SpriteBank.parseAmount(((Item)GameSetup.drawMenu.items[1]).text) > Integer.parseInt(GameSetup.startCredits)) {
                PokerScreen.showCreditExceeded();
            } else {
                PokerScreen.showBetExceeded();
                GameSetup.drawMenu.reset();
                GameSetup.drawMenu.update(true);
                GameSetup.creditDisplay.text = SpriteBank.displayText(((Item)GameSetup.drawMenu.items[GameSetup.drawMenu.selected]).text);
                GameSetup.holdMenu.reset();
                GameSetup.holdMenu.update(true);
                GameSetup.betDisplay.text = "1";
                multiplier = 1;
                betText = SpriteBank.formatAmount((betLevel = SpriteBank.parseAmount(GameSetup.creditDisplay.text)) * multiplier);
            }
            return false;
        }
        return true;
    }

    /**
     * Disables buttons 0 to 2, leaving the menu button alone, and removes the hover from every
     * card.
     */
    static void disableControls(VideoPokerScreen screen) {
        buttons.items[1].enabled = false;
        buttons.items[2].enabled = false;
        buttons.items[0].enabled = false;
        int n2 = 0;
        while (n2 < cards.length) {
            CardSprite.setHover(cards[n2], false);
            ++n2;
        }
    }
}
