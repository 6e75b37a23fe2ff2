/*
 * Keeps a millisecond countdown in static fields that every instance shares. setTimeLimit must run
 * first: it picks the budget, may add a 30000 ms bonus, records startTime and splits the clock
 * into minutes and seconds. subtractTime then lowers the clock, and getElapsedSeconds measures how
 * much has been used since startTime.
 */
package unnamed;

public class GameTimer {
    SaveData saveData = GameController.saveData;
    public static int startTime;
    public static int remainingTime;
    public static int remainingMinutes;
    public static int remainingSeconds;
    public static int elapsedSeconds = 0;
    public static int elapsedMinutes = 0;
    public static int elapsedSecondsPart = 0;

    /**
     * Ids not listed get 330000 ms. The bonus is added before startTime is copied, so elapsed time
     * is counted against the full budget including the bonus.
     */
    public void setTimeLimit(int id) {
        switch (id) {
            case 1069 -> remainingTime = 5500000;
            case 1070, 1071, 1072, 1073, 1074 -> remainingTime = 70000;
            case 1075, 1076, 1077 -> remainingTime = 130000;
            case 1078, 1079, 1080, 1081 -> remainingTime = 135000;
            case 1082, 1083 -> remainingTime = 195000;
            case 1084, 1085, 1086, 1087, 1088, 1089, 1090 -> remainingTime = 200000;
            case 1091, 1092, 1093 -> remainingTime = 265000;
            case 1094 -> remainingTime = 325000;
            default -> remainingTime = 330000;
        }

        this.addBonusTime();
        startTime = remainingTime;
        this.updateClock();
    }

    private void addBonusTime() {
        if (SaveData.flagOne) {
            remainingTime += 30000;
        }
    }

    /**
     * Clamps at zero, then splits the value: 135000 ms gives 2 minutes and 15 seconds.
     */
    private void updateClock() {
        if (remainingTime < 0) {
            remainingTime = 0;
        }

        remainingMinutes = remainingTime / 60000;
        remainingSeconds = remainingTime % 60000 / 1000;
    }

    /**
     * Assumes the current scene is a GameScreen; with any other scene current, the cast throws.
     */
    public void subtractTime(int ms) {
        remainingTime -= ms;
        this.updateClock();
        ((GameScreen) SceneManager.currentScene).refreshTimeLabel();
    }

    public int getElapsedSeconds() {
        // Rounds partial seconds up. With a 70000 start and 68500 left the difference is 1500,
        // then 1500 - 500 + 1000 = 2000, so 2 seconds.
        if ((startTime - remainingTime) % 1000 != 0) {
            elapsedSeconds = startTime - remainingTime;
            elapsedSeconds = elapsedSeconds - (startTime - remainingTime) % 1000 + 1000;
            elapsedSeconds /= 1000;
        } else {
            elapsedSeconds = (startTime - remainingTime) / 1000;
        }

        this.updateElapsedClock();
        return elapsedSeconds;
    }

    /**
     * Splits the whole seconds for display: 75 seconds gives 1 minute and 15 seconds.
     */
    private void updateElapsedClock() {
        elapsedMinutes = elapsedSeconds / 60;
        elapsedSecondsPart = elapsedSeconds % 60;
    }
}
