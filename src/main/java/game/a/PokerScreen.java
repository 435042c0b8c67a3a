/*
 * Builds the menu screen from a main item group and four child groups, then sends painting and
 * input to whichever group currentGrid names. The constructor creates every group and item and
 * registers the table screen, and onShow starts an intro animation that paint advances one frame
 * per call. Pointer events become the same key codes that handleKey and handleKeyReleased use. A
 * press only arms items or panels, and actions run on release. All state is static, so the
 * constructor must run before any static helper.
 */
package game.a;

import app.action.Action;
import app.ui.ActionItem;
import app.ui.GameCanvas;
import app.ui.Item;
import app.ui.ItemGroup;
import app.ui.Label;
import app.ui.Screen;
import app.ui.SpriteBank;
import app.ui.TextEditor;
import app.ui.TextItem;
import game.GameAssets;
import game.action.GameStepAction;
import game.action.LegalAgeAction;
import game.action.NavigateBackAction;
import game.action.ShowMenuAction;
import game.org.GameSetup;
import game.org.GameUi;
import game.org.StripeBar;

/**
 * currentGrid is the group that is drawn and receives input; cardIndex and frameCounter track the
 * intro animation.
 */
public final class PokerScreen extends Screen { public static ItemGroup currentGrid; public static ItemGroup mainGrid; public static ItemGroup drawGrid; public static ItemGroup betGrid; public static ItemGroup tableGrid; private static ItemGroup helpGrid; private static Item helpButton; public static Item soundButton; private static Item pfrButton; private static Item optionsButton; private static Item infoButton; public static Action keyHandler; private static Action menuHandler; public static ActionItem rightPanel; public static ActionItem leftPanel; private static int frameCounter=0;private static int cardIndex= 0;
/**
 * bobOffsets is read once at class initialization, so its first entry uses whatever screenHeight
 * held then; each item drops from that offset to -4, then 1, then 0.
 */
public static boolean dealt=false;private static int[] bobOffsets={-SpriteBank.screenHeight, -4,1,0};private static BetExceededAction betExceededAction;private static CreditExceededAction creditExceededAction;
/**
 * The four child groups get mainGrid as parent, and paint treats a non-null parent as a submenu
 * and draws the loading image over it. The right panel starts with the back action.
 */
public PokerScreen(){ mainGrid=new ItemGroup(7);drawGrid=new ItemGroup(4,mainGrid);betGrid=new ItemGroup(6,mainGrid);tableGrid=new ItemGroup(8,mainGrid);helpGrid=new ItemGroup(8,mainGrid);currentGrid=mainGrid;keyHandler=new NavigateBackAction();menuHandler=new GameStepAction();
leftPanel=new ActionItem(2);rightPanel=new ActionItem(7);rightPanel.action=keyHandler;leftPanel.enabled=true;rightPanel.enabled= true;
betGrid.add(new Label(GameUi.upperCaseLabels[0],SpriteBank.screenWidth,GameSetup.titleFont), SpriteBank.screenWidth >>1,betGrid.count);((Label) betGrid.items[0]).align=3;
// Any Sound value other than "1", including the default "0", leaves sound off.
String sound=null; { String stored=GameCanvas.getAppProperty("Sound","0"); sound= stored.equals("1")?"1":"0";}
// With sound on, adds the toggle, starts playback and adds a stripe bar that shares the toggle's
// tag.
if (sound.equals("1")){soundButton=new Item(7,0,"0N");betGrid.add(soundButton,0,betGrid.count);soundButton.enabled= true;GameSetup.scorer.start(GameSetup.soundFiles);soundButton.action=new SoundToggleAction();betGrid.add(new StripeBar(),0,betGrid.count);betGrid.items[betGrid.count-1].tag=soundButton.tag;}
GameSetup.buildScreens();betGrid.layoutItems();betGrid.init();betGrid.prepare();betGrid.setSpacing(3,5);betGrid.setAnchor(37,3);betGrid.update();
// Starts at 1, so the first table item's enabled flag is left as it was.
for (int idx=1;idx<tableGrid.count;idx++) tableGrid.items[idx].enabled=true;
tableGrid.init();tableGrid.layoutItems();tableGrid.setAnchor(37,3);tableGrid.setSpacing(3,10);tableGrid.update();
// Selecting the help title runs VisitSiteAction.
helpGrid.add(new Label(GameUi.upperCaseLabels[14],SpriteBank.screenWidth,GameSetup.titleFont),SpriteBank.screenWidth>>1,helpGrid.count);((Label) helpGrid.items[0]).align=3;helpGrid.items[0].action=new VisitSiteAction();
helpGrid.add(new Label("Example Games is a leading provider of interactive gaming solutions.\nVisit",GameAssets.panelWidth,11),0,helpGrid.count);helpGrid.add(new Label("http://games.example",GameAssets.panelWidth,10),0,helpGrid.count);helpGrid.add(new Label("for more mobile gaming excitement.",GameAssets.panelWidth,11),0,helpGrid.count);helpGrid.init();helpGrid.layoutItems();helpGrid.setAnchor(37,3);helpGrid.setSpacing(3,10);helpGrid.update();
// Main items in order are exit, options (opens betGrid), info (opens helpGrid) and help (opens
// tableGrid).
mainGrid.add(new Item(0,0,null),0,mainGrid.count);mainGrid.items[mainGrid.count-1].action=new ExitAction();optionsButton=new Item(1,0,null);mainGrid.add(optionsButton,0,mainGrid.count);optionsButton.action=new ShowMenuAction(betGrid);infoButton=new Item(23,0,null);infoButton.action=new ShowMenuAction(helpGrid);mainGrid.add(infoButton,0,mainGrid.count);helpButton=new Item(2,0,null);helpButton.action=new ShowMenuAction(tableGrid);mainGrid.add(helpButton,0,mainGrid.count);
{String pfrUrl; if((pfrUrl=GameCanvas.midlet.getAppProperty("pfrURL"))!=null && pfrUrl.length()>2){pfrButton=new Item(22,0,null);pfrButton.action=new LegalAgeAction();mainGrid.add(pfrButton,0,mainGrid.count);}}
// Enables every main item, including the pfr button, which is added only when pfrURL is longer
// than two characters. maxSizes[3] caps the main group at screen height, and all three groups
// share the scroll limit GameSetup.pageIndex.
for (int idx=0;idx<mainGrid.count;idx++)mainGrid.items[idx].enabled=true;mainGrid.maxSizes[3]=SpriteBank.screenHeight;mainGrid.layoutItems();mainGrid.init();mainGrid.setSpacing(3,5);mainGrid.setAnchor(37,GameSetup.resourceStage);mainGrid.update();mainGrid.setScrollLimit(GameSetup.pageIndex); tableGrid.setScrollLimit(GameSetup.pageIndex); betGrid.setScrollLimit(GameSetup.pageIndex);
// Creates the dialog actions that showCreditExceeded and showBetExceeded pass along.
GameCanvas.screens[GameSetup.tableScreen]=new VideoPokerScreen();betExceededAction=new BetExceededAction();creditExceededAction=new CreditExceededAction();}
/**
 * On a known device shorter than 200 pixels, only the keypad notice is drawn. In the main group,
 * items below cardIndex draw in place and item cardIndex is shifted by bobOffsets[frameCounter].
 * After four frames cardIndex advances, so five items take 20 calls, and paint sets redraw and
 * returns early until all have arrived. When dealt is false, cardIndex is set to count and
 * everything draws at once.
 */
public final void paint(){if (GameCanvas.knownDevice && GameCanvas.instance.getHeight()<200){drawInfo(); return;}
// translate is relative, so each draw first cancels the accumulated translation to get back to the
// origin.
SpriteBank.graphics.translate(-SpriteBank.graphics.getTranslateX(),-SpriteBank.graphics.getTranslateY());SpriteBank.graphics.setClip(0,0,SpriteBank.screenWidth,SpriteBank.screenHeight);
// Anchor 20 is top-left, which puts the image bottom 15 pixels above the screen bottom; without an
// image a solid fill covers the screen.
if (GameSetup.cardBackImage!=null) SpriteBank.graphics.drawImage(GameSetup.cardBackImage,0,SpriteBank.screenHeight-GameAssets.palette.length-GameSetup.cardBackImage.getHeight(),20);
else {SpriteBank.graphics.setColor(GameUi.highlightColor);SpriteBank.graphics.fillRect(0,0,SpriteBank.screenWidth,SpriteBank.screenHeight);}if (currentGrid.parent!=null && GameSetup.loadingImage!=null) SpriteBank.graphics.drawImage(GameSetup.loadingImage,0,0,20);GameCanvas.drawBottomBars();if (rightPanel.enabled){SpriteBank.graphics.translate(GameUi.columnOffsets[3]-SpriteBank.graphics.getTranslateX(),152-SpriteBank.graphics.getTranslateY());rightPanel.paint();}if (leftPanel.kind!=1) {SpriteBank.graphics.translate(GameUi.columnOffsets[0]-SpriteBank.graphics.getTranslateX(),152-SpriteBank.graphics.getTranslateY());leftPanel.paint();SpriteBank.graphics.translate(-SpriteBank.graphics.getTranslateX(),-SpriteBank.graphics.getTranslateY());}
// slide the next menu item in, one offset per frame
if (!dealt) cardIndex= currentGrid.count;if (currentGrid==mainGrid){for (int idx=cardIndex-1;idx>-1;idx--){SpriteBank.graphics.translate(currentGrid.positions[idx][0]-SpriteBank.graphics.getTranslateX(),currentGrid.positions[idx][1]-SpriteBank.graphics.getTranslateY());currentGrid.items[idx].paint();}if (cardIndex<currentGrid.count){SpriteBank.graphics.translate(currentGrid.positions[cardIndex][0]-SpriteBank.graphics.getTranslateX(),currentGrid.positions[cardIndex][1]-SpriteBank.graphics.getTranslateY()+bobOffsets[frameCounter]);currentGrid.items[cardIndex].paint();frameCounter++;if (frameCounter>=bobOffsets.length){frameCounter=0;cardIndex++;}SpriteBank.redraw=true;return;}}else currentGrid.paint();}
/**
 * Builds the notice label once and caches it in GameUi.helpText; cardBackImage must already be
 * loaded.
 */
public static void drawInfo(){SpriteBank.graphics.translate(-SpriteBank.graphics.getTranslateX(),-SpriteBank.graphics.getTranslateY());SpriteBank.graphics.setClip(0,0,SpriteBank.screenWidth,SpriteBank.screenHeight);SpriteBank.graphics.drawImage(GameSetup.cardBackImage,0,SpriteBank.screenHeight-GameAssets.palette.length-GameSetup.cardBackImage.getHeight(),20);if (GameUi.helpText==null) GameUi.helpText=SpriteBank.createLabel(11,"In order to play Jacks Or Better, you must hide your keypad.\nTo hide, go to menu option 'View' and select 'Hide keypad'.",GameAssets.panelWidth); SpriteBank.drawTextBox(11,GameUi.helpText,3,37,2,20);}
/**
 * A hit on a TextItem moves text focus: the previous TextItem is deselected, and the new one is
 * activated at position 0 and recorded as lastSelected. Any other enabled hit is selected and
 * treated as a key 8 press.
 */
public final void handlePointer(int x,int y){if (GameCanvas.knownDevice && GameCanvas.instance.getHeight()<200) return;int hit;if ((hit=currentGrid.findIndex(x,y))>-1){ItemGroup view= currentGrid;if (view.items[hit] instanceof TextItem){if (view.focusIndex!=hit&&view.items[view.focusIndex] instanceof TextItem) ((TextItem) view.items[view.focusIndex]).deselect();((TextItem) view.items[hit]).activate(0);view.setSelected(hit,true);view.lastSelected=hit;return;}
// Outside the group, the point is shifted by half a softkey cell (cell width is a quarter of
// images[6] width) and tested against boxes at y 152. The column 0 box sends key 3 and the column
// 3 box sends key 4.
if (view.items[hit].enabled){view.setSelected(hit,true);handleKey(8);}return;}int width=SpriteBank.images[6].getWidth()/4;int height=SpriteBank.images[6].getHeight();int x0= x+(width>>1);int y0= y+(height>>1);if (x0>=GameUi.columnOffsets[0]&&y0>=152&&x0<=GameUi.columnOffsets[0]+width&&y0<=height+152&&rightPanel.enabled)handleKey(3);else if (x0>=GameUi.columnOffsets[3]&& y0>=152&&x0<=GameUi.columnOffsets[3]+width&&y0<=height+152&&leftPanel.enabled)handleKey(4);}
/**
 * Same tests on release, except that an editable focused item opens TextEditor instead of
 * releasing key 8.
 */
public final void handlePointerRelease(int x,int y){if (GameCanvas.knownDevice && GameCanvas.instance.getHeight()<200) return;int hit;if ((hit=currentGrid.findIndex(x,y))>-1){ItemGroup view=currentGrid;if (view.items[view.focusIndex].editable) TextEditor.open((TextItem)view.items[view.focusIndex]);else if (view.items[hit].enabled) handleKeyReleased(8);return;}int width=SpriteBank.images[6].getWidth()/4;int height=SpriteBank.images[6].getHeight();int x0= x+(width>>1);int y0= y+(height>>1);if (x0>=GameUi.columnOffsets[0]&&y0>=152&&x0<=GameUi.columnOffsets[0]+width&&y0<=height+152&&rightPanel.enabled) handleKeyReleased(3);else if (x0>=GameUi.columnOffsets[3]&& y0>=152&&x0<=GameUi.columnOffsets[3]+width&&y0<=height+152&&leftPanel.enabled) handleKeyReleased(4);}
public final void handleKey(int key) {if (GameCanvas.knownDevice && GameCanvas.instance.getHeight()<200) return;
// Key 4 also selects and arms the group's last item when its kind is 4 or 8. For digits the code
// is key minus 48, so 51 gives 3, while 35 and 7 both look up code 35. A found, enabled item is
// selected, scrolled into view if the group overflows, and armed.
if (key==4) {if (rightPanel.enabled){rightPanel.armed=true;if (4==currentGrid.items[currentGrid.count-1].kind || 8 ==currentGrid.items[currentGrid.count-1].kind){currentGrid.setSelected(currentGrid.count-1,true);currentGrid.arm(true);}}return;}
else if (key==3){if (leftPanel.kind==1) return;leftPanel.armed= true;if (leftPanel.action==null) currentGrid.arm( true);return;}
else if (key==8){currentGrid.arm(true);leftPanel.armed=currentGrid.armed;return;}
else if (key==1) {currentGrid.moveBy(currentGrid.items[currentGrid.focusIndex].navOne);return;}
else if (key==6){currentGrid.moveBy(currentGrid.items[currentGrid.focusIndex].navSix);return;}
else if (key==2){currentGrid.moveBy(currentGrid.items[currentGrid.focusIndex].navTwo);return;}
else if (key==5) {currentGrid.moveBy(currentGrid.items[currentGrid.focusIndex].navFive);return;}
else if ((key >=48&&key <=57)||key==35||key==7){int code =key-48;if (key==35||key==7)code=35;int idx;if ((idx=currentGrid.findByKey(code))>-1&&currentGrid.items[idx].enabled){currentGrid.setSelected(idx,true);if (currentGrid.sizes[3]>currentGrid.maxSizes[3] && !currentGrid.isSelectable(currentGrid.focusIndex)) currentGrid.focusItem(currentGrid.focusIndex);currentGrid.arm(true);if (idx+1==currentGrid.items.length && 4==currentGrid.items[currentGrid.count-1].kind){rightPanel.armed=true;return;}if (leftPanel.action==null) leftPanel.armed=true;}return;}}
/**
 * Every release first disarms both panels and the group. A pendingKey of -255 counts as empty, so
 * a key is stored only into that empty slot while pointer input is on. Key 3 prefers the left
 * panel's own action and falls back to the focused item's action.
 */
public final void handleKeyReleased(int key){if (GameCanvas.knownDevice && GameCanvas.instance.getHeight()<200) return;rightPanel.armed=false;leftPanel.armed=false;currentGrid.arm(false);if (GameCanvas.pendingKey==-255 && GameCanvas.pointerEnabled) GameCanvas.pendingKey=key;if (key==4){if (rightPanel.enabled) rightPanel.action.execute();return;}else if (key==3){if (leftPanel.kind==1) return;if (leftPanel.action!=null) {leftPanel.action.execute();return;}if (currentGrid.items[currentGrid.focusIndex].action!=null) currentGrid.items[currentGrid.focusIndex].action.execute();return;}
else if (key==8){if (currentGrid.items[currentGrid.focusIndex].action!=null) currentGrid.items[currentGrid.focusIndex].action.execute();return;}
// A digit fires its item only when that item already has focus, which the matching press gave it;
// a digit with no item goes to typeCharacter. Star toggles TextItem.uppercase unless a full
// keyboard types it, and other keys are typed only with a full keyboard and typedText.
switch(key){case 48:case 49:case 50:case 51:case 52:case 53:case 54:case 55:case 56:case 57:int idx;if ((idx=currentGrid.findByKey(key-48))>-1){if (idx==currentGrid.focusIndex){if (currentGrid.items[currentGrid.focusIndex].action!=null) {currentGrid.items[currentGrid.focusIndex].action.execute();return;}}}else typeCharacter(key);break;default:if (key==35) {if (GameCanvas.fullKeyboard) typeCharacter(key);else menuHandler.execute();}
else if (key==7) menuHandler.execute();
else if (key==42) {if (GameCanvas.fullKeyboard) typeCharacter(key);else if (currentGrid.items[currentGrid.focusIndex] instanceof TextItem) TextItem.uppercase=!TextItem.uppercase;}
else if (GameCanvas.fullKeyboard && GameCanvas.typedText!=null) typeCharacter(key);
break;}}
/**
 * Uses typeTypedChar when a full keyboard has typedText, otherwise typeChar; a true result moves
 * focus along navFive.
 */
private static void typeCharacter(int key) {if (currentGrid.items[currentGrid.focusIndex].editable){int moved;if (GameCanvas.fullKeyboard && GameCanvas.typedText!=null) moved=((TextItem) currentGrid.items[currentGrid.focusIndex]).typeTypedChar((char) key) ? 1 : 0;else moved=((TextItem) currentGrid.items[currentGrid.focusIndex]).typeChar((char) key) ? 1 : 0;
if (moved!=0) currentGrid.jumpTo(currentGrid.items[currentGrid.focusIndex].navFive);
// A TextItem that is not editable but has an action runs that action instead of typing.
return;}if (currentGrid.items[currentGrid.focusIndex] instanceof TextItem && currentGrid.items[currentGrid.focusIndex].action != null) currentGrid.items[currentGrid.focusIndex].action.execute();}
/**
 * Resetting the counters replays the intro, and dealt becomes true only while the main group is
 * showing, so only it animates.
 */
public final void onShow() { cardIndex=frameCounter=0;GameCanvas.setKeyRepeatDelay(1);SpriteBank.redraw=true;if (currentGrid==mainGrid)dealt=true;}
/**
 * Refreshes each group whose focused item has become disabled.
 */
public static void updateGrids(){if (!mainGrid.items[mainGrid.focusIndex].enabled) mainGrid.update();if (!betGrid.items[betGrid.focusIndex].enabled) betGrid.update();if (!tableGrid.items[tableGrid.focusIndex].enabled) tableGrid.update();}
/**
 * Options stays usable only while the bet group's focused item is still enabled after the refresh.
 */
public static void updateDealState(boolean enabled){GameSetup.setButtonsEnabled(enabled);if (!betGrid.items[betGrid.focusIndex].enabled) betGrid.update();optionsButton.enabled=betGrid.items[betGrid.focusIndex].enabled;}
/**
 * The right panel is kind 7 on the main group and kind 1 in child groups. Clearing
 * leftPanel.action makes the left softkey act on the focused item.
 */
public static void showGrid(ItemGroup view){leftPanel.kind=2;if (view==mainGrid){rightPanel.kind=7;}else {rightPanel.kind=1;}leftPanel.action=null;GameSetup.setMenuState(view);}
/**
 * The right panel is set to kind 0 while the dialog is up.
 */
public static void showCreditExceeded(){GameUi.showDialog("CREDIT EXCEEDED","You do not have enough credits to place the minimum bet. Press OK to start a new game.",creditExceededAction);rightPanel.kind=0;}
/**
 * Passes betExceededAction to the dialog.
 */
public static void showBetExceeded(){GameUi.showDialog("BET EXCEEDED","Your bet exceeds your balance.\nPress OK to place the minimum bet.",betExceededAction);rightPanel.kind=0;}}
