package game.a;

import app.ui.SpriteBank;
import game.GameAssets;
import game.org.GameSetup;

import javax.microedition.lcdui.Graphics;

final class CardSprite {private final VideoPokerScreen owner; private int suitIndex, rankIndex, cardValue, cardBadge, frameCount; private boolean visible,revealed,hovering;private int cardX;
public CardSprite(VideoPokerScreen ref,int xOrder){owner=ref;cardX=0;rankIndex=0;cardValue=-1;frameCount=0;visible=false;revealed=false;hovering=false;cardBadge=0;cardValue=-1;suitIndex=0;cardX=GameAssets.handX[xOrder];}
public final void paintCard(Graphics g) {SpriteBank.graphics.translate(-SpriteBank.graphics.getTranslateX(),-SpriteBank.graphics.getTranslateY());SpriteBank.graphics.setClip(0,0,SpriteBank.screenWidth,SpriteBank.screenHeight);
if (hovering){g.setColor(0xFF0000);g.fillRoundRect(cardX-1, 89,26, 35, 9, 9);if (VideoPokerScreen.getHoldCount(owner)<12) VideoPokerScreen.incrementHoldCount(owner);else VideoPokerScreen.resetHoldCount(owner);if (VideoPokerScreen.getState()!=3 && VideoPokerScreen.holdMode==0) GameAssets.drawArrow(g,VideoPokerScreen.getHoldCount(owner),cardX+12);}if (revealed) visible=true;
if (!visible || 0 ==suitIndex) g.drawImage(GameSetup.backImage,cardX+12,106,3); 
else {g.drawImage(GameSetup.cardsImage,cardX+12, 106,3);if (suitIndex==2 || suitIndex==1) SpriteBank.drawSprite(18,cardValue,cardX+2,93,20);else SpriteBank.drawSprite(19,cardValue,cardX+2,93,20);
if (cardBadge!=0) SpriteBank.drawSprite(24,cardBadge-1,cardX+23,93,24);SpriteBank.drawSprite(22, suitIndex -1,cardX+12,112,3);if (revealed) g.drawImage(GameSetup.heldImage,cardX+12, 129,17);}}
public final void paintAnimated(Graphics g){ if (!revealed){g.setClip(cardX-1,84, 26, 47);if (frameCount<2){g.drawImage(GameSetup.buttonImages[frameCount],cardX+12, 104,3); ++frameCount;return;}} paintCard(g);}
public final void setCard(int slot,boolean faceUp){visible=faceUp;if (visible) {suitIndex=(slot + 13)/ 13;rankIndex=(slot+ 13)% 13;switch (rankIndex){case 0:cardBadge=0;cardValue=12;break;case 10:cardBadge=1;cardValue=9;break;case 11: cardBadge=2;cardValue=10;break;case 12:cardBadge=3;cardValue= 11;break;default:cardBadge=0;cardValue=rankIndex -1;break;}}}
static boolean setHover(CardSprite w, boolean hover){w.hovering= hover;return hover;}
static boolean isRevealed(CardSprite w){return w.revealed;}
static boolean setRevealed(CardSprite w, boolean shown){w.revealed= shown;return shown;}
static boolean setVisible(CardSprite w, boolean faceUp){w.visible= faceUp;return faceUp;}
static int getRankIndex(CardSprite w){return w.rankIndex;}
static int setFrameCount(CardSprite w, int count){w.frameCount= count;return count;}
static int getSuitIndex(CardSprite w){return w.suitIndex;}}
