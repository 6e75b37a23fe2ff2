package unnamed;

import javax.microedition.lcdui.Graphics;

public class SceneManager {
    private BaseScreen flags;
    public short state;
    public static BaseScene currentScene;
    public static SceneManager instance;

    public SceneManager() {
        instance = this;
        this.flags = GameController.canvas;
        this.state = -1;
        GameController.instance.setLanguage(1095);
        this.setState((short) 0);  // start at state 0
        SaveData.counter = 0;
    }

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

        if (!currentScene.transitioning) {
            currentScene.init();
        }
    }

    public boolean isStageCleared(int stage) {
        switch (stage) {
            case 0 -> {
                return this.flags.isCleared((byte) 16);
            }
            case 1 -> {
                return this.flags.isCleared((byte) 17);
            }
            case 2 -> {
                return this.flags.isCleared((byte) 18);
            }
            case 3 -> {
                return this.flags.isCleared((byte) 19);
            }
            case 4 -> {
                return this.flags.isCleared((byte) 20);
            }
            case 5 -> {
                return this.flags.isCleared((byte) 21);
            }
            case 6 -> {
                return this.flags.isCleared((byte) 22);
            }
            case 7 -> {
                return this.flags.isCleared((byte) 23);
            }
            case 8 -> {
                return this.flags.isCleared((byte) 24);
            }
            case 9 -> {
                return this.flags.isCleared((byte) 25);
            }
            case 10 -> {
                return this.flags.isCleared((byte) 10);
            }
            case 11 -> {
                return this.flags.isCleared((byte) 3);
            }
            case 12 -> {
                return this.flags.isCleared((byte) 27) || this.flags.isCleared((byte) 7);
            }
            case 13 -> {
                return this.flags.isCleared((byte) 29) || this.flags.isCleared((byte) 15);
            }
            case 14 -> {
                return this.flags.isCleared((byte) 1) || this.flags.isCleared((byte) 30) || this.flags.isCleared((byte) 18);
            }
            case 15 -> {
                return this.flags.isCleared((byte) 2) || this.flags.isCleared((byte) 32) || this.flags.isCleared((byte) 20);
            }
            case 16 -> {
                return this.flags.isCleared((byte) 5) || this.flags.isCleared((byte) 33) || this.flags.isCleared((byte) 22);
            }
            case 17 -> {
                return this.flags.isCleared((byte) 6) || this.flags.isCleared((byte) 31) || this.flags.isCleared((byte) 24);
            }
            case 18 -> {
                return this.flags.isCleared((byte) 8) || this.flags.isCleared((byte) 34) || this.flags.isCleared((byte) 21);
            }
            case 19 -> {
                return this.flags.isCleared((byte) 4) || this.flags.isCleared((byte) 15);
            }
            case 21 -> {
                return this.flags.isCleared((byte) 7);
            }
            case 22 -> {
                return this.flags.isCleared((byte) 15);
            }
            default -> {
                return false;
            }
        }
    }

    public boolean isStageUnlocked(int stage) {
        switch (stage) {
            case 0 -> {
                return this.flags.isUnlocked((byte) 16);
            }
            case 1 -> {
                return this.flags.isUnlocked((byte) 17);
            }
            case 2 -> {
                return this.flags.isUnlocked((byte) 18);
            }
            case 3 -> {
                return this.flags.isUnlocked((byte) 19);
            }
            case 4 -> {
                return this.flags.isUnlocked((byte) 20);
            }
            case 5 -> {
                return this.flags.isUnlocked((byte) 21);
            }
            case 6 -> {
                return this.flags.isUnlocked((byte) 22);
            }
            case 7 -> {
                return this.flags.isUnlocked((byte) 23);
            }
            case 8 -> {
                return this.flags.isUnlocked((byte) 24);
            }
            case 9 -> {
                return this.flags.isUnlocked((byte) 25);
            }
            case 10 -> {
                return this.flags.isUnlocked((byte) 10);
            }
            case 11 -> {
                return this.flags.isUnlocked((byte) 3);
            }
            case 12 -> {
                return this.flags.isUnlocked((byte) 27) || this.flags.isUnlocked((byte) 7);
            }
            case 13 -> {
                return this.flags.isUnlocked((byte) 29) || this.flags.isUnlocked((byte) 15);
            }
            case 14 -> {
                return this.flags.isUnlocked((byte) 1) || this.flags.isUnlocked((byte) 30) || this.flags.isUnlocked((byte) 18);
            }
            case 15 -> {
                return this.flags.isUnlocked((byte) 2) || this.flags.isUnlocked((byte) 32) || this.flags.isUnlocked((byte) 20);
            }
            case 16 -> {
                return this.flags.isUnlocked((byte) 5) || this.flags.isUnlocked((byte) 33) || this.flags.isUnlocked((byte) 22);
            }
            case 17 -> {
                return this.flags.isUnlocked((byte) 6) || this.flags.isUnlocked((byte) 31) || this.flags.isUnlocked((byte) 24);
            }
            case 18 -> {
                return this.flags.isUnlocked((byte) 8) || this.flags.isUnlocked((byte) 34) || this.flags.isUnlocked((byte) 21);
            }
            case 19 -> {
                return this.flags.isUnlocked((byte) 4) || this.flags.isUnlocked((byte) 15);
            }
            case 21 -> {
                return this.flags.isUnlocked((byte) 7);
            }
            case 22 -> {
                return this.flags.isUnlocked((byte) 15);
            }
            default -> {
                return false;
            }
        }
    }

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

    public void renderOverlay() {
        if (currentScene != null) {
            currentScene.onIdle();
        }
    }

    public void onPause() {
    }

    public void release() {
        if (currentScene != null) {
            currentScene.release();
            currentScene = null;
        }
    }
}
