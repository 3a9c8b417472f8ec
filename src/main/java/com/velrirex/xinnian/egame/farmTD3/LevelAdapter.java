/*
 * Supplies the six map tiles of the level-select list for the current stage, building each tile
 * from the select_list layout and filling it from the saved preferences. getView inflates or
 * recycles a tile and keeps its child views in a TileTag, stored both as the view tag and in
 * activity.currentTile. It then sets the number image, difficulty label and background, reward
 * icons, stars, lock overlay and map picture. isLocked decides the lock for getView, and
 * updateLevelView repaints an already built tile for a chosen difficulty without going through the
 * adapter, sharing the cached background and star drawables held in fields.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;

final class LevelAdapter extends BaseAdapter
{
    /**
     * Tile bound by the latest getView call; it is the same object as activity.currentTile at that
     * moment.
     */
    public TileTag holder;
    final TNTnew activity;
    
    /**
     * Backgrounds for level status 1, 2 and 3. Each stays null until a getView call with prefs
     * available loads it, and updateLevelView only applies ones already loaded.
     */
    BitmapDrawable easyBackground;
    BitmapDrawable normalBackground;
    BitmapDrawable hardBackground;
    /**
     * Unlit and lit star images, loaded lazily by either painting method and then reused for every
     * tile.
     */
    BitmapDrawable starOff;
    BitmapDrawable starOn;

    /**
     * Map pictures in four groups of six, indexed by position + stage * 6 or by the hard-mode
     * offset. With 24 entries, the computed index must stay within 0 to 23.
     */
    int[] mapBackgroundIds = new int[] { R.drawable.map1_1,
            R.drawable.map1_2, R.drawable.map1_3, R.drawable.map1_4,
            R.drawable.map1_5, R.drawable.map1_6, R.drawable.map2_1,
            R.drawable.map2_2, R.drawable.map2_3, R.drawable.map2_4,
            R.drawable.map2_5, R.drawable.map2_6, R.drawable.map3_1,
            R.drawable.map3_2, R.drawable.map3_3, R.drawable.map3_4,
            R.drawable.map3_5, R.drawable.map3_6, R.drawable.map4_1,
            R.drawable.map4_2, R.drawable.map4_3, R.drawable.map4_4,
            R.drawable.map4_5, R.drawable.map4_6 };
    
    @Override
    public final int getCount()
    {
        // One tile per map of a stage; the map number is position + 1 + stage * 6, so stage 1,
        // position 0 is map 7.
        return 6;
    }

    @Override
    public final Object getItem(int pos)
    {
        // No item objects exist; the position together with TNTnew.stage and the prefs identifies
        // each map.
        return null;
    }

    @Override
    public final long getItemId(int pos)
    {
        return 0;
    }

    /**
     * Holds the activity whose tile slot, difficulty, level status and hard-mode flag every bind
     * reads and writes.
     */
    public LevelAdapter(TNTnew activity)
	{
		super();
		this.activity = activity;
	}

    // True if the point (x, y) lies within the given rectangle, edges included.
    static boolean isInside(float x, float y, float left, float top, float right, float bottom)
    {
        return x >= left && x <= right && y >= top && y <= bottom;
    }
	
	@Override
	public final View getView(final int position, 
							View convertView, 
							ViewGroup parent)
	{
		// A new view gets a fresh TileTag whose child views are looked up once; a recycled view
		// reuses the tag stored on it.
		if (convertView == null)
		{
			LayoutInflater factory = LayoutInflater.from(activity);
			convertView = (FrameLayout) factory.inflate(R.layout.select_list, null);
			
			// The tag is built directly in the activity's currentTile field, so the activity sees
			// the tile being filled.
			activity.currentTile = new TileTag(activity);
			
			activity.currentTile.mapLayout = 
				(LinearLayout) convertView.findViewById(R.id.map_layout);
			activity.currentTile.star1Image =
				(ImageView)convertView.findViewById(R.id.star1_image);

			activity.currentTile.currentMapImage =
				(ImageView)convertView.findViewById(R.id.currentmap);

			activity.currentTile.reward1Image =
                (ImageView)convertView.findViewById(R.id.jiangli_image1);
            activity.currentTile.reward2Image =
                (ImageView)convertView.findViewById(R.id.jiangli_image2);
            activity.currentTile.reward3Image =
                (ImageView)convertView.findViewById(R.id.jiangli_image3);
			
			activity.currentTile.numberText =
				(TextView)convertView.findViewById(R.id.mapnumbernandu);
            activity.currentTile.numberText.getLayoutParams();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
            		LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins scale with the screen. For example, with heightScale 1.5 the top margin is
            // (int) 12.0 = 12 px.
            layoutParams.topMargin = (int) (8 * GameConfig.heightScale);
            layoutParams.leftMargin = (int) (28 * GameConfig.scaleY);
            activity.currentTile.numberText.setLayoutParams(layoutParams);
			
			activity.currentTile.star2Image =
				(ImageView)convertView.findViewById(R.id.star2_image);
			
			activity.currentTile.star3Image = 
				(ImageView)convertView.findViewById(R.id.star3_image);
			
			activity.currentTile.star4Image =
				(ImageView)convertView.findViewById(R.id.star4_image);
			
			activity.currentTile.star5Image =
				(ImageView)convertView.findViewById(R.id.star5_image);
			
			// Lock layouts are kept per position in the tag, so one tag fills a slot for each
			// position it is bound to.
			activity.currentTile.lockLayouts[position] = 
				(LinearLayout) convertView.findViewById(R.id.lock_layout);
			
			activity.currentTile.numberImage =
				(ImageView)convertView.findViewById(R.id.laster_boshu_id);
			
			// Recorded only when the tile is created; the recycled branch below leaves this value
			// unchanged.
			activity.currentTile.position = position;
			
			// Storing the tag lets the else branch recover all these lookups without searching the
			// view tree again.
			convertView.setTag(activity.currentTile);
		} else
		{
		    activity.currentTile = (TileTag) convertView.getTag();
		    // A recycled tile may be bound to another position than the one it was made for.
		    activity.currentTile.lockLayouts[position] =
		        (LinearLayout) convertView.findViewById(R.id.lock_layout);
		}

		if (convertView != null)
		{
		    // A new listener, holding this adapter, is attached on every bind and replaces any
		    // earlier one on the view.
		    convertView.setOnTouchListener(new MapTouchListener(this));
		    
		    // Without prefs the number image, label, background, reward icons and stars keep
		    // whatever they showed before; the map picture and lock are still set further down.
		    if( TNTnew.prefs != null )
	        {
		        // Saved value for this map and difficulty under the key
		        // level<map>difficulty<difficulty>. For example, stage 0, position 2, difficulty 1
		        // reads level3difficulty1, defaulting to 0.
		        String levelStarNum = String.valueOf(TNTnew.prefs.getInt("level"
	                    + (position + 1 + TNTnew.stage * 6) +
	                      "difficulty" + activity.difficulty, 0));
		        
		        // levelStatus must be 1 to 3 here, because one less is used as the column into
		        // pathPointTable; a status of 2 reads column 1.
		        String targetNum = String.valueOf( GameConfig.pathPointTable[position][activity.
	                            levelStatus[TNTnew.stage][position]-1] );
		        
		        // One slot per digit of each number plus one slot between them. A saved value of
		        // 12 and a target of 30 give the key {"1","2","11","3","0"}, five entries in all.
		        String[] key = new String[levelStarNum.length() + 1 + targetNum.length()];
	            for (int i = 0; i < levelStarNum.length(); i++)
	            {
	                key[i] = String.valueOf(levelStarNum.charAt(i));
	            }

	            key[levelStarNum.length()] = "11";
	            
	            for( int i = 0; i < targetNum.length();i++ )
	            {
	                key[levelStarNum.length()+i+1] = String.valueOf(targetNum.charAt(i));
	            }
	            
	            // The target_number resource is decoded again and passed with 11 and the key to
	            // sliceAndJoinScaled on every bind. Only the key differs between tiles, and the
	            // returned bitmap becomes the number image.
	            Bitmap bitmapNumber = BitmapSplitter
                .sliceAndJoinScaled(GameResources.loadBitmapPlain(activity,
                                                    R.drawable.target_number), 11, key);
	            BitmapDrawable bdNumber = new BitmapDrawable(bitmapNumber);
	            bdNumber.setAntiAlias(true);
	            bdNumber.setTargetDensity((int) GameConfig.scaleX);

	            activity.currentTile.numberImage.setBackgroundDrawable(bdNumber);
                // Each cached drawable is loaded by the first bind that reaches this point and
                // reused afterwards, including by updateLevelView.
                if (easyBackground == null)
                    easyBackground = TNTnew.loadDrawable(R.drawable.map_bj_1);
                if (normalBackground == null)
                    normalBackground = TNTnew.loadDrawable(R.drawable.map_bj_2);
                if (hardBackground == null)
                    hardBackground = TNTnew.loadDrawable(R.drawable.map_bj_3);
                if (starOff == null)
                {
                    Bitmap bm = GameResources.loadBitmapScaled(R.drawable.star1);
                    starOff = new BitmapDrawable(bm);
                    starOff.setAntiAlias(true);
                    starOff.setTargetDensity((int) GameConfig.scaleX);
                }
                if (starOn == null)
                {
                    Bitmap bm = GameResources.loadBitmapScaled(R.drawable.star2);
                    starOn = new BitmapDrawable(bm);
                    starOn.setAntiAlias(true);
                    starOn.setTargetDensity((int) GameConfig.scaleX);
                }
                // Status 1, 2 and 3 pick the easy, normal or hard label and background and show
                // that many reward icons. Any other value leaves the previous label, background
                // and icons, which on a recycled view belong to another position.
                switch (activity.levelStatus[TNTnew.stage][position])
	            {
	                case 1: 
	                    activity.currentTile.numberText.setText(String.valueOf(position + 1) + "-简单");
	                    activity.currentTile.mapLayout.setBackgroundDrawable(easyBackground);
	                    
	                    activity.currentTile.reward1Image.setVisibility(View.VISIBLE);
	                    activity.currentTile.reward2Image.setVisibility(View.INVISIBLE);
	                    activity.currentTile.reward3Image.setVisibility(View.INVISIBLE);
	                    break;
	                case 2: 
	                    activity.currentTile.numberText.setText(String.valueOf(position + 1) + "-普通");
	                    activity.currentTile.mapLayout.setBackgroundDrawable(normalBackground);
	                    
	                    activity.currentTile.reward1Image.setVisibility(View.VISIBLE);
                        activity.currentTile.reward2Image.setVisibility(View.VISIBLE);
                        activity.currentTile.reward3Image.setVisibility(View.INVISIBLE);
	                    break;
	                case 3: 
	                    activity.currentTile.numberText.setText(String.valueOf(position + 1) + "-困难");
	                    activity.currentTile.mapLayout.setBackgroundDrawable(hardBackground);
	                    
	                    activity.currentTile.reward1Image.setVisibility(View.VISIBLE);
                        activity.currentTile.reward2Image.setVisibility(View.VISIBLE);
                        activity.currentTile.reward3Image.setVisibility(View.VISIBLE);
	                    break;
	            }

		        // The winstar count for this map and difficulty lights that many of the five
		        // stars, so a count of 3 lights stars 1 to 3. Counts outside 0 to 5 leave the
		        // stars as they were.
		        switch( TNTnew.prefs.getInt("winstar"
		                    + (position + 1 + TNTnew.stage * 6) +
		                      "difficulty" + activity.difficulty, 0))
		        {
		            case 0: 
		                activity.currentTile.star1Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star2Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star3Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star4Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star5Image.setBackgroundDrawable(starOff);
		                break;
		                
		            case 1: 
		                activity.currentTile.star1Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star2Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star3Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star4Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star5Image.setBackgroundDrawable(starOff);
		                break;
		                
		            case 2: 
		                activity.currentTile.star1Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star2Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star3Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star4Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star5Image.setBackgroundDrawable(starOff);
		                break;
		                
		            case 3: 
		                activity.currentTile.star1Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star2Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star3Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star4Image.setBackgroundDrawable(starOff);
		                activity.currentTile.star5Image.setBackgroundDrawable(starOff);
		                break;
		                
		            case 4: 
		                activity.currentTile.star1Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star2Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star3Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star4Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star5Image.setBackgroundDrawable(starOff);
		                break;
		                
		            case 5: 
		                activity.currentTile.star1Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star2Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star3Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star4Image.setBackgroundDrawable(starOn);
		                activity.currentTile.star5Image.setBackgroundDrawable(starOn);
		                break;
		        }
	        }

            // On normal stages, stage 2, position 3 gives index 15 (map3_4). In hard mode four
            // stages are subtracted first, so stage 5, position 0 gives index 6 (map2_1).
            int ids = position + TNTnew.stage * 6;
            if( activity.hardMode )
            {
                ids = (TNTnew.stage - 4) * 6 + position;
            }
            int imageId = mapBackgroundIds[ids];

            // Both branches above have stored a layout in this position's slot, so it is present
            // here.
            if( isLocked(position) )
            {
                activity.currentTile.lockLayouts[position]
                                                   .setVisibility(View.VISIBLE);
            }
            else
            {
                activity.currentTile.lockLayouts[position]
                                                   .setVisibility(View.INVISIBLE);
            }
            
            // The frame overlay is decoded on every bind and also serves as the size reference for
            // the map picture below.
            ImageView map_layout_before = (ImageView) convertView
            .findViewById(R.id.map_layout_before);
            Bitmap bm = GameResources.loadBitmapScaled(R.drawable.guanka_kuang_up);
            BitmapDrawable bd = new BitmapDrawable(bm);
            bd.setAntiAlias(true);
            bd.setTargetDensity((int) GameConfig.scaleX);
            
            map_layout_before.setBackgroundDrawable(bd);
            
            BitmapDrawable bdm = TNTnew.loadDrawable(imageId);
            ViewGroup.LayoutParams layoutParams1 = activity.currentTile.
            currentMapImage.getLayoutParams();
            // The map picture is the frame's intrinsic size minus 10 scaled units on each axis. A
            // 200 by 150 frame with scaledWidth(10) and scaledHeight(10) both 15 gives 185 by 135.
            int t = 10;
            layoutParams1.width = bd.getIntrinsicWidth() - TNTnew.scaledWidth(t);
            layoutParams1.height = bd.getIntrinsicHeight() - TNTnew.scaledHeight(t);
            activity.currentTile.currentMapImage.setLayoutParams(layoutParams1);
            activity.currentTile.currentMapImage.setBackgroundDrawable(bdm);
		}
		// Exposes the last bound tile; after the list draws, this is whichever position it bound
		// last.
		holder = activity.currentTile;
		return convertView;
	}

    /**
     * True while the map at position of the current stage is locked on the current difficulty
     * (the tile's lock; the pause menu's level picker offers only the open maps).
     */
    final boolean isLocked(int position)
    {
        // One unlock flag per stage rather than per map: maplock for stage 0 and maplock<stage>
        // otherwise, so setting maplock2 opens all six maps of stage 2.
        String mapLock = "maplock";
        if (TNTnew.stage != 0)
            mapLock = String.valueOf(mapLock) + TNTnew.stage;
        // Map number across stages; stage 1, position 0 gives 7.
        int index = position + 1 + TNTnew.stage * 6;
        // True for five or more stars on this map at the next lower difficulty; with difficulty 1
        // this reads difficulty 0.
        boolean flag1 = TNTnew.prefs.getInt("winstar" + index + "difficulty"
                + (activity.difficulty - 1), 0) >= 5;
        boolean flag2 = false;
        
        // On difficulty 1 the test moves to the previous map at difficulty 3, so index 3 reads
        // winstar2difficulty3. Other difficulties check the same map one step lower, so difficulty
        // 3 at index 3 reads winstar3difficulty2.
        if( activity.difficulty == 1 )
        {
            flag2 =  TNTnew.prefs.getInt("winstar" + (index-1) + "difficulty"
                    + (3), 0) >= 5;
        }
        else
        {
            flag2 = flag1;
        }
        
        // Outside stage 0, star progress never opens a map here; only the stage's maplock flag
        // does.
        if( TNTnew.stage != 0 )
        {
            flag2 = false;
        }
        // Lock shown unless unlocked, fully starred before, or the first map of stage 0 / 4
        return !TNTnew.prefs.getBoolean(mapLock, false) && !flag2 
                && !( (TNTnew.stage == 0 || TNTnew.stage == 4) && index == 1);
    }

    /**
     * Repaints an existing tile view v for map position ids of the current stage at difficulty
     * stars (1 to 3), finding each child by id instead of through a TileTag. The lock test matches
     * isLocked except that star progress counts on every stage and the first-map exception needs
     * stars to be 1.
     */
    public final void updateLevelView(View v, int ids, int stars)
    {
        TextView label = (TextView)v.findViewById(R.id.mapnumbernandu);
        ImageView reward1 = (ImageView)v.findViewById(R.id.jiangli_image1);
        ImageView reward2 = (ImageView)v.findViewById(R.id.jiangli_image2);
        ImageView reward3 = (ImageView)v.findViewById(R.id.jiangli_image3);
        LinearLayout mapLayout = (LinearLayout)v.findViewById(R.id.map_layout);
        
        // Same label, background and reward rules as getView, chosen by the stars argument; a
        // background changes only if getView already loaded it.
        switch (stars)
        {
            case 1: 
                if (easyBackground != null)
                    mapLayout.setBackgroundDrawable(easyBackground);
                label.setText(String.valueOf(ids + 1) + "-简单");
                
                reward1.setVisibility(View.VISIBLE);
                reward2.setVisibility(View.INVISIBLE);
                reward3.setVisibility(View.INVISIBLE);
                break;
            case 2: 
                if (normalBackground != null)
                    mapLayout.setBackgroundDrawable(normalBackground);
                label.setText(String.valueOf(ids + 1) + "-普通");
                
                reward1.setVisibility(View.VISIBLE);
                reward2.setVisibility(View.VISIBLE);
                reward3.setVisibility(View.INVISIBLE);
                break;
            case 3: 
                if (hardBackground != null)
                    mapLayout.setBackgroundDrawable(hardBackground);
                label.setText(String.valueOf(ids + 1) + "-困难");
                
                reward1.setVisibility(View.VISIBLE);
                reward2.setVisibility(View.VISIBLE);
                reward3.setVisibility(View.VISIBLE);
                break;
        }

        ImageView laster_boshu = (ImageView) v
                .findViewById(R.id.laster_boshu_id);
        ImageView map_layout_before = (ImageView) v
                .findViewById(R.id.map_layout_before);
        // The frame overlay is decoded again on each call, as in getView.
        Bitmap bm = GameResources.loadBitmapScaled(R.drawable.guanka_kuang_up);
        BitmapDrawable bd = new BitmapDrawable(bm);
        bd.setAntiAlias(true);
        bd.setTargetDensity((int) GameConfig.scaleX);
        map_layout_before.setBackgroundDrawable(bd);
        v.findViewById(R.id.lock_my_id);
        // Same maplock key and stage suffix as isLocked.
        String mapLock = "maplock";
        if (TNTnew.stage != 0)
            mapLock = String.valueOf(mapLock) + TNTnew.stage;
        int index = ids + 1 + TNTnew.stage * 6;
        // flag1 reads the lower difficulty from activity.difficulty, while the first-map exception
        // and the number and star keys below use the stars argument.
        boolean flag1 = TNTnew.prefs.getInt("winstar" + index + "difficulty"
                + (activity.difficulty - 1), 0) >= 5;
        boolean flag2 = true;
        
        if( activity.difficulty == 1 )
        {
            flag2 =  TNTnew.prefs.getInt("winstar" + (index-1) + "difficulty"
                    + (3), 0) >= 5;
        }
        else
        {
            flag2 = flag1;
        }
        
        // Lock shown unless unlocked, fully starred before, or the easy first map of stage 0 / 4
        if( !TNTnew.prefs.getBoolean(mapLock, false) && !flag2 
                && !( stars == 1 && (TNTnew.stage == 0 || TNTnew.stage == 4) && index == 1))
        {
            ((LinearLayout)v.findViewById(R.id.lock_layout))
            .setVisibility(View.VISIBLE);
        }
        else
        {
            ((LinearLayout)v.findViewById(R.id.lock_layout))
            .setVisibility(View.INVISIBLE);
        }
        // Number and target are read for difficulty stars; ids 0 and stars 2 on stage 0 read
        // level1difficulty2 and pathPointTable[0][1].
        String s5 = String.valueOf(TNTnew.prefs.getInt("level"
                + (ids + 1 + TNTnew.stage * 6) + "difficulty" + stars, 0));
        
        String s6 = String.valueOf( GameConfig.pathPointTable[ids][stars-1] );
        // Key built the same way as in getView: saved digits, the "11" entry, then target digits.
        String[] key = new String[s5.length() + 1 + s6.length()];
        for (int j = 0; j < s5.length(); j++)
        {
            key[j] = String.valueOf(s5.charAt(j));
        }

        key[s5.length()] = "11";
        
        for( int j = 0; j < s6.length();j++ )
        {
            key[s5.length()+j+1] = String.valueOf(s6.charAt(j));
        }

        bm = BitmapSplitter
                .sliceAndJoinScaled(GameResources.loadBitmapPlain(activity,
                                                    R.drawable.target_number), 11, key);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
        bitmapDrawable.setAntiAlias(true);
        bitmapDrawable.setTargetDensity((int) GameConfig.scaleX);
        laster_boshu.setBackgroundDrawable(null);
        laster_boshu.setBackgroundDrawable(bitmapDrawable);
        
        // Stars may still be unloaded if this runs before any getView reached its star loading, so
        // they are loaded here too.
        if (starOff == null)
        {
            bm = GameResources.loadBitmapScaled(R.drawable.star1);
            starOff = new BitmapDrawable(bm);
            starOff.setAntiAlias(true);
            starOff.setTargetDensity((int) GameConfig.scaleX);
        }
        if (starOn == null)
        {
            bm = GameResources.loadBitmapScaled(R.drawable.star2);
            starOn = new BitmapDrawable(bm);
            starOn.setAntiAlias(true);
            starOn.setTargetDensity((int) GameConfig.scaleX);
        }
        
        ImageView star1 = (ImageView)v.findViewById(R.id.star1_image);
        ImageView star2 = (ImageView)v.findViewById(R.id.star2_image);
        ImageView star3 = (ImageView)v.findViewById(R.id.star3_image);
        ImageView star4 = (ImageView)v.findViewById(R.id.star4_image);
        ImageView star5 = (ImageView)v.findViewById(R.id.star5_image);

        // The winstar count for this map at difficulty stars lights that many stars; values
        // outside 0 to 5 change nothing.
        switch( TNTnew.prefs.getInt("winstar"
                + (ids + 1 + TNTnew.stage * 6) + "difficulty"
                + stars, 0))
        {
            case 0: 
                star1.setBackgroundDrawable(starOff);
                star2.setBackgroundDrawable(starOff);
                star3.setBackgroundDrawable(starOff);
                star4.setBackgroundDrawable(starOff);
                star5.setBackgroundDrawable(starOff);
                break;
                
            case 1: 
                star1.setBackgroundDrawable(starOn);
                star2.setBackgroundDrawable(starOff);
                star3.setBackgroundDrawable(starOff);
                star4.setBackgroundDrawable(starOff);
                star5.setBackgroundDrawable(starOff);
                break;
                
            case 2: 
                star1.setBackgroundDrawable(starOn);
                star2.setBackgroundDrawable(starOn);
                star3.setBackgroundDrawable(starOff);
                star4.setBackgroundDrawable(starOff);
                star5.setBackgroundDrawable(starOff);
                break;
                
            case 3: 
                star1.setBackgroundDrawable(starOn);
                star2.setBackgroundDrawable(starOn);
                star3.setBackgroundDrawable(starOn);
                star4.setBackgroundDrawable(starOff);
                star5.setBackgroundDrawable(starOff);
                break;
                
            case 4: 
                star1.setBackgroundDrawable(starOn);
                star2.setBackgroundDrawable(starOn);
                star3.setBackgroundDrawable(starOn);
                star4.setBackgroundDrawable(starOn);
                star5.setBackgroundDrawable(starOff);
                break;
                
            case 5: 
                star1.setBackgroundDrawable(starOn);
                star2.setBackgroundDrawable(starOn);
                star3.setBackgroundDrawable(starOn);
                star4.setBackgroundDrawable(starOn);
                star5.setBackgroundDrawable(starOn);
                break;
        }
    }
}
