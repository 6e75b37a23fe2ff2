package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartupTest {
   @Test
   public void logoLeadsToLanguageMenu() {
      Phone.start();
      assertEquals(0, Phone.state());
      Phone.waitForState(7);
   }
}
