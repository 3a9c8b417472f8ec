/*
 * Moves a sprite in a straight line from a start point toward a target by a fixed step per update,
 * cycling its frame drawables and spinning an optional overlay around the frame's centre. Both
 * constructors derive the heading with atan2 and a step of 8 units times GameConfig.scaleY. The
 * first constructor resolves frame and overlay resource ids through the GameEngine cache and pairs
 * with updateByGameClock, which reads owner; only that constructor sets owner. The second takes
 * ready drawables and times frames in milliseconds for updateByWallClock. An update does nothing
 * until delay milliseconds after construction, and the sprite finishes, notifying listener once,
 * when it is within one step of the target.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class AnimatedSprite
{
    /**
     * waves is stored as kind and dur as the start delay in milliseconds. frames holds drawable
     * resource ids and nWaves is an overlay resource id, or -1 for no overlay. durations gives
     * seconds per frame. Example: from (0,0) to (3,4) gives heading atan2(4,3) ≈ 0.927 rad, so
     * with scaleY 1 each update moves by (4.8, 6.4).
     */
    public AnimatedSprite(double from_x, double from_y, double to_x, double to_y, GameEngine gameEngine, int waves, int dur, int[] frames, int nWaves, float[] durations) {
        posX = from_x;
        posY = from_y;
        speed = 8.0d * GameConfig.scaleY;
        targetX = to_x;
        double dx = to_x - from_x;
        double dy = to_y - from_y;
        heading = Math.atan2(dy, dx);
        targetY = to_y;
        frameDurations = durations;
        frameIndex = 0;
        // Frame timing starts on the engine's clock because updateByGameClock compares against
        // owner.gameTime.
        lastFrameTime = gameEngine.gameTime;
        frames2 = new Drawable[frames.length];
        for (int i = 0; i < frames.length; i++)
        {
            frames2[i] = gameEngine.getCachedDrawable(frames[i]);
        }
        if (nWaves == -1)
        {
            overlay = null;
        } else
        {
            overlay = gameEngine.getCachedDrawable(nWaves);
        }
        finished = false;
        kind = waves;
        delay = dur;
        spawnTime = System.currentTimeMillis();
        owner = gameEngine;
    }

    /**
     * Frame durations given here are compared directly with elapsed milliseconds in
     * updateByWallClock, so 100 means 100 ms per frame.
     */
    public AnimatedSprite(double from_x, double from_y, double to_x, double to_y, Drawable frames[], float durations[])
    {
        posX = from_x;
        posY = from_y;
        speed = 8.0d * GameConfig.scaleY;
        targetX = to_x;
        targetY = to_y;
        double dx = to_x - from_x;
        double dy = to_y - from_y;
        heading = Math.atan2(dy, dx);
        frameDurations = durations;
        frameIndex = 0;
        // The wall clock is used because updateByWallClock measures frame time with
        // System.currentTimeMillis.
        lastFrameTime = System.currentTimeMillis();
        frames2 = frames;
        overlay = null;
        finished = false;
        kind = 0;
        delay = 0;
        spawnTime = System.currentTimeMillis();
    }

    /**
     * Raises the step from 8 to 15 scaled units and keeps the heading. Because the arrival test
     * compares the remaining distance with speed, the arrival radius grows too.
     */
    public final void accelerate()
    {
        speed = 15.0d * GameConfig.scaleY;
    }

    /**
     * Draws nothing once finished. The overlay is rotated about the frame's centre inside its own
     * save/restore, and the frame is then drawn unrotated at posX, posY.
     */
    public final void draw2(Canvas canvas)
    {
        if (!finished)
        {
            canvas.save();
            // The centre uses integer division, so a frame 45 pixels wide gives an offset of 22.
            double d = posX + (frames2[frameIndex].getIntrinsicWidth() / 2);
            double d2 = posY + (frames2[frameIndex].getIntrinsicHeight() / 2);
            canvas.rotate(rotation, (float) d, (float) d2);
            if (overlay != null)
            {
                overlay.setBounds((int) (d - overlay.getIntrinsicWidth() / 2), (int) (d2 - overlay.getIntrinsicHeight() / 2), (int) (d + overlay.getIntrinsicWidth() / 2),
                        (int) (d2 + overlay.getIntrinsicHeight() / 2));
                overlay.draw(canvas);
            }
            // Restoring here keeps the rotation off the frame drawn next.
            canvas.restore();
            canvas.save();
            frames2[frameIndex].setBounds((int) posX, (int) posY, (int) (posX + frames2[frameIndex].getIntrinsicWidth()), (int) (posY + frames2[frameIndex].getIntrinsicHeight()));
            frames2[frameIndex].draw(canvas);
            canvas.restore();
        }
    }

    public final boolean isFinished()
    {
        return finished;
    }

    /**
     * Drops the drawable references. draw2 and both update methods index frames2 whenever the
     * sprite is not finished.
     */
    public final void release()
    {
        frames2 = null;
        bitmap = null;
        overlay = null;
    }

    /**
     * Frame advance is measured on owner.gameTime in nanoseconds. Example: a duration of 0.1 s
     * needs more than 1e8 ns between frames.
     */
    public final void updateByGameClock()
    {
        double d;
        // Until delay milliseconds have passed since construction, neither the frame, the rotation
        // nor the position changes.
        if (!finished && System.currentTimeMillis() - spawnTime > delay)
        {
            // frame durations are in seconds, the game clock in nanoseconds
            if (owner.gameTime - lastFrameTime > frameDurations[frameIndex] * 1.0E9F)
            {
                lastFrameTime = owner.gameTime;
                frameIndex++;
                if (frameIndex >= frames2.length)
                {
                    frameIndex = 0;
                }
            }
            // The sprite spins 10 degrees per update. 360 stays, and 370 wraps to 10.
            rotation += 10;
            if (rotation > 360)
            {
                rotation -= 360;
            }
            double dx = speed * Math.cos(heading);
            double dy = speed * Math.sin(heading);
            posX += dx;
            posY += dy;
            d = Math.sqrt((posX - targetX) * (posX - targetX) + (posY - targetY) * (posY - targetY));
            // The sprite keeps moving while more than one step from the target. Example: from
            // (0,0) to (20,0) at speed 8, it is at 8 after the first update, 12 away, and at 16
            // after the second, 4 away, so it finishes. Landing exactly on (0,0) also finishes it.
            if ((posX != 0.0d || posY != 0.0d) && d > speed)
            {
                return;
            }
            // finished is set before the listener runs, so later updates skip and onComplete fires
            // only once.
            finished = true;
            if (listener == null)
            {
                return;
            }
            listener.onComplete();
        }
        return;
    }

    /**
     * This is the same movement as updateByGameClock, but frame durations are compared with
     * elapsed milliseconds of System.currentTimeMillis.
     */
    public final void updateByWallClock()
    {
        double d;
        if (!finished && System.currentTimeMillis() - spawnTime > delay)
        {
            if (System.currentTimeMillis() - lastFrameTime > frameDurations[frameIndex])
            {
                lastFrameTime = System.currentTimeMillis();
                frameIndex++;
                if (frameIndex >= frames2.length)
                {
                    frameIndex = 0;
                }
            }
            rotation += 10;
            if (rotation > 360)
            {
                rotation -= 360;
            }
            double dx = speed * Math.cos(heading);
            double dy = speed * Math.sin(heading);
            posX += dx;
            posY += dy;
            d = Math.sqrt((posX - targetX) * (posX - targetX) + (posY - targetY) * (posY - targetY));
            if ((posX != 0.0d || posY != 0.0d) && d > speed)
            {
                return;
            }
            finished = true;
            if (listener == null)
            {
                return;
            }
            listener.onComplete();
        }
        return;
    }

    private BitmapDrawable bitmap;
    /**
     * If set, its onComplete is called once when the sprite reaches its target.
     */
    public Callback listener;
    private double posX;
    private double posY;
    private double speed;
    private double targetX;
    private double targetY;
    /**
     * The direction of travel in radians, fixed at construction.
     */
    private double heading;
    private float[] frameDurations;
    private Drawable[] frames2;
    private Drawable overlay;
    /**
     * Degrees applied to the overlay, kept in the range 1 to 360 after the first wrap.
     */
    private int rotation = 0;
    private int frameIndex;
    private long lastFrameTime;
    private int kind;
    /**
     * Milliseconds after spawnTime before updates take effect.
     */
    private int delay;
    private boolean finished;
    private GameEngine owner;
    private long spawnTime;
}
