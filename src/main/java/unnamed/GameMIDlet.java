package unnamed;

import javax.microedition.midlet.MIDlet;

// The MIDlet: creates the canvas (ScreenRouter) and the GameController, and forwards the phone's lifecycle to them.
public class GameMIDlet extends MIDlet {
   private ScreenRouter router;

   public void startApp() {
      if (this.router == null) {
         this.router = new ScreenRouter(this);
         new GameController(this.router);
         this.router.command(0);
      } else {
         this.router.command(2);
      }
   }

   public void pauseApp() {
      this.router.command(1);
   }

   public void destroyApp(boolean unconditional) {
      this.router.command(3);
   }
}
