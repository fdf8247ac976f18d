/*
 * Draws one frame of a small world into a bitmap and reads single pixels to check the ground, a
 * gem and the runner. It then draws the same world through a fitter for a wider screen.
 */
package com.dortevex.run;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevex.run.model.GameWorld;
import com.dortevex.run.model.Gem;
import com.dortevex.run.viewport.ScreenFitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneRendererTest {

    @Test
    public void aFrameDrawsTheGroundThePickupsAndTheRunnerWhereTheWorldHasThem() {
        // The world is the same size as the bitmap, and the fitter maps 311 by 395 onto 311 by
        // 395, so game and pixel coordinates coincide.
        GameWorld world = new GameWorld(311, 395, 1, 1, 1, 1, 1, 1, 0);
        world.getRunner().setPosX(100);
        world.getGems().add(new Gem(200, 100));
        SceneRenderer renderer = new SceneRenderer(RuntimeEnvironment.getApplication().getResources(),
                world, new ScreenFitter(311, 395, 311, 395));
        Bitmap frame = Bitmap.createBitmap(311, 395, Bitmap.Config.ARGB_8888);
        renderer.drawScene(new Canvas(frame));
        // (50, 50) is open ground.
        assertEquals(Color.rgb(60, 160, 60), frame.getPixel(50, 50));
        // The runner at x 100 is drawn low in the frame, and (115, 360) falls inside it.
        assertEquals(Color.rgb(255, 140, 0), frame.getPixel(115, 360));
        // The gem placed at (200, 100) covers (212, 112).
        assertEquals(Color.rgb(40, 120, 255), frame.getPixel(212, 112));

        Bitmap letterboxed = Bitmap.createBitmap(411, 395, Bitmap.Config.ARGB_8888);
        new SceneRenderer(RuntimeEnvironment.getApplication().getResources(), world,
                new ScreenFitter(311, 395, 411, 395)).drawScene(new Canvas(letterboxed));
        // On a 411-pixel-wide bitmap, the fitter places the 311-wide game area within the wider
        // screen, and (55, 50) must still show ground.
        assertEquals(Color.rgb(60, 160, 60), letterboxed.getPixel(55, 50));
    }
}
