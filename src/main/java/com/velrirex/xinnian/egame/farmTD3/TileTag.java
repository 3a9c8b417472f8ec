package com.velrirex.xinnian.egame.farmTD3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder of one level-select tile (layout select_list), kept as the tile's tag by
 * LevelAdapter.
 */
final class TileTag {
	final TNTnew activity;
	ImageView star1Image;
	ImageView star2Image;
	ImageView star3Image;
	ImageView star4Image;
	ImageView star5Image;
	ImageView currentMapImage;
	ImageView reward1Image;
	ImageView reward2Image;
	ImageView reward3Image;
	ImageView numberImage;
	LinearLayout mapLayout;
	// One lock overlay per tile position; LevelAdapter has six tiles.
	LinearLayout[] lockLayouts = new LinearLayout[6];
	TextView numberText;
	int position;

	TileTag(TNTnew activity) {
		this.activity = activity;
	}
}
