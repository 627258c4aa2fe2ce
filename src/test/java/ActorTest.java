/*
 * Unit tests that call Actor.update directly on GameBase's static world, with no canvas or thread.
 * Each test starts from fresh slot arrays and zero score. The player is at (40, 150) and set to
 * state 2, since the constructor leaves it entering.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of hits and items, one update at a time.
 */
public class ActorTest {
    Actor player;

    @Before
    public void clear() {
        GameBase.enemies = new Actor[20];
        GameBase.enemyBullets = new Actor[40];
        GameBase.enemyBulletCount = 0;
        GameBase.items = new Actor[10];
        GameBase.itemCount = 0;
        GameBase.score = 0;
        player = new Actor(40, 150);
        player.state = 2;
        GameBase.player = player;
    }

    static Actor enemy(int type, int x, int y) {
        Actor enemy = new Actor(Actor.ENEMY, type, x, y);
        Actor.add(GameBase.enemies, enemy);
        return enemy;
    }

    @Test
    public void shotsTakeHpUntilTheEnemyExplodesAndScores() {
        Actor enemy = enemy(2, 100, 50);
        enemy(3, 100, 50);
        // Type 2 has 5 hp, so five shots take it to 0. hurtTimer is cleared before each shot so
        // that the check for 4 proves every hit set it. Each shot moves from 95 px to 103 px,
        // inside the 22 px half width.
        for (int hp = 4; hp >= 0; hp--) {
            Actor shot = new Actor(Actor.PLAYER_BULLET, 0, 95, 50);
            enemy.hurtTimer = 0;
            shot.update();
            assertEquals(0, shot.state);
            assertEquals(hp, enemy.hp);
            assertEquals(4, enemy.hurtTimer);
        }
        assertEquals(4, enemy.state);
        assertEquals(0, enemy.frame);
        assertEquals(0, enemy.offset);
        // 200 is the points value of type 2.
        assertEquals(200, GameBase.score);
        // The next shot passes the wreck and hits the enemy behind it.
        Actor shot = new Actor(Actor.PLAYER_BULLET, 0, 95, 50);
        shot.update();
        // The type 3 enemy sits at the same spot in slot 1, so only the wreck's state 4 lets the
        // shot reach it.
        assertEquals(Actor.ENEMY_TYPES[3][2] - 1, GameBase.enemies[1].hp);
    }

    @Test
    public void thePlayerIsHitOnlyInPlayAndNotWhileFlashing() {
        Actor bullet = new Actor(Actor.ENEMY_BULLET, 0, 43, 150);
        // The bullet moves 3 px left, onto the player at 40 px, and takes 5 of its 30 hp.
        bullet.update();
        assertEquals(0, bullet.state);
        assertEquals(25, player.hp);
        assertEquals(20, player.hurtTimer);

        bullet = new Actor(Actor.ENEMY_BULLET, 1, 43, 150);
        // The player is now flashing (hurtTimer 20), so the bullet stays in play and no hp is
        // lost.
        bullet.update();
        assertEquals(2, bullet.state);
        assertEquals(25, player.hp);

        player.hurtTimer = 0;
        player.state = 5;
        // With the flash cleared, state 5 alone still blocks the hit.
        bullet.update();
        assertEquals(25, player.hp);

        player.state = 2;
        player.hp = 5;
        // The enemy at 60 px moves 2 px to 58 px, within its 29 px half width of the player; 5 hp
        // minus 5 is 0, so the player explodes.
        enemy(0, 60, 150).update();
        assertEquals(0, player.hp);
        assertEquals(4, player.state);
        assertEquals(20, GameBase.deathTimer);
    }

    @Test
    public void itemsHealUpToFullHpOrScore() {
        player.hp = 25;
        Actor item = new Actor(Actor.ITEM, 0, 41, 150);
        // The item moves 1 px onto the player; 25 + 15 is capped at 30.
        item.update();
        assertEquals(0, item.state);
        assertEquals(Actor.FULL_HP, player.hp);
        item = new Actor(Actor.ITEM, 2, 41, 150);
        item.update();
        assertEquals(1000, GameBase.score);
        item = new Actor(Actor.ITEM, 4, 41, 100);
        // 50 px above the player is outside the 16 px box, so the item stays.
        item.update();
        assertEquals(2, item.state);
    }

    @Test
    public void enemiesLeaveAtTheLeftWithoutScore() {
        // Type 0 moves 2 px a frame, from -28 px to -30 px, past its -29 px half width, and no
        // points are given.
        Actor enemy = enemy(0, -28, 50);
        enemy.update();
        assertEquals(0, enemy.state);
        assertEquals(0, GameBase.score);
    }

    @Test
    public void theBossStopsOnTheRightAndFiresPacedByTheEvent() {
        LevelData.eventTriggered = false;
        LevelData.eventCounter = 0;
        Actor boss = enemy(7, 216, 104);
        // At 1.5 px a frame from 216 px, the boss passes 130 px on the 58th update, at 129 px. The
        // remaining updates count the event up to 43, which fires type 1 shots at counts 20 and 40
        // and no type 2 shot yet.
        for (int i = 0; i < 100; i++) {
            boss.update();
        }
        int x = boss.x;
        boss.update();
        assertEquals(x, boss.x);
        assertTrue(x <= 13000);
        assertTrue(LevelData.eventTriggered);
        assertEquals(1, GameBase.enemyBullets[0].type);
        assertNotNull(GameBase.enemyBullets[1]);
    }
}
