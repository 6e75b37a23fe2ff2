/*
 * Owns the single active scene and switches between scenes by a numeric state. setState tears down
 * the current scene and empties the whole SpriteCache before createScene builds the scene for the
 * new state. update, render and pause forward to whichever scene is current. isPressed and isHeld
 * translate logical key numbers into one or more raw key codes on the canvas, so scenes ask for a
 * logical key without knowing which codes trigger it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SceneManager {
    private BaseScreen canvas;
    public short state;
    public static BaseScene currentScene;
    public static SceneManager instance;

    /**
     * The state starts at -1 so that the setState(0) call below differs from it and really builds
     * the first scene. The static instance is set before anything else, and currentStage is reset
     * only after that first scene exists.
     */
    public SceneManager() {
        instance = this;
        this.canvas = GameController.canvas;
        this.state = -1;
        GameController.instance.setLanguage(1095);
        this.setState((short) 0);  // start at state 0
        SaveData.currentStage = 0;
    }

    /**
     * Asking for the state that is already active does nothing, so the scene is not rebuilt.
     * Otherwise the order matters: the old scene is released and the sprite cache emptied before
     * the new scene's constructor runs, so every new scene starts with an empty cache.
     */
    public void setState(short newState) {
        if (this.state != newState) {
            GameController.needsRedraw = true;
            GameController.instance.stopMusic();
            if (currentScene != null) {
                currentScene.release();
                currentScene = null;
            }
            SpriteCache.release();
            this.state = newState;
            this.createScene();
        }
    }

    /**
     * Only states 0, 1, 6, 7, 10, 11, 12 and 13 build a scene. Any other state leaves currentScene
     * null, and the transitioning check below then throws. States 6, 7 and 13 share MenuScreen2,
     * which is given the state it was built for.
     */
    private void createScene() {
        switch (this.state) {
            case 0 -> currentScene = new IntroScreen2();
            case 1 -> currentScene = new MenuScreen(this.state);
            case 6, 7, 13 -> {
                currentScene = new MenuScreen2(this.state);
                currentScene.setTransition(true);
            }
            case 10 -> {
                currentScene = new MapScreen();
                currentScene.setTransition(true);
            }
            case 11 -> {
                currentScene = new GameScreen();
                currentScene.setTransition(true);
            }
            case 12 -> currentScene = new IntroScreen();
        }

        // Scenes created with a transition skip init here; scenes without one are initialised at
        // once.
        if (!currentScene.transitioning) {
            currentScene.init();
        }
    }

    /**
     * Logical keys 12 to 19 accept any of several codes, and some codes serve more than one
     * logical key: code 15 answers keys 13, 19 and 22, and code 18 answers keys 2 and 14. Key 20,
     * and any number below 0 or above 22, falls to default and reads as not pressed.
     */
    public boolean isPressed(int key) {
        switch (key) {
            case 0 -> {
                return this.canvas.isPressed((byte) 16);
            }
            case 1 -> {
                return this.canvas.isPressed((byte) 17);
            }
            case 2 -> {
                return this.canvas.isPressed((byte) 18);
            }
            case 3 -> {
                return this.canvas.isPressed((byte) 19);
            }
            case 4 -> {
                return this.canvas.isPressed((byte) 20);
            }
            case 5 -> {
                return this.canvas.isPressed((byte) 21);
            }
            case 6 -> {
                return this.canvas.isPressed((byte) 22);
            }
            case 7 -> {
                return this.canvas.isPressed((byte) 23);
            }
            case 8 -> {
                return this.canvas.isPressed((byte) 24);
            }
            case 9 -> {
                return this.canvas.isPressed((byte) 25);
            }
            case 10 -> {
                return this.canvas.isPressed((byte) 10);
            }
            case 11 -> {
                return this.canvas.isPressed((byte) 3);
            }
            case 12 -> {
                return this.canvas.isPressed((byte) 27) || this.canvas.isPressed((byte) 7);
            }
            case 13 -> {
                return this.canvas.isPressed((byte) 29) || this.canvas.isPressed((byte) 15);
            }
            case 14 -> {
                return this.canvas.isPressed((byte) 1) || this.canvas.isPressed((byte) 30) || this.canvas.isPressed((byte) 18);
            }
            case 15 -> {
                return this.canvas.isPressed((byte) 2) || this.canvas.isPressed((byte) 32) || this.canvas.isPressed((byte) 20);
            }
            case 16 -> {
                return this.canvas.isPressed((byte) 5) || this.canvas.isPressed((byte) 33) || this.canvas.isPressed((byte) 22);
            }
            case 17 -> {
                return this.canvas.isPressed((byte) 6) || this.canvas.isPressed((byte) 31) || this.canvas.isPressed((byte) 24);
            }
            case 18 -> {
                return this.canvas.isPressed((byte) 8) || this.canvas.isPressed((byte) 34) || this.canvas.isPressed((byte) 21);
            }
            case 19 -> {
                return this.canvas.isPressed((byte) 4) || this.canvas.isPressed((byte) 15);
            }
            case 21 -> {
                return this.canvas.isPressed((byte) 7);
            }
            case 22 -> {
                return this.canvas.isPressed((byte) 15);
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * Uses the same key-to-code table as isPressed but asks for held state. The two switches must
     * be changed together, or pressed and held would disagree for the same logical key.
     */
    public boolean isHeld(int key) {
        switch (key) {
            case 0 -> {
                return this.canvas.isHeld((byte) 16);
            }
            case 1 -> {
                return this.canvas.isHeld((byte) 17);
            }
            case 2 -> {
                return this.canvas.isHeld((byte) 18);
            }
            case 3 -> {
                return this.canvas.isHeld((byte) 19);
            }
            case 4 -> {
                return this.canvas.isHeld((byte) 20);
            }
            case 5 -> {
                return this.canvas.isHeld((byte) 21);
            }
            case 6 -> {
                return this.canvas.isHeld((byte) 22);
            }
            case 7 -> {
                return this.canvas.isHeld((byte) 23);
            }
            case 8 -> {
                return this.canvas.isHeld((byte) 24);
            }
            case 9 -> {
                return this.canvas.isHeld((byte) 25);
            }
            case 10 -> {
                return this.canvas.isHeld((byte) 10);
            }
            case 11 -> {
                return this.canvas.isHeld((byte) 3);
            }
            case 12 -> {
                return this.canvas.isHeld((byte) 27) || this.canvas.isHeld((byte) 7);
            }
            case 13 -> {
                return this.canvas.isHeld((byte) 29) || this.canvas.isHeld((byte) 15);
            }
            case 14 -> {
                return this.canvas.isHeld((byte) 1) || this.canvas.isHeld((byte) 30) || this.canvas.isHeld((byte) 18);
            }
            case 15 -> {
                return this.canvas.isHeld((byte) 2) || this.canvas.isHeld((byte) 32) || this.canvas.isHeld((byte) 20);
            }
            case 16 -> {
                return this.canvas.isHeld((byte) 5) || this.canvas.isHeld((byte) 33) || this.canvas.isHeld((byte) 22);
            }
            case 17 -> {
                return this.canvas.isHeld((byte) 6) || this.canvas.isHeld((byte) 31) || this.canvas.isHeld((byte) 24);
            }
            case 18 -> {
                return this.canvas.isHeld((byte) 8) || this.canvas.isHeld((byte) 34) || this.canvas.isHeld((byte) 21);
            }
            case 19 -> {
                return this.canvas.isHeld((byte) 4) || this.canvas.isHeld((byte) 15);
            }
            case 21 -> {
                return this.canvas.isHeld((byte) 7);
            }
            case 22 -> {
                return this.canvas.isHeld((byte) 15);
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * update, render and pause do nothing while no scene exists, for example after release.
     */
    public void update() {
        if (currentScene != null) {
            currentScene.update();
        }
    }

    public void render(Graphics graphics) {
        if (currentScene != null) {
            currentScene.render(graphics);
        }
    }

    public void pause() {
        if (currentScene != null) {
            currentScene.pause();
        }
    }

    public void resume() {
    }

    /**
     * Unlike setState, this leaves the sprite cache and the state number untouched.
     */
    public void release() {
        if (currentScene != null) {
            currentScene.release();
            currentScene = null;
        }
    }
}
