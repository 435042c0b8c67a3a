/*
 * A component sized to its image that draws the image at the origin with its anchor, but only
 * while focused; it is visible and uses anchor 3 from construction.
 */
package game.org;

import app.ui.BitmapFont;
import app.ui.Component;

import javax.microedition.lcdui.Image;

public class ImageLayer extends Component {
   Image image;

   public ImageLayer(Image image) {
      this.image = image;
      this.width = image.getWidth();
      this.height = image.getHeight();
      this.visible = true;
      this.anchor = 3;
   }

   public void paint() {
      if (this.focused) {
         BitmapFont.graphics.drawImage(this.image, 0, 0, this.anchor);
      }
   }
}
