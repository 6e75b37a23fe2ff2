/*
 * Abstract base for drawable screen layers. It holds the shared canvas from GameController, a
 * layer number, an enabled flag and a focus flag. Subclasses supply `update`, `paint`, `show` and
 * `hide`.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {
    protected BaseScreen renderer;
    private boolean visible;
    private boolean active;
    protected boolean focused;
    /**
     * Layer starts at 0 and changes only through `setLayer`.
     */
    private int layer = 0;
    private boolean enabled;

    public Scene() {
        renderer = GameController.canvas;
        visible = false;
        focused = false;
        active = false;
        enabled = true;
    }

    public boolean isOpaque() {
        return false;
    }

    public void setVisible(boolean state) {
        enabled = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return layer;
    }

    public void setActive(boolean focused) {
        this.focused = focused;
    }

    public abstract void update();
    public abstract void paint(Graphics graphics);
    public abstract void show();
    public abstract void hide();

}
