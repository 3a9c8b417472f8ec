/*
 * Turns a short tap on the centered, selected gallery tile into either enterLevel or openLevel on
 * the host's activity. ACTION_DOWN records the touch point and pressed tile on the activity. The
 * later ACTION_UP checks that both points fall on the tile and lie close together. It then reads
 * win, fail, star and lock flags from TNTnew.prefs, keyed by TNTnew.stage and the activity's
 * difficulty, to choose the call.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener
  implements View.OnTouchListener
{
  final LevelAdapter host;

  MapTouchListener(LevelAdapter paramLevelAdapter)
  {
    this.host = paramLevelAdapter;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    paramView.getTag();
    // Action 0 is ACTION_DOWN. It resets the press state and stores the start point on the
    // activity, so that ACTION_UP, delivered in a later call, can compare against it.
    if (paramMotionEvent.getAction() == 0)
    {
      this.host.activity.pressedIndex = -1;
      this.host.activity.downX = paramMotionEvent.getX();
      this.host.activity.downY = paramMotionEvent.getY();
      // pressedIndex is set only when the press starts on the gallery's selected tile; otherwise
      // it stays -1.
      if (((TileTag)paramView.getTag()).position == this.host.activity.mapGallery.getSelectedItemPosition())
        this.host.activity.pressedIndex = ((TileTag)paramView.getTag()).position;
      if (this.host.activity.hintView != null)
        this.host.activity.hintView.setVisibility(4);
    }
    // Horizontal bounds of a tile centered on half of GameConfig.screenWidth. For example, with
    // screenWidth 800 and a tile 200 wide, the bounds are 300 to 500.
    float f1 = GameConfig.screenWidth / 2.0F - paramView.getWidth() / 2.0F;
    this.host.activity.mapGallery.getWidth();
    float f2 = GameConfig.screenWidth / 2.0F + paramView.getWidth() / 2.0F;
    // A tap counts only if it starts and ends on the centered tile without moving far
    if ((paramMotionEvent.getAction() == 1)
        && (LevelAdapter.isInside(this.host.activity.downX, this.host.activity.downY, f1, paramView.getTop(), f2, paramView.getBottom()))
        && (LevelAdapter.isInside(paramMotionEvent.getX(), paramMotionEvent.getY(), f1, paramView.getTop(), f2, paramView.getBottom()))
        && (Turret.distance(this.host.activity.downX, this.host.activity.downY, paramMotionEvent.getX(), paramMotionEvent.getY()) < 20))
    {
      // Reached only on ACTION_UP (1). The click sound plays for any such tap, but a level is
      // chosen only when the tile is the selected one and the gallery's touchCount is below 10.
      this.host.activity.playSound(this.host.activity.clickSound);
      if ((((TileTag)paramView.getTag()).position == this.host.activity.mapGallery.getSelectedItemPosition()) && (this.host.activity.mapGallery.touchCount < 10L))
      {
        // The lock key is "maplock" in stage 0 and "maplock" plus the stage number otherwise, e.g.
        // "maplock2" in stage 2.
        String str2 = "maplock";
        if (TNTnew.stage != 0)
          str2 = str2 + TNTnew.stage;
        // Global level number with six levels per stage: stage 1, position 2 gives 6 + 3 = 9.
        int i = 6 * TNTnew.stage + (1 + this.host.activity.mapGallery.getSelectedItemPosition());
        // bool1 means this level has at least 5 stars at the previous difficulty. At difficulty 1
        // it instead checks the previous level at difficulty 3. For level 9, it reads
        // "winstar9difficulty1" at difficulty 2 and "winstar8difficulty3" at difficulty 1.
        boolean bool1 = TNTnew.prefs.getInt("winstar" + i + "difficulty" + (-1 + this.host.activity.difficulty), 0) >= 5;
        if (this.host.activity.difficulty == 1)
          bool1 = TNTnew.prefs.getInt("winstar" + (i - 1) + "difficulty3", 0) >= 5;
        // The fNewGame flag defaults to true, so a level with no stored flag takes this branch.
        if (TNTnew.prefs.getBoolean("fNewGame" + (this.host.activity.mapGallery.getSelectedItemPosition() + 1 + TNTnew.stage * 6) + "difficulty" + this.host.activity.difficulty, true))
        {
          if ((1 + this.host.activity.mapGallery.getSelectedItemPosition() == 1) && (this.host.activity.difficulty == 1) && ((TNTnew.stage == 0) || (TNTnew.stage == 4)))
          {
            this.host.activity.enterLevel(true, 1 + this.host.activity.mapGallery.getSelectedItemPosition());
          }
          else if ((!bool1) && (!TNTnew.prefs.getBoolean(str2, false)))
          {
            // Neither the star rule nor the maplock key unlocks this level, so openLevel is called
            // instead of entering it.
            this.host.activity.mapGallery.getSelectedItemPosition();
            if (TNTnew.stage != 0)
              this.host.activity.openLevel(1 + this.host.activity.mapGallery.getSelectedItemPosition(), this.host.activity.difficulty);
            else
              this.host.activity.openLevel(1 + this.host.activity.mapGallery.getSelectedItemPosition(), this.host.activity.difficulty);
          }
          else
          {
            // The boolean passed to enterLevel is true on this new-game path and on the
            // won-or-failed path below, and false on the not-yet-played path.
            this.host.activity.enterLevel(true, 1 + this.host.activity.mapGallery.getSelectedItemPosition());
          }
        }
        else if ((!TNTnew.prefs.getBoolean("win" + (this.host.activity.mapGallery.getSelectedItemPosition() + 1 + TNTnew.stage * 6) + "difficulty" + this.host.activity.difficulty, false))
            && (!TNTnew.prefs.getBoolean("fail" + (this.host.activity.mapGallery.getSelectedItemPosition() + 1 + TNTnew.stage * 6) + "difficulty" + this.host.activity.difficulty, false)))
        {
          // Outside stage 0, bool1 is not consulted. Only the first-level rule, which here can
          // match only in stage 4, or the maplock key lets the level start.
          if (TNTnew.stage != 0)
          {
            if (((1 + this.host.activity.mapGallery.getSelectedItemPosition() == 1) && (this.host.activity.difficulty == 1) && ((TNTnew.stage == 0) || (TNTnew.stage == 4))) || (TNTnew.prefs.getBoolean(str2, false)))
              this.host.activity.enterLevel(false, 1 + this.host.activity.mapGallery.getSelectedItemPosition());
            else
              this.host.activity.openLevel(1 + this.host.activity.mapGallery.getSelectedItemPosition(), this.host.activity.difficulty);
          }
          else if ((!bool1) && (!TNTnew.prefs.getBoolean(str2, false)) && ((1 + this.host.activity.mapGallery.getSelectedItemPosition() != 1) || (this.host.activity.difficulty != 1) || ((TNTnew.stage != 0) && (TNTnew.stage != 4))))
          {
            this.host.activity.openLevel(1 + this.host.activity.mapGallery.getSelectedItemPosition(), this.host.activity.difficulty);
          }
          else
          {
            this.host.activity.enterLevel(false, 1 + this.host.activity.mapGallery.getSelectedItemPosition());
          }
        }
        else
        {
          // A level already won or failed first hides the hint and result views (8 is View.GONE),
          // then runs the same lock decision.
          this.host.activity.hintView.setVisibility(8);
          this.host.activity.resultView.setVisibility(8);
          if (TNTnew.stage != 0)
          {
            if (((1 + this.host.activity.mapGallery.getSelectedItemPosition() == 1) && (this.host.activity.difficulty == 1) && ((TNTnew.stage == 0) || (TNTnew.stage == 4))) || (TNTnew.prefs.getBoolean(str2, false)))
              this.host.activity.enterLevel(true, 1 + this.host.activity.mapGallery.getSelectedItemPosition());
            else
              this.host.activity.openLevel(1 + this.host.activity.mapGallery.getSelectedItemPosition(), this.host.activity.difficulty);
          }
          else if ((!bool1) && (!TNTnew.prefs.getBoolean(str2, false)) && ((1 + this.host.activity.mapGallery.getSelectedItemPosition() != 1) || (this.host.activity.difficulty != 1) || ((TNTnew.stage != 0) && (TNTnew.stage != 4))))
          {
            this.host.activity.openLevel(1 + this.host.activity.mapGallery.getSelectedItemPosition(), this.host.activity.difficulty);
          }
          else
          {
            this.host.activity.enterLevel(true, 1 + this.host.activity.mapGallery.getSelectedItemPosition());
          }
        }
      }
      this.host.activity.pressedIndex = -1;
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
