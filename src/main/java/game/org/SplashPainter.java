/*
 * Paints a splash image at the top-left corner: the first image when ACTIVE_PLAYER is 1, the
 * second otherwise.
 */
package game.org;

import app.ui.BitmapFont;
import app.ui.Component;
import game.GameResources;

class SplashPainter extends Component {

    public void paint() {
        if (GameResources.ACTIVE_PLAYER == 1) {
            BitmapFont.graphics.drawImage(GameConstants.splashImages[0], 0, 0, 20);
        } else {
            BitmapFont.graphics.drawImage(GameConstants.splashImages[1], 0, 0, 20);
        }
    }
}
