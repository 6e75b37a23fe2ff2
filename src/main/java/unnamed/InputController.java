package unnamed;

public class InputController {
    private BaseScreen canvas = GameController.canvas;
    private SceneRenderer renderer = GameController.renderer;
    private BattleSlots battleSlots = GameController.battleSlots;
    private Option levelTable = GameController.levelTable;
    private LevelScene world = GameController.levelScene;
    private TriggerHandler mgr = GameController.effectController;
    private EntityTable itemman = GameController.entityTable;
    private SaveData EventManager = GameController.saveData;
    long gameTime = 0L;
    public static int current_ability = 0;
    public static int command_selection = 0;
    public static int ability_selection = 0;
    public static int last_select = -1;
    public final int CMD_TYPE_NONE = 10;
    public final int CMD_TYPE_MOVE = 18;
    public final int CMD_TYPE_ITEM = 24;
    public final int CMD_TYPE_SKILL = 28;

    public void auxInput() {
        handleInput();
    }

    public void cancelPress() {
        if (SceneManager.instance.isStageCleared(13)) {
            GameScreen.menuReady = false;
        }
    }

    public int a1Press() {
        if (SceneManager.instance.isStageCleared(12)) {
            world.updateLevel();
            SceneManager SC = GameController.scene;
            ((GameScreen) SceneManager.currentScene).refreshItemLabels();
            GameScreen.transitionPending = true;
            return 1;
        } else if (!SceneManager.instance.isStageCleared(13)) {
            return 0;
        } else {
            switch (SaveData.counter) {
                case 10:
                    if (LevelScene.ok >= 3) {
                        GameController.scene.setState((short) 12);
                        GameScreen.transitionPending = true;
                        break;
                    } else {
                        this.onMovePress();
                        break;
                    }
                case 18:
                    if (LevelScene.ok >= 3) {
                        GameController.scene.setState((short) 12);
                        GameScreen.transitionPending = true;
                        break;
                    } else {
                        this.onMovePress();
                        break;
                    }
                case 24:
                    if (LevelScene.ok >= 3) {
                        GameController.scene.setState((short) 12);
                        GameScreen.transitionPending = true;
                        break;
                    } else {
                        this.onMovePress();
                        break;
                    }
                case 28:
                    if (LevelScene.ok >= 3) {
                        GameController.scene.setState((short) 12);
                        GameScreen.transitionPending = true;
                        break;
                    } else {
                        this.onMovePress();
                        break;
                    }
                default:
                    this.onMovePress();
                    break;
            }

            return 0;
        }
    }

    public void onMovePress() {
        GameController.scene.setState((short) 10);
        GameScreen.transitionPending = true;
    }

    public void a2Press() {
        if (SceneManager.instance.isStageCleared(13)) {
            GameScreen.mapMode = 0;
            GameScreen.phase2 = 2;
        }

    }

    private void handleInput() {
        if (SceneManager.instance.isStageUnlocked(14)) {
            --SceneRenderer.tileRow;
            this.clampCursor();
        } else if (SceneManager.instance.isStageUnlocked(17)) {
            ++SceneRenderer.tileRow;
            this.clampCursor();
        } else if (SceneManager.instance.isStageUnlocked(15)) {
            --SceneRenderer.tileCol;
            this.clampCursor();
        } else if (SceneManager.instance.isStageUnlocked(16)) {
            ++SceneRenderer.tileCol;
            this.clampCursor();
        } else if (SceneManager.instance.isStageCleared(18)) {
            if (this.levelTable.findMatchingSlot()) {
                GameScreen.boardMode = 1;
                GameScreen.phase2 = 5;
            } else {
                this.clearTileAtCursor();
            }
        } else if (SceneManager.instance.isStageCleared(12)) {
            SceneManager.currentScene.onIdle();
        } else if (SceneManager.instance.isStageCleared(13)) {
            GameScreen.mapMode = 1;
            GameScreen.phase2 = 6;
        }

    }

