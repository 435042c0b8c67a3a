/*
 * When run, switches the canvas to the screen numbered GameUi.accentColor.
 */
package game.a;

import app.action.Action;
import app.ui.GameCanvas;
import game.org.GameUi;

final class ExitAction implements Action {public final void execute(){GameCanvas.setScreen(GameUi.accentColor);}}
