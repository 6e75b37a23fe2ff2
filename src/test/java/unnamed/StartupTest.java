package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartupTest {
   @Test
   public void logoLeadsToLanguageMenu() {
      Phone.start();
      assertEquals(0, Phone.state());
      Phone.waitForState(7);
   }

   @Test
   public void reachesMainMenu() {
      Phone.startToMainMenu();
      assertFalse(GameController.dialogShown);
   }
}
