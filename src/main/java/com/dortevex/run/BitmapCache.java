/*
 * Decodes the game's images from app resources and keeps copies resized to the screen for drawing.
 * The constructor runs loadResources first because scaleBitmaps reads the source fields it fills.
 * Each public field then holds a copy whose size is a fixed design size multiplied by the
 * ScreenFitter's x and y factors. Those factors are read only during construction, so a cache
 * built before they change keeps the old sizes. loadResources is public, but calling it again
 * replaces only the source fields and leaves the scaled ones as they were.
 */
package com.dortevex.run;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortevex.run.viewport.ScreenFitter;

public class BitmapCache {
    /**
     * Used by loadResources to decode each drawable.
     */
    private Resources r;
    /**
     * Supplies the multipliers that scaleBitmap applies to each design width and height.
     */
    private ScreenFitter scaler;

    //Unscaled bitmaps
    private Bitmap grassTextureSource, sandTextureSource, groundTextureSource;

    /**
     * Animation frames as decoded, before scaling; enemy types 1 and 3 are later sized 50x60 and
     * type 2 is sized 50x50 in design units.
     */
    private Bitmap enemy1Frame1Source, enemy1Frame2Source, enemy2Frame1Source, enemy2Frame2Source, enemy2Frame3Source,
                    enemy3Frame1Source, enemy3Frame2Source, enemy3Frame3Source;

    /**
     * Each coin colour has one source here, which scaleBitmaps turns into both a small and a large
     * scaled copy.
     */
    private Bitmap treeSource, magnetSource, energySource, starSource, shieldSource, shieldBallSource, shieldBallRedSource,
                   fireSource, gemSource, goldCoinSource, redCoinSource, blueCoinSource,
                   greenCoinSource, purpleCoinSource, turquoiseCoinSource;
    private Bitmap blueButtonSource, stoneSource, cactusSource, grassStoneSource, sandStoneSource,sandGrassSource;
    private Bitmap player1Source, player2Source, player3Source, player4Source;

    //Scaled bitmaps
    public Bitmap sandTexture, groundTexture, grassTexture;
    /**
     * These are the scaled frames used for drawing; the source fields above stay referenced after
     * scaling, so both versions remain in memory.
     */
    public Bitmap enemy1Frame1, enemy1Frame2, enemy2Frame1, enemy2Frame2, enemy2Frame3,
                  enemy3Frame1, enemy3Frame2, enemy3Frame3;
    /**
     * Small coins are 20x20 and large coins 24x24 in design units, the same size as the magnet,
     * energy, star and shield icons.
     */
    public Bitmap tree, stone, cactus, smallGoldCoin, smallRedCoin, smallBlueCoin, smallGreenCoin,
                   smallPurpleCoin, smallTurquoiseCoin, gem, magnet, energy, star, shield,
                   shieldBall, shieldBallRed, fire, blueButton, largeGoldCoin;
    public Bitmap largeRedCoin,largeBlueCoin,largeGreenCoin,largePurpleCoin, largeTurquoiseCoin;
    public Bitmap grassStone, sandStone,sandGrass;
    public Bitmap wall, defaultObstacle;
    /**
     * Four player images, each 30x50 in design units.
     */
    public Bitmap player1, player2, player3, player4;

    /**
     * All decoding and scaling happen here on the calling thread, so construction cost grows with
     * the number and size of the drawables.
     */
    public BitmapCache(Resources r, ScreenFitter scaler) {
        this.r = r;
        this.scaler = scaler;
        loadResources();
        scaleBitmaps();
    }
    
    /**
     * If a drawable cannot be decoded, decodeResource returns null, and the matching
     * createScaledBitmap call in scaleBitmaps then throws instead of storing a null field.
     */
    public void loadResources(){        
        grassTextureSource = BitmapFactory.decodeResource(r, R.drawable.grass_texture237_3);
        sandTextureSource = BitmapFactory.decodeResource(r, R.drawable.sand_texture1020_2);
        groundTextureSource = BitmapFactory.decodeResource(r, R.drawable.ground_texture);

        enemy1Frame1Source = BitmapFactory.decodeResource(r, R.drawable.enemy_1_1);
        enemy1Frame2Source = BitmapFactory.decodeResource(r, R.drawable.enemy_1_2);
        enemy3Frame1Source = BitmapFactory.decodeResource(r, R.drawable.enemy_3_1);
        enemy3Frame2Source = BitmapFactory.decodeResource(r, R.drawable.enemy_3_2);
        enemy3Frame3Source = BitmapFactory.decodeResource(r, R.drawable.enemy_3_3);
        enemy2Frame1Source = BitmapFactory.decodeResource(r, R.drawable.enemy_2_1);
        enemy2Frame2Source = BitmapFactory.decodeResource(r, R.drawable.enemy_2_2);
        enemy2Frame3Source = BitmapFactory.decodeResource(r, R.drawable.enemy_2_3);

        treeSource = BitmapFactory.decodeResource(r, R.drawable.tree3);
        gemSource = BitmapFactory.decodeResource(r, R.drawable.gem);
        goldCoinSource = BitmapFactory.decodeResource(r, R.drawable.coin_gold);
        redCoinSource = BitmapFactory.decodeResource(r, R.drawable.coin_red);
        blueCoinSource = BitmapFactory.decodeResource(r, R.drawable.coin_blue);
        greenCoinSource = BitmapFactory.decodeResource(r, R.drawable.coin_green);
        purpleCoinSource = BitmapFactory.decodeResource(r, R.drawable.coin_purple);
        turquoiseCoinSource = BitmapFactory.decodeResource(r, R.drawable.coin_turquoise);
        magnetSource = BitmapFactory.decodeResource(r, R.drawable.magnet);
        energySource = BitmapFactory.decodeResource(r, R.drawable.energy_2);
        starSource = BitmapFactory.decodeResource(r, R.drawable.star16);
        shieldSource = BitmapFactory.decodeResource(r, R.drawable.shield);
        shieldBallSource= BitmapFactory.decodeResource(r, R.drawable.shield_ball);
        shieldBallRedSource= BitmapFactory.decodeResource(r, R.drawable.shield_ball_red);
        fireSource= BitmapFactory.decodeResource(r, R.drawable.fire);

        blueButtonSource= BitmapFactory.decodeResource(r, R.drawable.blue_button_large);

        stoneSource= BitmapFactory.decodeResource(r, R.drawable.stone012);
        cactusSource= BitmapFactory.decodeResource(r, R.drawable.cactus_2);
        grassStoneSource= BitmapFactory.decodeResource(r, R.drawable.grass_stone_005);
        sandStoneSource= BitmapFactory.decodeResource(r, R.drawable.sand_stone_2);
        sandGrassSource= BitmapFactory.decodeResource(r, R.drawable.sand_grass_002);

        player1Source= BitmapFactory.decodeResource(r, R.drawable.player_001);
        player2Source= BitmapFactory.decodeResource(r, R.drawable.player_002);
        player3Source= BitmapFactory.decodeResource(r, R.drawable.player_003);
        player4Source= BitmapFactory.decodeResource(r, R.drawable.player_004);
    }

