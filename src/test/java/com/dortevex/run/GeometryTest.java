/*
 * Checks that ScreenFitter scales the game area uniformly, centres it and maps touches back to
 * game coordinates. It also checks the GameUtils box tests: boxes whose edges only touch do not
 * overlap, and the runner is tested with its own hit box.
 */
package com.dortevex.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevex.run.model.Gem;
import com.dortevex.run.model.Obstacle;
import com.dortevex.run.model.Runner;
import com.dortevex.run.viewport.ScreenFitter;

import org.junit.Test;

public class GeometryTest {

    @Test
    public void theGameAreaFitsTheScreenCentredAndTouchesMapBack() {
        // 800x480 into 1920x1080 takes the smaller ratio, 1080/480 = 2.25, on both axes. The width
        // 800 × 2.25 = 1800 leaves 120, so the X offset is 60. toGameX gives (60 − 60) / 2.25 = 0
        // and (1860 − 60) / 2.25 = 800.
        ScreenFitter wide = new ScreenFitter(800, 480, 1920, 1080);
        assertEquals(2.25f, wide.getScaleX(), 0.0001f);
        assertEquals(2.25f, wide.getScaleY(), 0.0001f);
        assertEquals(60f, wide.getOffsetX(), 0.0001f);
        assertEquals(0f, wide.getOffsetY(), 0.0001f);
        assertEquals(0f, wide.toGameX(60), 0.0001f);
        assertEquals(800f, wide.toGameX(1860), 0.0001f);
        // 311x395 into 622x1000 takes the smaller ratio, 2. The height 790 leaves 210, so the Y
        // offset is 105, and (305 − 105) / 2 = 100.
        ScreenFitter tall = new ScreenFitter(311, 395, 622, 1000);
        assertEquals(2f, tall.getScaleX(), 0.0001f);
        assertEquals(105f, tall.getOffsetY(), 0.0001f);
        assertEquals(100f, tall.toGameY(305), 0.0001f);
    }

    @Test
    public void boxesThatOnlyTouchDoNotOverlap() {
        assertFalse(GameUtils.overlaps(new Gem(0, 0), new Gem(20, 0)));
        assertTrue(GameUtils.overlaps(new Gem(0, 0), new Gem(19.9f, 19.9f)));
        assertFalse(GameUtils.overlaps(new Gem(0, 0), new Gem(0, 20)));
        // Gems at (0, 0) and (3, 4) are 5 apart centre to centre, a 3-4-5 triangle.
        assertEquals(5.0, GameUtils.centerDistance(new Gem(0, 0), new Gem(3, 4)), 0.0001);

        Runner runner = new Runner();
        runner.setPosX(100);
        // The runner's hit box spans x 107.5 to 122.5 and y 360 to 385.
        assertFalse(GameUtils.overlapsBox(runner, new Obstacle(122.5f, 335, 48f, 32f, 0, 0, "stone", null)));
        assertTrue(GameUtils.overlapsBox(runner, new Obstacle(122f, 335, 48f, 32f, 0, 0, "stone", null)));
        // This obstacle spans y 346 to 360, so it ends exactly at the top of the runner's hit box
        // and only touches it.
        assertFalse(GameUtils.overlapsBox(runner, new Obstacle(100, 346, 48f, 14f, 0, 0, "stone", null)));
    }
}
