/*
 * Runs the screens of a vertically-bounded side-scrolling shooter on a fixed 176x208 area, picking
 * a painter from the state returned by getState() on every paint call. The play painter also
 * advances the game each frame. It handles input, updates enemies and wave spawning, bullets, the
 * player and items, then draws background layers, items, actors sorted by y, enemy bullets and the
 * HUD. Actor positions are kept in hundredths of a pixel and divided by 100 when drawn. Resources
 * load one group per frame while the loading screen shows. resetStage must run before play
 * resumes, since it loads the stage's waves, sizes spawnTimers and loads the stage's layers and
 * sprites. Pools, counters, the trail and bombTimer live in GameBase and are shared with the
 * update code.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene extends GameBase {
    // Sprites
    Sprite playerSprite;
    Sprite powerPlayerSprite;
    Sprite playerShadowSprite;
    Sprite bombSprite;
    /**
     * Indexed by Actor.type: slots 0 to 6 are loaded once during loading, and slots 7 to 9 only
     * for the stage that uses them.
     */
    Sprite[] enemySprites = new Sprite[10];
    /**
     * Indexed by the enemy bullet's type.
     */
    Sprite[] enemyBulletSprites = new Sprite[3];
    Sprite[] itemSprites = new Sprite[5];
    /**
     * Slots 0 and 1 are drawn behind the player (0 during a bomb), 2 beside type 0/1 enemies and
     * type 2 bullets, and 3 beside type 9 enemies in stage 3 only.
     */
    Sprite[] flameSprites = new Sprite[4];
    /**
     * Slot 0 is the animated burst used for generic and boss deaths, and slots 1 to 8 are debris
     * pieces; slot 9 is never loaded.
     */
    Sprite[] burstSprites = new Sprite[10];
    Sprite bipSprite;
    Sprite numberSprite;

    // HUD Images
    Image hpFrameImage;
    Image lifeImage;
    Image powerBarImage;
    Image hpBarImage;

    /**
     * One row per background layer: [current x, fixed y, pixels scrolled per frame], with a speed
     * of 0 meaning the layer is drawn without moving.
     */
    int[][] layerScrolls = new int[3][3];
    /**
     * When true, layer 2 is drawn after the actors and bullets as a foreground instead of with the
     * background.
     */
    boolean layer2Separate = false;

    /**
     * Frames left before the current wave's groups begin spawning, taken from the wave's header
     * row.
     */
    short spawnDelay = 0;
    byte waveIndex = 0;
    boolean spawningWave = true;
    /**
     * One row per spawn group of the current wave: [frames until next spawn, reload interval,
     * enemies spawned so far]; row 0 is unused because group rows start at 1.
     */
    byte[][] spawnTimers = null;
    byte spawnedCount = 0;
    byte totalSpawn = 0;
    /**
     * Rows in the current wave including the header row, so loops over groups run from 1 to
     * groupCount - 1.
     */
    byte groupCount = 0;
    /**
     * Recomputed every frame in updatePlayer from the up keys.
     */
    boolean accelerating = false;

    /**
     * Frames to wait after the last wave is cleared before the player flies off; resetStage sets
     * it to 15.
     */
    byte countdown = 30;

    public GameScene(GameMIDlet midlet) {
        super(midlet);
    }

    public final void paint(Graphics g) {
        try {
            // The game draws into a fixed 176x208 area whatever the display size.
            g.setClip(0, 0, 176, 208);
            g.setFont(font);

            switch (getState()) {
                case 2:
                    paintLoading(g);
                    break;
                case 3:
                    paintTitle(g);
                    break;
                case 4:
                    paintMenu(g);
                    break;
                case 5:
                    paintPlay(g);
                    break;
                case 6:
                    paintTransition(g);
                    break;
                case 7:
                    paintStageIntro(g);
                    break;
                case 8:
                    paintInstructions(g);
                    break;
                case 9:
                    paintAbout(g);
                    break;
                case 11:
                    paintSettings(g);
                    break;
                case 12:
                    paintWin(g);
                    break;
                case 13:
                    paintHighScores(g);
                    break;
                case 14:
                    paintExitConfirm(g);
                    break;
                case 15:
                    paintRankEntry(g);
                    break;
                case 16:
                    paintGameOver(g);
                    break;
                case 17:
                    paintPaused(g);
                    break;
                case 18:
                    paintExit(g);
                    break;
                default:
                    break;
            }
        } catch (Exception e) { }
        finally {
            // Cleared in finally, so a key press is seen by just one paint call even when a
            // painter throws.
            keyPressed = 0;
        }

        // Grey fills cover any display area right of x 176 and below y 208; on a 176x208 display
        // both rectangles have zero size.
        g.setColor(0x888888);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(176, 0, getWidth() - 176, getHeight());
        g.fillRect(0, 208, 176, getHeight() - 208);
    }

    private void paintLoading(Graphics g) {
        if (loadingDone) {
            // Anchor 33 is BOTTOM|HCENTER in MIDP Graphics.
            GameBase.drawOutlinedString(g, "按任意键继续", 88, 203, 0xf8f8f8, 0x98a0c8, 33);
            loadStep = 0;
            // startGame runs on every frame spent waiting here, so lives, score and stage are
            // reset until the key press arrives.
            startGame();
            screenTimer = 40;
            // A key counts only when it is both held and newly pressed in this frame.
            if (keyHeld != 0 && keyPressed != 0) {
                overlayImage = null;
                freeMemory();
                // startGame left stage at startStage - 1, so this increment starts play on
                // startStage.
                stage++;
                resetStage();
                backImage = null;
                overlayImage = null;
                screenTimer = 40;
                // A zeroed trail makes paintActors skip bomb shadows until real positions have
                // been recorded.
                GameBase.trail = new int[6][2];
                // State 5 is the play state painted by paintPlay.
                switchState((byte) 5);
            }
            return;
        }

        // Load one resource group per frame while showing the progress bar
        loadSprites(loadStep++);
        g.setColor(0x000000);
        g.fillRect(0, 0, 176, 208);
        g.drawImage(backgroundImage, 88, 104, 3);
        overlayImage = GameBase.loadImage("/help.png");
        if (overlayImage != null) {
            g.drawImage(overlayImage, 88, 0, 17);
        }

        if (!loadingDone) {
            g.setColor(0x98a0c8);
            // The bar grows 10 px per step and stops at 10 steps; for example loadStep 3 gives a
            // width of 3 * 10 + 46 = 76 px, and the cap gives 146 px.
            g.fillRect(15, 183, (loadStep > 10 ? 10 : loadStep) * 10 + 46, 4);
            g.fillRect(14, 184, (loadStep > 10 ? 10 : loadStep) * 10 + 48, 2);
            GameBase.drawOutlinedString(g, "读取中", 22, 169, 0xf8f8f8, 0x98a0c8, 20);
        }
    }

    private void paintTransition(Graphics g) {
        paintBackground(g);
    }

    private void paintPaused(Graphics g) {
        // Key 17 leaves for the menu (state 4) with resumeFlag set, and key 18 returns to play;
        // both are checked as held keys.
        if (isKeyDown((byte) 17)) {
            setState((byte) 4);
            resumeFlag = 1;
        } else if (isKeyDown((byte) 18)) {
            setState((byte) 5);
        }

        updatePaused();
        g.setColor(0xffffff);
        g.fillRect(58, 65, 60, 20);
        g.fillRect(0, 189, 176, 1);
        g.setColor(0xbbbbbb);
        g.fillRect(0, 190, 176, 18);

        g.setColor(0x000000);
        // The paused label blinks by being drawn on even frames only.
        if (frameCount % 2 == 0) {
            g.drawString("暂停中", 88, 66, 17);
        }

        // Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, placing the soft-key labels in the
        // bottom corners.
        g.drawString("退出", 0, 206, 36);
        g.drawString("继续", 176, 206, 40);
    }

    private void paintGameOver(Graphics g) {
        // screenTimer is 40 on the first frame of this screen, so the full picture is drawn just
        // once.
        if (screenTimer == 40) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(backgroundImage, 88, 104, 3);
            if (overlayImage == null) {
                overlayImage = GameBase.loadImage("/gameover.png");
            }
            if (overlayImage != null) {
                g.drawImage(overlayImage, 88, 104, 3);
            }
            // highScores[4] is the lowest table entry checked, and a score must beat it strictly
            // to qualify.
            if (GameBase.score > highScores[4]) {
                g.setColor(0x00ff00);
                g.drawString("您的成绩进入了排行榜", 88, 170, 17);
            } else {
                g.setColor(0xffff00);
                g.drawString("您的成绩未能进入排行榜", 88, 170, 17);
            }
        }

        if (screenTimer > 0) {
            screenTimer--;
        }

        // Keys are ignored for the 40 frames it takes screenTimer to reach 0, so a press held over
        // from play cannot skip this screen.
        if (screenTimer == 0 && keyPressed != 0) {
            stage = 0;
            if (GameBase.score > highScores[4]) {
                // State 15 is rank entry; other scores return to the menu (state 4).
                setState((byte) 15);
            } else {
                setState((byte) 4);
            }
            resumeFlag = 0;
            overlayImage = null;
            screenTimer = 40;
        } else if (screenTimer == 1) {
            g.setColor(0xff0000);
            g.drawString(LevelData.getText(11), 88, 190, 17);
        }
    }

    private void paintStageIntro(Graphics g) {
        // Drawn once on the first frame after memory is freed; screenTimer keeps falling every
        // frame here.
        if (screenTimer == 40) {
            freeMemory();
            g.setColor(0x000000);
            g.fillRect(0, 0, 176, 208);

            if (backImage == null) {
                backImage = GameBase.loadImage("/back.png");
            }
            if (backImage != null) {
                g.drawImage(backImage, 88, 104, 3);
            }

            if (overlayImage == null) {
                // The image is chosen by the stage number just played.
                overlayImage = GameBase.loadImage("/stage" + stage + ".png");
            }
            if (overlayImage != null) {
                g.drawImage(overlayImage, 88, 104, 3);
            }
        }

        screenTimer--;

        // The number of the next stage is reached by incrementing stage; past the last stage, the
        // game goes to the win screen (12) instead of resetting.
        if (keyHeld != 0 && keyPressed != 0) {
            stage++;
            // Example: with stageCount 3, leaving stage 3 makes stage 4, and 4 - 1 >= 3 sends play
            // to the win screen.
            if (stage - 1 >= LevelData.stageCount) {
                screenTimer = 40;
                overlayImage = null;
                switchState((byte) 12);
                return;
            }
            resetStage();
            switchState((byte) 5);
            backImage = null;
            overlayImage = null;
            screenTimer = 40;
            GameBase.trail = new int[6][2];
        }
    }

    private void paintWin(Graphics g) {
        // Follows the same timing and ranking rules as paintGameOver, showing win.png instead.
        if (screenTimer == 40) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(backgroundImage, 88, 104, 3);

            if (overlayImage == null) {
                overlayImage = GameBase.loadImage("/win.png");
            }
            if (overlayImage != null) {
                g.drawImage(overlayImage, 88, 104, 3);
            }

            if (GameBase.score > highScores[4]) {
                g.setColor(0x00ff00);
                g.drawString("您的成绩进入了排行榜", 88, 170, 17);
            } else {
                g.setColor(0xffff00);
                g.drawString("您的成绩未能进入排行榜", 88, 170, 17);
            }
        }

        if (screenTimer > 0) {
            screenTimer--;
        }

        if (screenTimer == 0 && keyPressed != 0) {
            stage = 0;
            if (GameBase.score > highScores[4]) {
                setState((byte) 15);
            } else {
                setState((byte) 4);
            }
            resumeFlag = 0;
            overlayImage = null;
            screenTimer = 40;
        } else if (screenTimer == 1) {
            g.setColor(0xff0000);
            g.drawString(LevelData.getText(11), 88, 190, 17);
        }
    }

    /**
     * Sets up a new game; resetStage must still run before play, since player state, waves and
     * layers are set there.
     */
    private void startGame() {
        gameStarted = true;
        player = new Actor(-20, 104);
        lives = 5;
        score = 0;
        GameBase.bobOffset = 0;
        // Set one below the start stage because the caller increments stage before resetStage.
        stage = (byte) (LevelData.startStage - 1);
    }

    /**
     * Empties every actor pool and rebuilds the wave, layer and sprite data for the current stage,
     * which must already be at least 1 because stage - 1 indexes layerSettings.
     */
    private void resetStage() {
        player.hurtTimer = 20;
        // In hundredths, so the player enters at (-20, 104) px.
        player.x = -2000;
        player.y = 10400;
        firing = false;
        itemCount = 0;
        enemyCount = 0;
        enemyBulletCount = 0;
        playerBulletCount = 0;
        waveIndex = 0;
        // The stage ends 15 frames after its last wave is cleared.
        countdown = 15;
        LevelData.eventTriggered = false;
        LevelData.eventCounter = 0;
        // State 3 flies the player in from the left until updatePlayer hands control over.
        player.state = 3;
        bombTimer = 0;

        for (int i = 0; i < GameBase.enemies.length; i++) {
            GameBase.enemies[i] = null;
        }
        for (int i = 0; i < GameBase.enemyBullets.length; i++) {
            GameBase.enemyBullets[i] = null;
        }
        for (int i = 0; i < GameBase.playerBullets.length; i++) {
            GameBase.playerBullets[i] = null;
        }
        for (int i = 0; i < GameBase.items.length; i++) {
            GameBase.items[i] = null;
        }

        // The waves must be loaded before spawnTimers is sized and before startWave reads them.
        waves = LevelData.loadWaves(stage);
        byte count = 0;
        for (int i = 0; i < GameBase.waves.length; i++) {
            if (waves[i].length > count) {
                count = (byte) waves[i].length;
            }
        }

        // Sized to the widest wave, so startWave can index any wave's groups without reallocating.
        spawnTimers = new byte[count][3];
        startWave(waveIndex);
        loadStageLayers();
        loadStageSprites();
    }

    /**
     * Slots 7 to 9, flameSprites[3] and bipSprite are cleared first, so only the current stage's
     * extras stay loaded. Stage 3 also replaces hurtSprites[6].
     */
    private void loadStageSprites() {
        enemySprites[9] = null;
        enemySprites[8] = null;
        enemySprites[7] = null;
        flameSprites[3] = null;
        bipSprite = null;

        switch (stage) {
            case 1:
                enemySprites[7] = new Sprite("/enemy7.png", 1, 40, 15);
                return;
            case 2:
                enemySprites[8] = new Sprite("/enemy8.png", 1, 37, 18);
                bipSprite = new Sprite("/bip.png", 3, 0, 0);
                return;
            case 3:
                enemySprites[9] = new Sprite("/enemy9.png", 2, 12, 66);
                flameSprites[3] = new Sprite("/rsb.png", 2, 0, 0);
                hurtSprites[6] = new Sprite("/hurt6.png", 1, 4, 4);
                break;
        }
    }

    private void loadStageLayers() {
        // Row stage - 1 of layerSettings holds [foreground flag, then y and speed for layers 0, 1
        // and 2].
        layer2Separate = LevelData.layerSettings[stage - 1][0] == 1;

        layerScrolls[0][0] = 0;
        layerScrolls[0][1] = LevelData.layerSettings[stage - 1][1];
        layerScrolls[0][2] = LevelData.layerSettings[stage - 1][2];

        layerScrolls[1][0] = 0;
        layerScrolls[1][1] = LevelData.layerSettings[stage - 1][3];
        layerScrolls[1][2] = LevelData.layerSettings[stage - 1][4];

        layerScrolls[2][0] = 0;
        layerScrolls[2][1] = LevelData.layerSettings[stage - 1][5];
        layerScrolls[2][2] = LevelData.layerSettings[stage - 1][6];

        loadLayerImages();
    }

    /**
     * Prepares spawning for the wave at index; row 0 of a wave holds the start delay in element 0,
     * and each later row describes one group as [enemy type, count, spawn argument, optional first
     * delay].
     */
    private void startWave(byte index) {
        spawningWave = true;
        spawnedCount = 0;
        groupCount = (byte) GameBase.waves[index].length;
        totalSpawn = 0;
        // Example: group rows with counts 3 and 2 give totalSpawn 5, and spawning stops once five
        // enemies have come out.
        for (int i = 1; i < groupCount; i++) {
            totalSpawn += GameBase.waves[index][i][1];
        }

        spawnDelay = GameBase.waves[index][0][0];

        for (int i = 1; i < groupCount; i++) {
            // A fourth element delays the group's first spawn by ten frames per unit, so 2 gives
            // 20 frames; the result is cast to a byte, so only values up to 12 stay positive.
            if (GameBase.waves[index][i].length == 4) {
                spawnTimers[i][0] = (byte) (GameBase.waves[index][i][3] * 10);
            } else {
                spawnTimers[i][0] = 0;
            }
            spawnTimers[i][1] = spawnInterval(GameBase.waves[index][i][0]);
            spawnTimers[i][2] = 0;
        }
    }

    /**
     * Called with loadStep 0, 1, 2 and onward, one group per frame, so the loading bar can be
     * redrawn between groups.
     */
    private void loadSprites(int type) {
        switch (type) {
            case 0:
                playerSprite = new Sprite("/role.png", 2, 12, 11);
                powerPlayerSprite = new Sprite("/superrole.png", 2, 12, 11);
                playerShadowSprite = new Sprite("/rolebombshadow.png", 1, 12, 11);
                bombSprite = new Sprite("/rolebomb.png", 1, 12, 11);
                return;

            case 1:
                enemySprites[0] = new Sprite("/enemy0.png", 1, 29, 14);
                enemySprites[1] = new Sprite("/enemy1.png", 1, 29, 14);
                enemySprites[2] = new Sprite("/enemy2.png", 1, 22, 17);
                enemySprites[3] = new Sprite("/enemy3.png", 1, 22, 17);
                return;

            case 2:
                enemySprites[4] = new Sprite("/enemy4.png", 1, 28, 21);
                enemySprites[5] = new Sprite("/enemy5.png", 1, 28, 19);
                enemySprites[6] = new Sprite("/enemy6.png", 1, 24, 4);
                return;

            case 3:
                return;

            case 4:
                enemyBulletSprites[0] = new Sprite("/enemy_bullet0.png", 4, 4, 4);
                enemyBulletSprites[1] = new Sprite("/boss_bullet0.png", 4, 20, 5);
                enemyBulletSprites[2] = new Sprite("/boss_bullet1.png", 1, 12, 5);
                return;

            case 5:
                flameSprites[0] = new Sprite("/rfb.png", 2, 0, 0);
                flameSprites[1] = new Sprite("/rfs.png", 2, 0, 0);
                flameSprites[2] = new Sprite("/rse0.png", 2, 0, 0);
                return;

            case 6:
                itemSprites[0] = new Sprite("/addbighp.png", 4, 14, 12);
                itemSprites[1] = new Sprite("/addsmallhp.png", 4, 8, 7);
                itemSprites[2] = new Sprite("/addbigscore.png", 4, 6, 12);
                itemSprites[3] = new Sprite("/addmiddlescore.png", 4, 6, 9);
                itemSprites[4] = new Sprite("/addsmallscore.png", 4, 6, 7);
                return;

            case 7:
                burstSprites[0] = new Sprite("/burst.png", 5, 13, 17);
                burstSprites[1] = new Sprite("/burst00.png", 1, 14, 17);
                burstSprites[2] = new Sprite("/burst01.png", 1, 16, 21);
                burstSprites[3] = new Sprite("/burst1.png", 2, 26, 22);
                burstSprites[4] = new Sprite("/burst2.png", 1, 27, 26);
                burstSprites[5] = new Sprite("/burst3.png", 1, 13, 27);
                burstSprites[6] = new Sprite("/burst4.png", 1, 28, 21);
                burstSprites[7] = new Sprite("/burst5.png", 1, 28, 19);
                burstSprites[8] = new Sprite("/burst6.png", 1, 24, 4);
                // The HUD images load with the bursts, so the HUD has nothing to draw until this
                // step has run.
                hpFrameImage = GameBase.loadImage("/hpframe.png");
                lifeImage = GameBase.loadImage("/life.png");
                numberSprite = new Sprite("/num.png", 5, 0, 0);
                powerBarImage = GameBase.loadImage("/b.png");
                hpBarImage = GameBase.loadImage("/blood.png");
                return;

            case 8:
                hurtSprites[0] = new Sprite("/hurt0.png", 4, 14, 15);
                hurtSprites[1] = new Sprite("/hurt1.png", 4, 6, 13);
                hurtSprites[2] = new Sprite("/hurt2.png", 4, 7, 7);
                hurtSprites[3] = new Sprite("/hurt3.png", 4, 4, 4);
                hurtSprites[4] = new Sprite("/hurt4.png", 4, 4, 4);
                hurtSprites[5] = new Sprite("/hurt5.png", 4, 4, 4);
                return;

            case 12:
                // Step 12 only marks completion; paintLoading then stops calling this method.
                loadingDone = true;
                return;
        }
    }

    /**
     * Each play frame runs input, then updates, then drawing; returning early when a state changes
     * keeps the old state's drawing off the new screen.
     */
    private void paintPlay(Graphics g) {
        if (handleKeys()) {
            return;
        }
        // Movement input is skipped while GameBase.inputLock is nonzero, but pause, exit and bombs
        // in handleKeys still work.
        if (GameBase.inputLock == 0) {
            handleInput();
        }

        // Enemies and bullets are updated before the player, so collision and removal results are
        // already applied when the player moves.
        updateEnemies();
        updateBullets();

        if (updatePlayer()) {
            return;
        }

        updateItems();
        paintBackground(g);
        paintItems(g);
        paintActors(g);
        paintEnemyBullets(g);

        if (layer2Separate) {
            // Resets the clip to the whole play area before drawing the foreground layer over the
            // actors.
            g.setClip(0, 0, 176, 208);
            paintLayer(g, 2);
        }

        // The HUD is drawn last so it stays on top of every layer.
        paintHud(g);
    }

    /**
     * Handles one newly pressed key per frame and returns true only when it switched state.
     */
    private boolean handleKeys() {
        if (keyPressed == 0) {
            return false;
        }
        boolean stateChanged = false;
        if (isKeyPressed((byte) 17)) {
            setState((byte) 4);
            resumeFlag = 1;
            stateChanged = true;
        } else if (isKeyPressed((byte) 18)) {
            // Key 18 opens the pause screen (state 17).
            setState((byte) 17);
            stateChanged = true;
        } else if (player.state == 2 && isKeyPressed((byte) 6) && bombTimer == 0 && GameBase.bombs > 0) {
            // paintPlayer sees the nonzero bombTimer and moves the player into the bomb state 5;
            // the charge restarts from 0.
            bombTimer = 20;
            GameBase.bombs--;
            GameBase.bombCharge = 0;
        }
        return stateChanged;
    }

    /**
     * Advances the player by one frame for its current state and returns true when it has switched
     * the screen.
     */
    private boolean updatePlayer() {
        // The trail is shifted before any move, so its last entry holds the player's position from
        // the previous frame.
        updateTrail();
        boolean stateChanged = false;
        if (GameBase.fireCooldown > 0) {
            GameBase.fireCooldown--;
        }
        if (player.hurtTimer > 0) {
            player.hurtTimer--;
        }

        switch (player.state) {
            // State 0 waits out deathTimer; then one life is spent and either the game ends (state
            // 16) or a new player starts at (-20, 104).
            case 0:
                GameBase.deathTimer--;
                if (GameBase.deathTimer == 0) {
                    lives--;
                    if (lives == 0) {
                        switchState((byte) 16);
                        resumeFlag = 0;
                        stateChanged = true;
                    } else {
                        player = new Actor(-20, 104);
                    }
                }
                break;

            case 2:
                // Charge fills one point per frame up to 50, and after that the stock is set to
                // one bomb, never more.
                if (bombCharge < 50) {
                    bombCharge++;
                } else {
                    GameBase.bombs = 1;
                }

                // Keys 14 and 5 move the player up at player.speed down to y 2000 (20 px); with no
                // key the player sinks to y 18800 (188 px).
                if (isKeyDown((byte) 14) || isKeyDown((byte) 5)) {
                    accelerating = true;
                } else {
                    accelerating = false;
                }

                if (accelerating) {
                    if (player.y > 2000) {
                        player.y -= player.speed;
                    }
                } else {
                    if (player.y < 18800) {
                        player.y += player.speed;
                    }
                }

                // Firing is automatic, once every fireInterval frames.
                if (GameBase.fireCooldown <= 0) {
                    player.fire();
                    GameBase.fireCooldown = GameBase.fireInterval;
                }
                break;

            // State 3 moves right 5 px per frame; it is used both to fly in at the stage start and
            // to fly off at the end.
            case 3:
                if (bombTimer > 0) {
                    bombTimer--;
                }
                if (firing) {
                    firing = false;
                }
                player.x += 500;

                // A countdown of 0 means the stage is over: once past 196 px, off the right edge,
                // the stage intro screen (7) follows. Otherwise this is the entry, handing over to
                // normal flight past 40 px; from -2000 that takes 13 frames.
                if (countdown == 0) {
                    if (player.x > 19600) {
                        switchState((byte) 7);
                        stateChanged = true;
                    }
                } else if (player.x > 4000) {
                    player.state = 2;
                }
                break;

            // During a bomb the player dashes 10 px per frame: bombTimer 19 to 10 after the tick
            // move right, and 9 to 0 move back left, so ten moves each way leave x unchanged.
            case 5:
                if (bombTimer > 0) {
                    tickBomb();
                    if (bombTimer >= 10) {
                        player.x += 1000;
                    } else {
                        player.x -= 1000;
                    }
                }

                if (GameBase.fireCooldown <= 0) {
                    player.fire();
                    GameBase.fireCooldown = GameBase.fireInterval;
                }
                break;
        }
        return stateChanged;
    }

    /**
     * Updates live items and drops those whose state became 0, keeping itemCount equal to the
     * number of live entries.
     */
    private static void updateItems() {
        byte count = 0;
        for (int i = 0; i < GameBase.items.length; i++) {
            if (GameBase.items[i] != null) {
                GameBase.items[i].update();
                if (GameBase.items[i].state == 0) {
                    GameBase.items[i] = null;
                    GameBase.itemCount--;
                } else {
                    count++;
                }
            }
            // Stops early once itemCount live items have been seen; this relies on itemCount
            // matching the pool, and with itemCount 0 it returns after the first slot.
            if (count >= GameBase.itemCount) {
                return;
            }
        }
    }

    /**
     * Updates enemies, moves to the next wave when one is cleared, spawns the current wave's
     * groups, and runs the end-of-stage countdown.
     */
    private void updateEnemies() {
        byte count = 0;
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null) {
                enemies[i].update();
                if (enemies[i].state == 0) {
                    enemies[i] = null;
                    GameBase.enemyCount--;
                    // The next wave starts only when the pool is empty and the current wave has
                    // finished spawning.
                    if (GameBase.enemyCount == 0 && !spawningWave) {
                        waveIndex++;
                        // After the last wave, waveIndex equals waves.length, which the countdown
                        // check below uses.
                        if (waveIndex < GameBase.waves.length) {
                            startWave(waveIndex);
                        }
                    }
                } else {
                    count++;
                }
            }
            if (count >= GameBase.enemyCount) {
                break;
            }
        }

        if (spawningWave) {
            if (spawnDelay == 0) {
                for (int i = 1; i < groupCount; i++) {
                    // A group spawns when its timer is 0 and its quota is not met, then reloads
                    // the interval; the frame after the timer reaches 0 spawns again, so interval
                    // 5 spawns on frames 0, 6 and 12.
                    if (spawnTimers[i][0] == 0) {
                        if (spawnTimers[i][2] < GameBase.waves[waveIndex][i][1]) {
                            spawnTimers[i][0] = spawnTimers[i][1];
                            spawnTimers[i][2]++;
                            spawnedCount++;
                            spawnEnemy(GameBase.waves[waveIndex][i][0], GameBase.waves[waveIndex][i][2]);
                        }
                    } else {
                        spawnTimers[i][0]--;
                    }
                }
                // A wave with no enemies ends spawning on the first frame after its delay.
                if (spawnedCount >= totalSpawn) {
                    spawningWave = false;
                }
            } else {
                spawnDelay--;
            }
        }

        // After the last wave, wait out the countdown and let the player fly off
        if (waveIndex == GameBase.waves.length) {
            if (countdown == 0) {
                // Only a player in normal flight is sent off, so a player who is bombing or dying
                // is left in that state.
                if (player.state == 2) {
                    player.state = 3;
                }
            } else {
                countdown--;
            }
        }
    }

    /**
     * Player bullets are updated first, then enemy bullets; each loop stops early once its count
     * of live entries is reached.
     */
    private static void updateBullets() {
        byte count = 0;
        for (int i = 0; i < GameBase.playerBullets.length; i++) {
            if (GameBase.playerBullets[i] != null) {
                GameBase.playerBullets[i].update();
                if (GameBase.playerBullets[i].state == 0) {
                    GameBase.playerBullets[i] = null;
                    GameBase.playerBulletCount--;
                } else {
                    count++;
                }
            }
            if (count >= GameBase.playerBulletCount) {
                break;
            }
        }

        count = 0;
        for (int i = 0; i < GameBase.enemyBullets.length; i++) {
            if (GameBase.enemyBullets[i] != null) {
                GameBase.enemyBullets[i].update();
                if (GameBase.enemyBullets[i].state == 0) {
                    GameBase.enemyBullets[i] = null;
                    GameBase.enemyBulletCount--;
                } else {
                    count++;
                }
            }
            if (count >= GameBase.enemyBulletCount) {
                return;
            }
        }
    }

    /**
     * The background is layers 0 and 1, plus layer 2 unless it is drawn as the foreground.
     */
    private void paintBackground(Graphics g) {
        paintLayer(g, 0);
        paintLayer(g, 1);
        if (!layer2Separate) {
            paintLayer(g, 2);
        }
    }

    /**
     * Anchor 20 is TOP|LEFT. The x offset is reduced by the layer's speed and wraps back to 0 once
     * it reaches -176. A second copy drawn at x + 176 fills the gap on the right, so a 176 px wide
     * image tiles with no seam.
     */
    private void paintLayer(Graphics g, int index) {
        if (layerImages[index] == null) {
            return;
        }

        if (layerScrolls[index][2] == 0) {
            g.drawImage(layerImages[index], layerScrolls[index][0], layerScrolls[index][1], 20);
        } else {
            // scrolling is cleared by paintPlayer during a bomb, which freezes every moving layer.
            if (scrolling) {
                layerScrolls[index][0] -= layerScrolls[index][2];
                if (layerScrolls[index][0] <= -176) {
                    layerScrolls[index][0] = 0;
                }
            }

            g.drawImage(layerImages[index], layerScrolls[index][0], layerScrolls[index][1], 20);

            if (layerScrolls[index][0] < 0) {
                g.drawImage(layerImages[index], layerScrolls[index][0] + 176, layerScrolls[index][1], 20);
            }
        }
    }

    private void paintActors(Graphics g) {
        // Sort enemies, trail shadows (101-103) and the player (100) by y before drawing
        int[][] drawOrder = new int[GameBase.enemyCount + 4][2];
        int count = 0;

        for (byte i = 0; i < GameBase.enemies.length; i++) {
            if (enemies[i] != null) {
                drawOrder[count][0] = i;
                drawOrder[count][1] = enemies[i].y;
                count++;
            }
            // Collection stops once enemyCount live enemies have been found, so any later slots
            // are not scanned.
            if (count >= GameBase.enemyCount) {
                break;
            }
        }

        drawOrder[GameBase.enemyCount][0] = 101;
        // Trail entries 0, 2 and 4 are used, which are 5, 3 and 1 frames behind the player.
        drawOrder[GameBase.enemyCount][1] = GameBase.trail[0][1];
        drawOrder[GameBase.enemyCount + 1][0] = 102;
        drawOrder[GameBase.enemyCount + 1][1] = GameBase.trail[2][1];
        drawOrder[GameBase.enemyCount + 2][0] = 103;
        drawOrder[GameBase.enemyCount + 2][1] = GameBase.trail[4][1];
        drawOrder[GameBase.enemyCount + 3][0] = 100;
        drawOrder[GameBase.enemyCount + 3][1] = GameBase.player.y;

        // A bubble sort by ascending y, swapping the code along with its y, so actors lower on
        // screen are drawn later and appear in front.
        for (int i = drawOrder.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (drawOrder[j][1] > drawOrder[j + 1][1]) {
                    int temp = drawOrder[j][1];
                    drawOrder[j][1] = drawOrder[j + 1][1];
                    drawOrder[j + 1][1] = temp;

                    temp = drawOrder[j][0];
                    drawOrder[j][0] = drawOrder[j + 1][0];
                    drawOrder[j + 1][0] = temp;
                }
            }
        }

        for (int i = 0; i < drawOrder.length; i++) {
            switch (drawOrder[i][0]) {
                default:
                    paintEnemy(g, drawOrder[i][0]);
                    break;

                case 100:
                    paintPlayer(g);
                    break;

                case 101:
                case 102:
                case 103:
                    // Shadows are drawn only during a bomb and only for trail entries with a
                    // nonzero y, which skips the zeroed entries left at stage start.
                    if (GameBase.player.state == 5 && GameBase.trail[(drawOrder[i][0] - 101) * 2][1] != 0) {
                        playerShadowSprite.draw(g, GameBase.trail[(drawOrder[i][0] - 101) * 2][0] / 100, GameBase.trail[(drawOrder[i][0] - 101) * 2][1] / 100);
                        // For the shadows, the flame switches from slot 0 to slot 1 once bombTimer
                        // drops below 5, later than the player's own switch at 10.
                        flameSprites[bombTimer >= 5 ? 0 : 1].draw(g, GameBase.trail[(drawOrder[i][0] - 101) * 2][0] / 100 - (bombTimer >= 5 ? 21 : 15), GameBase.trail[(drawOrder[i][0] - 101) * 2][1] / 100 - 3);
                    }
                    break;
            }
        }
    }

    /**
     * Draws one enemy slot: dying enemies (state 4) play their death effect instead; bosses 7 to 9
     * add damage sprites as hp falls.
     */
    private void paintEnemy(Graphics g, int index) {
        if (enemies[index] == null) {
            return;
        }
        if (enemies[index].state == 4) {
            paintEffect(g, enemies[index]);
            return;
        }

        switch (enemies[index].type) {
            case 0:
            case 1:
                enemies[index].draw(g, enemySprites[enemies[index].type]);
                flameSprites[2].draw(g, enemies[index].x / 100 + 11, enemies[index].y / 100 + 16 + bobOffset);
                break;

            case 7:
                enemies[index].draw(g, enemySprites[enemies[index].type]);
                // Damage sprites accumulate as thresholds are passed; for example a type 7 enemy
                // with hp 45 shows the two below 80 and 50, and none once hp reaches 0.
                if (enemies[index].hp > 0 && enemies[index].hp < 80) {
                    hurtSprites[1].draw(g, enemies[index].x / 100, enemies[index].y / 100 + 4);
                }
                if (enemies[index].hp > 0 && enemies[index].hp < 50) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 + 12, enemies[index].y / 100 + 15);
                }
                if (enemies[index].hp > 0 && enemies[index].hp < 20) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 - 10, enemies[index].y / 100 + 40);
                }
                break;

            case 8:
                // bobOffset is added to some parts so they bob relative to the body.
                bipSprite.draw(g, enemies[index].x / 100, enemies[index].y / 100 - 18 + bobOffset);
                enemies[index].draw(g, enemySprites[enemies[index].type]);
                bipSprite.draw(g, enemies[index].x / 100 + 19, enemies[index].y / 100 - 16 + bobOffset);
                if (enemies[index].hp > 0 && enemies[index].hp < 100) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 + 17, enemies[index].y / 100 - 4);
                }
                if (enemies[index].hp > 0 && enemies[index].hp < 70) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 - 13, enemies[index].y / 100 + 44);
                }
                if (enemies[index].hp > 0 && enemies[index].hp < 40) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 - 17, enemies[index].y / 100 + 11);
                }
                if (enemies[index].hp > 0 && enemies[index].hp < 20) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 + 16, enemies[index].y / 100 + 37);
                }
                break;

            case 9:
                flameSprites[3].draw(g, enemies[index].x / 100 + 47, enemies[index].y / 100);
                flameSprites[3].draw(g, enemies[index].x / 100 + 47, enemies[index].y / 100 - 14 + bobOffset);
                flameSprites[3].draw(g, enemies[index].x / 100 + 43, enemies[index].y / 100 + 6 + bobOffset);
                enemies[index].draw(g, enemySprites[enemies[index].type]);
                if (enemies[index].hp > 0 && enemies[index].hp < 110) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 + 23, enemies[index].y / 100 + 14);
                }
                if (enemies[index].hp > 0 && enemies[index].hp < 80) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 + 26, enemies[index].y / 100 - 40);
                }
                if (enemies[index].hp > 0 && enemies[index].hp < 50) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 - 10, enemies[index].y / 100 - 11);
                }
                if (enemies[index].hp > 0 && enemies[index].hp < 20) {
                    hurtSprites[1].draw(g, enemies[index].x / 100 + 40, enemies[index].y / 100 - 15);
                }
                break;

            default:
                enemies[index].draw(g, enemySprites[enemies[index].type]);
                break;
        }

        // A nonzero hurtTimer plays the hit flash; paintBossEffects also counts the timer down, so
        // it is consumed by drawing.
        if (enemies[index].hurtTimer > 0) {
            paintBossEffects(g, enemies[index]);
        }
    }

    /**
     * Draws the player and also runs the bomb state changes: a nonzero bombTimer forces state 5,
     * and when it reaches 0 the player returns to state 2.
     */
    private void paintPlayer(Graphics g) {
        if (player.state == 0) {
            return;
        }

        if (player.state == 5) {
            // Scrolling pauses for the whole bomb and resumes when it ends.
            scrolling = false;
            if (bombTimer <= 0) {
                player.state = 2;
                scrolling = true;
            }
        }

        if (bombTimer > 0) {
            player.state = 5;
            player.draw(g, bombSprite);
        } else if (player.hurtTimer == 0) {
            if (player.state == 4) {
                paintEffect(g, player);
            } else {
                player.draw(g, playerSprite);
            }
        } else if (player.hurtTimer % 2 == 0) {
            player.draw(g, playerSprite);
        } else {
            player.draw(g, powerPlayerSprite);
        }

        // Chosen by bombTimer: flameSprites[0], 21 px to the left, while bombTimer is at least 10;
        // otherwise flameSprites[1], 15 px to the left.
        flameSprites[bombTimer >= 10 ? 0 : 1].draw(g, player.x / 100 - (bombTimer >= 10 ? 21 : 15), player.y / 100 - 3);
    }

    /**
     * Draws live enemy bullets with the sprite of their type, stopping once enemyBulletCount have
     * been drawn; type 2 also gets flame slot 2 at an offset of (+12, -5).
     */
    private void paintEnemyBullets(Graphics g) {
        byte count = 0;
        for (int i = 0; i < GameBase.enemyBullets.length; i++) {
            if (GameBase.enemyBullets[i] != null) {
                switch (GameBase.enemyBullets[i].type) {
                    default:
                        GameBase.enemyBullets[i].draw(g, enemyBulletSprites[GameBase.enemyBullets[i].type]);
                        break;

                    case 2:
                        GameBase.enemyBullets[i].draw(g, enemyBulletSprites[GameBase.enemyBullets[i].type]);
                        flameSprites[2].draw(g, GameBase.enemyBullets[i].x / 100 + 12, GameBase.enemyBullets[i].y / 100 - 5);
                        break;
                }
                count++;
            }
            if (count >= GameBase.enemyBulletCount) {
                return;
            }
        }
    }

    /**
     * Draws live items with the sprite of their type, stopping once itemCount have been drawn.
     */
    private void paintItems(Graphics g) {
        byte count = 0;
        for (int i = 0; i < GameBase.items.length; i++) {
            if (GameBase.items[i] != null) {
                GameBase.items[i].draw(g, itemSprites[GameBase.items[i].type]);
                count++;
            }
            if (count >= GameBase.itemCount) {
                return;
            }
        }
    }

    private void paintHud(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.drawImage(hpFrameImage, 0, 208, 36);
        g.drawImage(lifeImage, 0, 0, 20);
        GameBase.drawOutlinedString(g, String.valueOf(GameBase.score), 165, 7, 0xffff00, 0xff0000, 24);

        // At full charge (50), a frame around the power bar blinks between yellow and red from
        // frame to frame.
        if (GameBase.bombCharge == 50) {
            g.setColor(GameBase.frameCount % 2 == 0 ? 0xffff00 : 0xff0000);
            g.fillRect(26, 201, 50, 1);
            g.fillRect(25, 202, 1, 1);
            g.fillRect(24, 203, 2, 1);
            g.fillRect(25, 205, 1, 1);
            g.fillRect(26, 206, 50, 1);
            g.fillRect(76, 202, 1, 1);
            g.fillRect(77, 203, 2, 1);
            g.fillRect(76, 205, 1, 1);
        }

        // Clipping sets each bar's length: 2 px per hit point, so hp 30 shows 60 px, and 1 px per
        // charge point up to 50. The clip is left narrow, but the outer paint resets it
        // afterwards.
        g.setClip(26, 191, player.hp * 2, 2);
        g.drawImage(hpBarImage, 26, 191, 20);
        g.setClip(26, 203, GameBase.bombCharge, 2);
        g.drawImage(powerBarImage, 26, 203, 20);

        // The lives digit uses frame lives - 1, so 5 lives shows frame 4.
        numberSprite.drawFrame(lives - 1, g, 34, 5);
    }

    /**
     * Advances a dying actor's effect by one frame and sets state 0 when it ends, so the update
     * loops then remove the actor. Debris for most types moves by offset each call until it passes
     * a screen limit, while bosses 7 to 9 blink and burst for 40 frames.
     */
    private void paintEffect(Graphics g, Actor actor) {
        switch (actor.type) {
            case 0:
            case 1:
                burstSprites[3].drawFrame(actor.frame, g, actor.x / 100, actor.y / 100);
                burstSprites[1].draw(g, actor.x / 100, actor.y / 100 + 20 + actor.offset);
                // 228 is 20 px below the 208 px screen, so the piece is off screen before it is
                // removed.
                if (actor.y / 100 + 20 + actor.offset > 228) {
                    actor.state = 0;
                }
                actor.frame++;
                actor.offset += 7;
                return;

            case 2:
                burstSprites[4].draw(g, actor.x / 100 + actor.offset, actor.y / 100);
                burstSprites[2].draw(g, actor.x / 100 + actor.offset, actor.y / 100 + 28);
                // This type ends on y + offset above 196; for example at y 100 px, offset grows 5
                // per call and the test first passes at offset 100, on the 21st call.
                if (actor.y / 100 + actor.offset > 196) {
                    actor.state = 0;
                }
                actor.frame++;
                actor.offset += 5;
                return;

            case 3:
                burstSprites[5].draw(g, actor.x / 100, actor.y / 100 + actor.offset);
                burstSprites[2].draw(g, actor.x / 100, actor.y / 100 + 28 + actor.offset);
                if (actor.y / 100 + actor.offset > 228) {
                    actor.state = 0;
                }
                actor.frame++;
                actor.offset += 7;
                return;

            case 4:
            case 5:
            case 6:
                // Types 4, 5 and 6 use debris slots 6, 7 and 8.
                burstSprites[actor.type + 2].draw(g, actor.x / 100 + actor.offset, actor.y / 100);
                if (actor.y / 100 + actor.offset > 228) {
                    actor.state = 0;
                }
                actor.frame++;
                actor.offset += 5;
                return;

            case 7:
                // The boss body is drawn on even frames only, so it blinks while the bursts play.
                if (actor.frame % 2 == 0) {
                    actor.draw(g, enemySprites[actor.type]);
                }
                paintBurst(g, new int[][]{{-17, -3}, {2, 0}, {-25, 17}, {25, 21}, {-16, 33}, {-4, 47}, {22, 45}}, actor.frame, actor.x / 100, actor.y / 100);
                actor.frame++;
                if (actor.frame == 40) {
                    actor.state = 0;
                    return;
                }
                break;

            case 8:
                if (actor.frame % 2 == 0) {
                    actor.draw(g, enemySprites[actor.type]);
                }
                paintBurst(g, new int[][]{{-17, -3}, {2, 0}, {-25, 17}, {25, 21}, {-16, 33}}, actor.frame, actor.x / 100, actor.y / 100);
                actor.frame++;
                if (actor.frame == 40) {
                    actor.state = 0;
                    return;
                }
                break;

            case 9:
                if (actor.frame % 2 == 0) {
                    actor.draw(g, enemySprites[actor.type]);
                }
                paintBurst(g, new int[][]{{-2, -46}, {2, 0}, {21, 19}, {37, -18}, {27, -40}}, actor.frame, actor.x / 100, actor.y / 100);
                actor.frame++;
                if (actor.frame == 40) {
                    actor.state = 0;
                    return;
                }
                break;

            default:
                // Plays the burst once, one frame per call, and ends when every frame has been
                // shown.
                burstSprites[0].drawFrame(actor.frame, g, actor.x / 100, actor.y / 100);
                actor.frame++;
                if (actor.frame == burstSprites[0].frameCount) {
                    actor.state = 0;
                }
                break;
        }
    }

    /**
     * Draws one burst at each offset around (x, y), starting each burst at frame (frame + i) % 5
     * so neighbouring bursts are out of step.
     */
    private void paintBurst(Graphics g, int[][] offsets, int frame, int x, int y) {
        for (int i = 0; i < offsets.length; i++) {
            burstSprites[0].drawFrame((frame + i) % 5, g, x + offsets[i][0], y + offsets[i][1]);
        }
    }

    /**
     * The frame is frameCount - hurtTimer, so the animation runs forward as hurtTimer counts down;
     * with frameCount 4, hurtTimer 4 shows frame 0 and hurtTimer 1 shows frame 3.
     */
    private static void paintHurt(Graphics g, int index, int dx, int dy, Actor actor) {
        hurtSprites[index].drawFrame(hurtSprites[index].frameCount - actor.hurtTimer, g, actor.x / 100 + dx, actor.y / 100 + dy);
    }

    /**
     * Bosses 7 to 9 get four hit sprites of a random kind at random offsets. Every hit enemy also
     * gets the hurtSprites[0] flash, and hurtTimer is decreased once per call.
     */
    private void paintBossEffects(Graphics g, Actor boss) {
        switch (boss.type) {
            case 7:
            case 8:
                paintHurt(g, GameBase.randomBetween(2, 5), GameBase.randomBetween(-40, -20), GameBase.randomBetween(65, 45), boss);
                paintHurt(g, GameBase.randomBetween(2, 5), GameBase.randomBetween(-5, 10), GameBase.randomBetween(65, 50), boss);
                paintHurt(g, GameBase.randomBetween(2, 5), GameBase.randomBetween(35, 20), GameBase.randomBetween(60, 45), boss);
                paintHurt(g, GameBase.randomBetween(2, 5), GameBase.randomBetween(-20, -35), GameBase.randomBetween(10, 25), boss);
                break;

            case 9:
                paintHurt(g, GameBase.randomBetween(2, 5), GameBase.randomBetween(-22, 0), GameBase.randomBetween(-23, -5), boss);
                paintHurt(g, GameBase.randomBetween(2, 5), GameBase.randomBetween(-8, -2), GameBase.randomBetween(21, 27), boss);
                paintHurt(g, GameBase.randomBetween(2, 5), GameBase.randomBetween(20, 40), GameBase.randomBetween(-25, 0), boss);
                paintHurt(g, GameBase.randomBetween(2, 5), GameBase.randomBetween(13, 30), GameBase.randomBetween(25, 45), boss);
                // hurtSprites[6] is loaded only by loadStageSprites for stage 3.
                hurtSprites[6].draw(g, boss.x / 100 - 6, boss.y / 100 + 1);
                break;
        }

        hurtSprites[0].drawFrame(hurtSprites[0].frameCount - boss.hurtTimer, g, boss.x / 100, boss.y / 100);
        boss.hurtTimer--;
    }

    private static void tickBomb() {
        bombTimer--;
    }

    /**
     * Shifts the six-entry trail toward index 0 and stores the player's current position in the
     * last entry, so index 0 is the oldest, from five frames back.
     */
    private static void updateTrail() {
        for (int i = 0; i < GameBase.trail.length; i++) {
            if (i < GameBase.trail.length - 1) {
                GameBase.trail[i][0] = GameBase.trail[i + 1][0];
                GameBase.trail[i][1] = GameBase.trail[i + 1][1];
            } else {
                GameBase.trail[i][0] = GameBase.player.x;
                GameBase.trail[i][1] = GameBase.player.y;
            }
        }
    }
}