    /**
     * Each call creates a new bitmap; with factors of 2.0, a 100x100 texture becomes 200x200
     * pixels and a 48x32 stone becomes 96x64.
     */
    private void scaleBitmaps(){
        grassTexture = scaleBitmap(grassTextureSource, 100,100);
        sandTexture = scaleBitmap(sandTextureSource, 100,100);
        groundTexture = scaleBitmap(groundTextureSource, 100,100);
        grassStone = scaleBitmap(grassStoneSource, 100,100);
        sandStone =scaleBitmap(sandStoneSource, 100,100);
        sandGrass =scaleBitmap(sandGrassSource, 100,100);
        enemy1Frame1 = scaleBitmap(enemy1Frame1Source, 50,60);
        enemy1Frame2 = scaleBitmap(enemy1Frame2Source, 50,60);
        enemy3Frame1 = scaleBitmap(enemy3Frame1Source, 50,60);
        enemy3Frame2 = scaleBitmap(enemy3Frame2Source, 50,60);
        enemy3Frame3 = scaleBitmap(enemy3Frame3Source, 50,60);
        enemy2Frame1 = scaleBitmap(enemy2Frame1Source, 50,50);
        enemy2Frame2 = scaleBitmap(enemy2Frame2Source, 50,50);
        enemy2Frame3 = scaleBitmap(enemy2Frame3Source, 50,50);
        tree = scaleBitmap(treeSource, 48,64);
        stone = scaleBitmap(stoneSource, 48,32);
        cactus = scaleBitmap(cactusSource, 32,64);
        gem = scaleBitmap(gemSource, 25,25);
        // The six coin sources are each scaled twice, here to 20x20 and below to 24x24, giving
        // separate small and large bitmaps.
        smallGoldCoin = scaleBitmap(goldCoinSource, 20,20);
        smallRedCoin = scaleBitmap(redCoinSource, 20,20);
        smallBlueCoin = scaleBitmap(blueCoinSource, 20,20);
        smallGreenCoin = scaleBitmap(greenCoinSource, 20,20);
        smallPurpleCoin = scaleBitmap(purpleCoinSource, 20,20);
        smallTurquoiseCoin = scaleBitmap(turquoiseCoinSource, 20,20);
        largeGoldCoin = scaleBitmap(goldCoinSource, 24,24);
        largeRedCoin = scaleBitmap(redCoinSource, 24,24);
        largeBlueCoin = scaleBitmap(blueCoinSource, 24,24);
        largeGreenCoin = scaleBitmap(greenCoinSource, 24,24);
        largePurpleCoin = scaleBitmap(purpleCoinSource, 24,24);
        largeTurquoiseCoin = scaleBitmap(turquoiseCoinSource, 24,24);
        magnet = scaleBitmap(magnetSource, 24,24);
        energy = scaleBitmap(energySource, 24,24);
        star = scaleBitmap(starSource, 24,24);
        shield = scaleBitmap(shieldSource, 24,24);
        // Shield balls are the largest square items at 64x64, larger than the 24x24 shield icon,
        // which comes from a different source.
        shieldBall= scaleBitmap(shieldBallSource, 64,64);
        shieldBallRed= scaleBitmap(shieldBallRedSource, 64,64);
        fire= scaleBitmap(fireSource, 32,32);

        // The button keeps a wide 200x64 shape; with unequal x and y factors its aspect ratio
        // changes, so factors 1.5 and 1.0 give 300x64.
        blueButton= scaleBitmap(blueButtonSource, 200,64);
        player1 = scaleBitmap(player1Source, 30,50);
        player2 = scaleBitmap(player2Source, 30,50);
        player3 = scaleBitmap(player3Source, 30,50);
        player4 = scaleBitmap(player4Source, 30,50);
    }
    
    /**
     * The width and height are the design size to scale to, not the size of the source bitmap.
     * With factors 1.5 and 2.0, 50x60 becomes 75x120. The cast truncates, so 25 at 0.5 gives 12. A
     * product below 1 gives 0, and createScaledBitmap rejects a zero width or height with
     * IllegalArgumentException. The final true turns on bilinear filtering.
     */
    private Bitmap scaleBitmap(Bitmap b, int width, int height){
        return Bitmap.createScaledBitmap(b,(int)(width * scaler.getScaleX()),(int)(height * scaler.getScaleY()), true);
    }
}
