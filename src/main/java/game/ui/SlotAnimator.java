/*
 * Draws one card slot of the table: a face or a back, the rank, badge and suit glyphs, a held
 * mark, a red hover frame with an arrow, and a two-frame flash before an unheld card shows.
 * setValue fills the slot from a card number, and VideoPokerScreen reads and sets the slot's state
 * through the static accessors.
 */
package game.ui;

import app.ui.BitmapFont;
import game.GameResources;
import game.org.GameConstants;

import javax.microedition.lcdui.Graphics;

final class SlotAnimator {private final VideoPokerScreen owner; private int suitIndex, rankIndex, cardValue, cardBadge, frameCount; private boolean visible,held,hovering;private int cardX;
public SlotAnimator(VideoPokerScreen ref,int xOrder){owner=ref;cardX=0;rankIndex=0;cardValue=-1;frameCount=0;visible=false;held=false;hovering=false;cardBadge=0;cardValue=-1;suitIndex=0;cardX=GameResources.CARD_X[xOrder];}
public final void draw() {Graphics g=BitmapFont.graphics;g.translate(-g.getTranslateX(),-g.getTranslateY());g.setClip(0,0,BitmapFont.screenWidth,BitmapFont.screenHeight);
// The arrow's frame is the owner's shared draw counter, advanced on each paint and reset once it
// reaches 12; a held card is always drawn face up.
if (hovering){g.setColor(0xFF0000);g.fillRoundRect(cardX-1, 61,26, 35, 9, 9);if (VideoPokerScreen.getDrawCount(owner)<12) VideoPokerScreen.nextDrawCount(owner);else VideoPokerScreen.resetDrawCount(owner);if (VideoPokerScreen.getPhase()!=3 && VideoPokerScreen.buttonFocus==0) GameResources.drawArrow(g,VideoPokerScreen.getDrawCount(owner),cardX+12,62,3);}if (held) visible=true;
// suitIndex stays 0 until a face-up card is set, so such a slot shows the back even when visible.
if (!visible || 0 ==suitIndex) g.drawImage(GameConstants.cardBackImage,cardX+12,78,3); 
else {g.drawImage(GameConstants.cardImage,cardX+12, 78,3);if (suitIndex==2 || suitIndex==1) BitmapFont.drawGlyph(18,cardValue,cardX+2,65,20);else BitmapFont.drawGlyph(19,cardValue,cardX+2,65,20);
if (cardBadge!=0) BitmapFont.drawGlyph(24,cardBadge-1,cardX+23,65,24);BitmapFont.drawGlyph(22, suitIndex -1,cardX+12,84,3);if (held) g.drawImage(GameConstants.heldImage,cardX+12, 101,17);}}
/**
 * An unheld card shows flash frames 0 and 1 on its first two calls and is drawn only from the
 * third; setAnimFrame(w, 0) restarts the flash.
 */
public final void animate(){Graphics g=BitmapFont.graphics; if (!held){g.setClip(cardX-1,56, 26, 47);if (frameCount<2){g.drawImage(GameConstants.flashImages[frameCount],cardX+12, 76,3); ++frameCount;return;}} draw();}
/**
 * Card 0 to 51 maps to suitIndex 1 to 4 and rankIndex 0 to 12; for example, card 25 gives
 * suitIndex 2 and rankIndex 12, hence cardValue 11 and badge 3.
 */
public final void setValue(int card,boolean faceUp){visible=faceUp;if (visible) {suitIndex=(card + 13)/ 13;rankIndex=(card+ 13)% 13;switch (rankIndex){case 0:cardBadge=0;cardValue=12;break;case 10:cardBadge=1;cardValue=9;break;case 11: cardBadge=2;cardValue=10;break;case 12:cardBadge=3;cardValue= 11;break;default:cardBadge=0;cardValue=rankIndex -1;break;}}}
static boolean setHover(SlotAnimator w, boolean hover){w.hovering= hover;return hover;}
static boolean isHeld(SlotAnimator w){return w.held;}
static boolean setHeld(SlotAnimator w, boolean held){w.held= held;return held;}
static boolean setFaceUp(SlotAnimator w, boolean faceUp){w.visible= faceUp;return faceUp;}
static int getRank(SlotAnimator w){return w.rankIndex;}
static int setAnimFrame(SlotAnimator w, int count){w.frameCount= count;return count;}
static int getSuit(SlotAnimator w){return w.suitIndex;}}