    // Keeps the cursor one tile inside the map border.
    public void clampCursor() {
        if (SceneRenderer.tileRow <= 0) {
            SceneRenderer.tileRow = 1;
        } else if (SceneRenderer.tileRow > SceneRenderer.mapRows - 2) {
            SceneRenderer.tileRow = SceneRenderer.mapRows - 2;
        }

        if (SceneRenderer.tileCol <= 0) {
            SceneRenderer.tileCol = 1;
        } else if (SceneRenderer.tileCol > SceneRenderer.mapCols - 2) {
            SceneRenderer.tileCol = SceneRenderer.mapCols - 2;
        }

        this.renderer.updateScroll();
    }

    public int UpPress() {
        SceneManager SC = GameController.scene;
        GameScreen screen = (GameScreen) SceneManager.currentScene;
        if (SceneManager.instance.isStageCleared(15)) {
            switch (command_selection) {
                case 1:
                    command_selection = 0;
                    break;
                case 2:
                    command_selection = 1;
                    break;
                case 4:
                    command_selection = 3;
                    break;
                case 5:
                    command_selection = 4;
            }
        } else if (SceneManager.instance.isStageCleared(16)) {
            switch (command_selection) {
                case 0:
                    command_selection = 1;
                    break;
                case 1:
                    command_selection = 2;
                    break;
                case 3:
                    command_selection = 4;
                    break;
                case 4:
                    command_selection = 5;
            }
        } else  if (SceneManager.instance.isStageCleared(14)) {
            switch (command_selection) {
                case 3:
                    command_selection = 0;
                    break;
                case 4:
                    command_selection = 1;
                    break;
                case 5:
                    command_selection = 2;
            }
        } else if (SceneManager.instance.isStageCleared(17)) {
            switch (command_selection) {
                case 0:
                    command_selection = 3;
                    break;
                case 1:
                    command_selection = 4;
                    break;
                case 2:
                    command_selection = 5;
            }
        } else if (SceneManager.instance.isStageCleared(18) && command_selection <= SaveData.stage) {
            Option.selected = command_selection;
            if (Option.values[command_selection] > 0) {
                this.levelTable.commitSelection();
            }

            GameScreen.boardMode = 0;
            GameScreen.phase2 = 2;
        }

        return command_selection;
    }

    public int DownPress() {
        SceneManager SC = GameController.scene;
        GameScreen screen = (GameScreen) SceneManager.currentScene;
        if (SceneManager.instance.isStageCleared(15)) {
            switch (ability_selection) {
                case 1:
                    ability_selection = 0;
                    break;
                case 2:
                    ability_selection = 1;
                    break;
                case 4:
                    ability_selection = 3;
                    break;
                case 5:
                    ability_selection = 4;
            }
        } else if (SceneManager.instance.isStageCleared(16)) {
            switch (ability_selection) {
                case 0:
                    ability_selection = 1;
                    break;
                case 1:
                    ability_selection = 2;
                    break;
                case 3:
                    ability_selection = 4;
                    break;
                case 4:
                    ability_selection = 5;
            }
        } else if (SceneManager.instance.isStageCleared(14)) {
            switch (ability_selection) {
                case 3:
                    ability_selection = 0;
                    break;
                case 4:
                    ability_selection = 1;
                    break;
                case 5:
                    ability_selection = 2;
            }
        } else  if (SceneManager.instance.isStageCleared(17)) {
            switch (ability_selection) {
                case 0:
                    ability_selection = 3;
                    break;
                case 1:
                    ability_selection = 4;
                    break;
                case 2:
                    ability_selection = 5;
            }
        } else if (SceneManager.instance.isStageCleared(18)) {
            GameScreen.pendingFlag = -1;
        }

        return ability_selection;
    }

    public void clearTileAtCursor() {
        for (int i = 0; i < BattleSlots.slotCount; ++i) {
            if (BattleSlots.slotDead[i] && SceneRenderer.tileRow == BattleSlots.slotY[i] / SceneRenderer.tileHeight - 1 && SceneRenderer.tileCol == BattleSlots.slotX[i] / SceneRenderer.tileWidth) {
                this.world.updateResetEntity(i);
                BattleSlots.slotTarget[i] = 0;
                BattleSlots.slotTimer[i] = -1;
                BattleSlots.slotDead[i] = false;
                return;
            }
        }

    }

