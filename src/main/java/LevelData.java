/**
 * Stages, waves and the screens' texts.
 */
public final class LevelData {
    /**
     * The settings screen keeps startStage within 1 and stageCount. loadWaves counts stages from
     * 1, so stage n reads stages[n - 1].
     */
    static byte stageCount = 3;
    static byte startStage = 1;
    /**
     * Shared by every boss: updateEnemy sets eventTriggered once a boss has stopped and adds 1 to
     * eventCounter each frame to pace its shots; nothing here resets them.
     */
    static boolean eventTriggered = false;
    static int eventCounter = 0;

    /**
     * Per stage: 1 where layer 2 is a foreground, then y and scroll speed of layers 0, 1 and 2.
     */
    static int[][] layerSettings = {
        {0, 0, 1, 140, 2, 176, 4},
        {1, 0, 1, 120, 2, 160, 5},
        {0, 0, 0, 130, 3, 170, 5},
    };

    /**
     * Per stage, its waves as GameScene.startWave reads them: the frames before the first spawn,
     * then rows of enemy type, count, y in 2 px steps and an optional delay in tens of frames.
     * The last wave is the stage's boss.
     */
    static byte[][][][] stages = {
        {
            {{30}, {0, 5, 30}, {1, 5, 70, 4}},
            {{20}, {2, 4, 50}, {0, 4, 20, 3}},
            {{20}, {6, 6, 80}, {3, 3, 40, 2}},
            {{30}, {7, 1, 52}},
        },
        {
            {{30}, {2, 5, 25}, {3, 5, 75, 3}},
            {{20}, {4, 3, 50}, {6, 6, 20, 2}},
            {{20}, {5, 3, 35}, {1, 5, 80, 3}},
            {{30}, {8, 1, 52}},
        },
        {
            {{30}, {4, 4, 30}, {5, 4, 70, 3}},
            {{20}, {6, 8, 50}, {3, 4, 20, 4}},
            {{20}, {5, 4, 80}, {4, 4, 40, 2}},
            {{30}, {9, 1, 52}},
        },
    };

    /**
     * Read through getText. Indexes 0-6 are the menu items, in MENU_STATES order. Index 7 is the
     * help text, which paintPage splits into lines at each '\n'.
     */
    static String[] texts = {
        "开始游戏", "继续游戏", "游戏设置", "排行榜", "游戏帮助", "关于", "退出游戏",
        "按住5或确定键上升,松开下降\n4/6或左右键左右移动\n飞机自动射击\n能量满后按6冲刺\n右软键暂停,左软键回菜单\n道具加血或加分",
        "横版射击\n版本 1.0\n使用方向键与数字键",
        "返回",
        "起始关卡",
        "按任意键继续",
        "确定退出游戏吗?",
        "确定",
        "取消",
        "按任意键开始",
        "横版射击",
    };

    static byte[][][] loadWaves(int stage) {
        // Returns the stage's own array, not a copy.
        return stages[stage - 1];
    }

    static String getText(int index) {
        return texts[index];
    }
}
