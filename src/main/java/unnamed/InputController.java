package unnamed;

public class InputController {
    private BaseScreen canvas = GameController.canvas;
    private SceneRenderer renderer = GameController.renderer;
    private BattleSlots battleSlots = GameController.battleSlots;
    private Option levelTable = GameController.levelTable;
    private LevelScene levelScene = GameController.levelScene;
    private TriggerHandler triggerHandler = GameController.effectController;
    private EntityTable entityTable = GameController.entityTable;
    private SaveData saveData = GameController.saveData;
    long gameTime = 0L;
    public static int current_ability = 0;
    public static int command_selection = 0;
    public static int ability_selection = 0;
    public static int last_select = -1;
    public final int LAST_STAGE_OF_WORLD_1 = 10;
    public final int LAST_STAGE_OF_WORLD_2 = 18;
    public final int LAST_STAGE_OF_WORLD_3 = 24;
    public final int LAST_STAGE_OF_WORLD_4 = 28;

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
            levelScene.updateLevel();
            ((GameScreen) SceneManager.currentScene).refreshItemLabels();
            GameScreen.transitionPending = true;
            return 1;
        } else if (!SceneManager.instance.isStageCleared(13)) {
            return 0;
        } else {
            switch (SaveData.counter) {
                case LAST_STAGE_OF_WORLD_1:
                    if (LevelScene.ok >= 3) {
                        GameController.scene.setState((short) 12);
                        GameScreen.transitionPending = true;
                        break;
                    } else {
                        this.returnToMap();
                        break;
                    }
                case LAST_STAGE_OF_WORLD_2:
                    if (LevelScene.ok >= 3) {
                        GameController.scene.setState((short) 12);
                        GameScreen.transitionPending = true;
                        break;
                    } else {
                        this.returnToMap();
                        break;
                    }
                case LAST_STAGE_OF_WORLD_3:
                    if (LevelScene.ok >= 3) {
                        GameController.scene.setState((short) 12);
                        GameScreen.transitionPending = true;
                        break;
                    } else {
                        this.returnToMap();
                        break;
                    }
                case LAST_STAGE_OF_WORLD_4:
                    if (LevelScene.ok >= 3) {
                        GameController.scene.setState((short) 12);
                        GameScreen.transitionPending = true;
                        break;
                    } else {
                        this.returnToMap();
                        break;
                    }
                default:
                    this.returnToMap();
                    break;
            }

            return 0;
        }
    }

    public void returnToMap() {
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
                this.wakeUnitAtCursor();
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

    public void wakeUnitAtCursor() {
        for (int i = 0; i < BattleSlots.slotCount; ++i) {
            if (BattleSlots.slotDead[i] && SceneRenderer.tileRow == BattleSlots.slotY[i] / SceneRenderer.tileHeight - 1 && SceneRenderer.tileCol == BattleSlots.slotX[i] / SceneRenderer.tileWidth) {
                this.levelScene.updateResetEntity(i);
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
            last_select = this.triggerHandler.findTrigger();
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
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 3:
                if (SaveData.progressA >= 99) {
                    SaveData.progressA -= 99;
                    SaveData.flagTwo = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 4:
                if (SaveData.progressA >= 10) {
                    SaveData.progressA -= 10;
                    SaveData.flagThree = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 5:
                if (SaveData.progressA >= 3) {
                    SaveData.progressA -= 3;
                    SaveData.flagsA[0] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 6:
                if (SaveData.progressA >= 3) {
                    SaveData.progressA -= 3;
                    SaveData.flagsA[1] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 7:
                if (SaveData.progressA >= 5) {
                    SaveData.progressA -= 5;
                    SaveData.flagsA[2] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 8:
                if (SaveData.progressA >= 5) {
                    SaveData.progressA -= 5;
                    SaveData.flagsA[3] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 9:
                if (SaveData.progressA >= 7) {
                    SaveData.progressA -= 7;
                    SaveData.flagsA[4] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 10:
                if (SaveData.progressA >= 7) {
                    SaveData.progressA -= 7;
                    SaveData.flagsA[5] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 11:
                if (SaveData.progressA >= 3) {
                    SaveData.progressA -= 3;
                    SaveData.flagsB[0] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 12:
                if (SaveData.progressA >= 3) {
                    SaveData.progressA -= 3;
                    SaveData.flagsB[1] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 13:
                if (SaveData.progressA >= 5) {
                    SaveData.progressA -= 5;
                    SaveData.flagsB[2] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 14:
                if (SaveData.progressA >= 5) {
                    SaveData.progressA -= 5;
                    SaveData.flagsB[3] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 15:
                if (SaveData.progressA >= 7) {
                    SaveData.progressA -= 7;
                    SaveData.flagsB[4] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 16:
                if (SaveData.progressA >= 7) {
                    SaveData.progressA -= 7;
                    SaveData.flagsB[5] = true;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(1);
                    return 3;
                }
                break;
            case 102:
                if (SaveData.progressB > 0 && SaveData.stage == 1) {
                    SaveData.stage = 2;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(24);
                    return 3;
                }
                break;
            case 103:
                if (SaveData.progressB >= 2 && SaveData.stage == 2) {
                    SaveData.stage = 3;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(24);
                    return 3;
                }
                break;
            case 104:
                if (SaveData.progressB >= 3 && SaveData.stage == 3) {
                    SaveData.stage = 4;
                    saveData.saveState();
                    EntityTable.objects[last_select].setSequence(24);
                    return 3;
                }
                break;
            case 105:
                if (SaveData.progressB >= 4 && SaveData.stage == 4) {
                    SaveData.stage = 5;
                    saveData.saveState();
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
