package unnamed;

public class SaveData {

	public BaseScreen store = GameController.canvas;

	public static byte[] slot0Bytes, slot1Bytes, slot2Bytes;

	public static int progressA;
	public static int progressB;
	public static int totalScore;
	public static int stage;

	public static boolean[] flagsA; //6 bools
	public static boolean[] flagsB; //6 bools
	public static boolean flagOne;
	public static boolean flagTwo;
	public static boolean flagThree;

	public static int counter;
	public static boolean dirty;

	public static boolean[] enabledTable; //29 bools
	public static int[] indexTable; //29 ints
	public static int[] valueTable; //29 ints

	public SaveData() {
		loadCounter();
		loadState();
		loadTable();
	}

	/// init (slot 0)

	public static void resetTable() {
		enabledTable = new boolean[29];
		indexTable = new int[29];
		valueTable = new int[29];
		for (int i = 0; i < 29; ++i) {
			enabledTable[i] = (i > 0);
			indexTable[i] = -1;
			valueTable[i] = 0;
		}
	}

	public void loadTable() {
		slot0Bytes = store.loadRecord(0);
		if (slot0Bytes == null) {
			resetTable();
			saveTable();
			return;
		}
		BaseScreen.readBuffer = slot0Bytes;
		BaseScreen.readPos = 0;
		enabledTable = new boolean[29];
		indexTable = new int[29];
		valueTable = new int[29];
		for (int i = 0; i < 29; ++i) {
			enabledTable[i] = BaseScreen.readBoolean();
			indexTable[i] = BaseScreen.readInt();
			valueTable[i] = BaseScreen.readInt();
		}
	}

	public void saveTable() {
		slot0Bytes = new byte[290];
		BaseScreen.writeBuffer = slot0Bytes;
		BaseScreen.writePos = 0;
		for (int i = 0; i < 29; ++i) {
			BaseScreen.writeBoolean(enabledTable[i]);
			BaseScreen.writeInt(indexTable[i]);
			BaseScreen.writeInt(valueTable[i]);
		}
		store.saveRecord(0, slot0Bytes);
	}

	/// init (slot 1)

	public static void resetCounter() {
		counter = 0;
	}

	public void loadCounter() {
		slot1Bytes = store.loadRecord(1);
		if (slot1Bytes == null) {
			resetCounter();
			saveCounter();
		} else {
			BaseScreen.readBuffer = slot1Bytes;
			BaseScreen.readPos = 0;
			counter = BaseScreen.readInt();
		}
		dirty = false;
	}

	public void saveCounter() {
		slot1Bytes = new byte[4];
		BaseScreen.writeBuffer = slot1Bytes;
		BaseScreen.writePos = 0;
		BaseScreen.writeInt(counter);
		store.saveRecord(1, slot1Bytes);
	}


	/// init (slot 2)

	public static void resetState() {
		flagsA = new boolean[6];
		flagsB = new boolean[6];
		for (int i = 0; i < 6; ++i) {
			flagsA[i] = false;
			flagsB[i] = false;
		}
		flagOne = false;
		flagTwo = false;
		flagThree = false;
		progressA = 0;
		progressB = 0;
		totalScore = 0;
		stage = 1;
	}

	public void loadState() {
		slot2Bytes = store.loadRecord(2);
		if (slot2Bytes == null) {
			resetState();
			saveState();
			return;
		}
		BaseScreen.readBuffer = slot2Bytes;
		BaseScreen.readPos = 0;
		flagsA = new boolean[6];
		flagsB = new boolean[6];
		for (int i = 0; i < 6; ++i) {
			flagsA[i] = BaseScreen.readBoolean();
			flagsB[i] = BaseScreen.readBoolean();
		}
		flagOne = BaseScreen.readBoolean();
		flagTwo = BaseScreen.readBoolean();
		flagThree = BaseScreen.readBoolean();
		progressA = BaseScreen.readInt();
		progressB = BaseScreen.readInt();
		totalScore = BaseScreen.readInt();
		stage = BaseScreen.readInt();
	}

	public void saveState() {
		slot2Bytes = new byte[31];
		BaseScreen.writeBuffer = slot2Bytes;
		BaseScreen.writePos = 0;
		for (int i = 0; i < 6; ++i) {
			BaseScreen.writeBoolean(flagsA[i]);
			BaseScreen.writeBoolean(flagsB[i]);
		}
		BaseScreen.writeBoolean(flagOne);
		BaseScreen.writeBoolean(flagTwo);
		BaseScreen.writeBoolean(flagThree);
		BaseScreen.writeInt(progressA);
		BaseScreen.writeInt(progressB);
		BaseScreen.writeInt(totalScore);
		BaseScreen.writeInt(stage);
		store.saveRecord(2, slot2Bytes);
	}

	public static void recomputeTotal() {
		totalScore = 0;
		for (int i = 0; i < 29; ++i) {
			totalScore += valueTable[i];
		}
	}
}