    public void cursorPress() {
        if (SceneManager.instance.isStageUnlocked(14)) {
            --SceneRenderer.tileRow;
            this.clampCursor();
        } else if (SceneManager.instance.isStageUnlocked(17)) {
            ++SceneRenderer.tileRow;
            this.clampCursor();
        } else if (SceneManager.instance.isStageUnlocked(15)) {
            --SceneRenderer.tileCol;
            this.clampCursor();
        } else if (SceneManager.instance.isStageUnlocked(16)) {
            ++SceneRenderer.tileCol;
            this.clampCursor();
        } else if (SceneManager.instance.isStageCleared(18)) {
            last_select = this.mgr.findTrigger();
            GameScreen.pendingItem = last_select;
            if (last_select != -1) {
                GameScreen.transitionPending = true;
            }
        }

    }

    public int b1Press() {
        if (SceneManager.instance.isStageCleared(12)) {
            last_select = -1;
            return 3;
        } else {
            return !SceneManager.instance.isStageCleared(13) ? -1 : this.a2Press1();
        }
    }

    public int a2Press1() {
        switch (EntityTable.subTypes[last_select]) {
            case 2:
                if (SaveData.progressA >= 10) {
                    SaveData.progressA -= 10;
                    SaveData.flagOne = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 3:
                if (SaveData.progressA >= 99) {
                    SaveData.progressA -= 99;
                    SaveData.flagTwo = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 4:
                if (SaveData.progressA >= 10) {
                    SaveData.progressA -= 10;
                    SaveData.flagThree = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 5:
                if (SaveData.progressA >= 3) {
                    SaveData.progressA -= 3;
                    SaveData.flagsA[0] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 6:
                if (SaveData.progressA >= 3) {
                    SaveData.progressA -= 3;
                    SaveData.flagsA[1] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 7:
                if (SaveData.progressA >= 5) {
                    SaveData.progressA -= 5;
                    SaveData.flagsA[2] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 8:
                if (SaveData.progressA >= 5) {
                    SaveData.progressA -= 5;
                    SaveData.flagsA[3] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 9:
                if (SaveData.progressA >= 7) {
                    SaveData.progressA -= 7;
                    SaveData.flagsA[4] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 10:
                if (SaveData.progressA >= 7) {
                    SaveData.progressA -= 7;
                    SaveData.flagsA[5] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 11:
                if (SaveData.progressA >= 3) {
                    SaveData.progressA -= 3;
                    SaveData.flagsB[0] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 12:
                if (SaveData.progressA >= 3) {
                    SaveData.progressA -= 3;
                    SaveData.flagsB[1] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 13:
                if (SaveData.progressA >= 5) {
                    SaveData.progressA -= 5;
                    SaveData.flagsB[2] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 14:
                if (SaveData.progressA >= 5) {
                    SaveData.progressA -= 5;
                    SaveData.flagsB[3] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 15:
                if (SaveData.progressA >= 7) {
                    SaveData.progressA -= 7;
                    SaveData.flagsB[4] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 16:
                if (SaveData.progressA >= 7) {
                    SaveData.progressA -= 7;
                    SaveData.flagsB[5] = true;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 102:
                if (SaveData.progressB > 0 && SaveData.stage == 1) {
                    SaveData.stage = 2;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(24);
                    return 3;
                }
                break;
            case 103:
                if (SaveData.progressB >= 2 && SaveData.stage == 2) {
                    SaveData.stage = 3;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(24);
                    return 3;
                }
                break;
            case 104:
                if (SaveData.progressB >= 3 && SaveData.stage == 3) {
                    SaveData.stage = 4;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(24);
                    return 3;
                }
                break;
            case 105:
                if (SaveData.progressB >= 4 && SaveData.stage == 4) {
                    SaveData.stage = 5;
                    EventManager.saveState();
                    EntityTable.objects[last_select].setSequence(24);
                    return 3;
                }
        }

        return -1;
    }

    public int b2Press() {
        if (SceneManager.instance.isStageCleared(12)) {
            last_select = -1;
            return 3;
        } else {
            return -1;
        }
    }
}
