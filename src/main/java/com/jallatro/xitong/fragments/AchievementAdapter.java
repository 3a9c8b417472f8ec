/*
 * Backs the achievement ListView with the fragment's shared achievements list and its
 * drawableCache, building one row per entry. getView inflates a row once, caches its child views
 * in a ViewHolder stored as the view's tag, then on every call resizes the row by the GameConfig
 * scale factors and fills in name, description, reward, a count/target progress bar and a claim
 * button. The button's look and click handling depend on the achievement's status. Status 1 rows
 * get a ReceiveClickListener, which records the claim and redraws the same holder.
 */
package com.jallatro.xitong.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.R;
import com.jallatro.xitong.util.Achievement;

/**
 * Holds no data of its own: count, items and bitmaps are all read through the fragment, so the
 * fragment must have run onCreate and refreshAchievements before the list asks for rows.
 */
final class AchievementAdapter extends BaseAdapter {
	final AchievementFragment fragment;

    AchievementAdapter(AchievementFragment f) {
        this.fragment = f;
    }

    public final int getCount() {
        return this.fragment.achievements.size();
    }

    public final Object getItem(int position) {
        return this.fragment.achievements.get(position);
    }

    /**
     * Ids are just positions, so they change whenever the fragment reorders its list.
     */
    public final long getItemId(int position) {
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so the findViewById lookups
        // happen once per inflated row rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.context).inflate(R.layout.xitonglist_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.img_chengjiu_item);
            holder.nameText = (TextView)convertView.findViewById(R.id.text_chengjiu_name);
            holder.conditionText = (TextView)convertView.findViewById(R.id.text_chengjiuItem_tiaojian);
            holder.progressText = (TextView)convertView.findViewById(R.id.text_seek_item);
            holder.receiveButton = (Button)convertView.findViewById(R.id.btn_receive);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_listview);
            holder.progressLayout = (RelativeLayout)convertView.findViewById(R.id.layout_seek_item);
            holder.progressFill = (ImageView)convertView.findViewById(R.id.img_seekbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Guards against a position past the end if the list shrank after the ListView last read
        // the count; such a row is returned without being rebound.
        if (this.fragment.achievements.size() > position) {
            RelativeLayout.LayoutParams relaLayoutparams = (RelativeLayout.LayoutParams)holder.itemLayout.getLayoutParams();
            // Sizes are design pixels times a scale factor, truncated by the cast; for example 74
            // * heightScale 1.5 gives a row 111 pixels tall.
            relaLayoutparams.height = (int)(74 * GameConfig.heightScale);
            relaLayoutparams.width = (int)(681 * GameConfig.scaleY);
            holder.itemLayout.setLayoutParams(relaLayoutparams);
            relaLayoutparams = (RelativeLayout.LayoutParams)holder.progressLayout.getLayoutParams();
            relaLayoutparams.bottomMargin =  (int)(10 * GameConfig.heightScale);
            relaLayoutparams.height = (int)(18 * GameConfig.heightScale);
            relaLayoutparams.width = (int)(354 * GameConfig.scaleY);
            relaLayoutparams.leftMargin = (int)(5 * GameConfig.scaleY);
            holder.progressLayout.setLayoutParams(relaLayoutparams);
            relaLayoutparams = (RelativeLayout.LayoutParams)(convertView.findViewById(R.id.img_xunzhangtubiao_item)).getLayoutParams();
            relaLayoutparams.width = (int)(28 * GameConfig.scaleY);
            relaLayoutparams.height = (int)(41 * GameConfig.heightScale);
            relaLayoutparams.leftMargin = (int)(470 * GameConfig.scaleY);
            (convertView.findViewById(R.id.img_xunzhangtubiao_item)).setBackgroundDrawable((Drawable)this.fragment.drawableCache.get(R.drawable.tubiao_xunzhang));
            Achievement achievment = (Achievement)this.fragment.achievements.get(position);
            if (achievment != null) {
            	holder.icon.setBackgroundDrawable((Drawable) this.fragment.drawableCache.get(achievment.getIconId()));
				// Name and description are joined by a colon and newline, and only the name's
				// characters, from 0 to its length, are coloured red.
				SpannableString sb = new SpannableString(achievment.getName() + ":\n" + achievment.getDescription());
				sb.setSpan(new ForegroundColorSpan(Color.RED),0, achievment.getName().length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.nameText.setTextSize(10 * GameConfig.scaleY / GameConfig.speedScale);
				holder.nameText.setText(sb);
                holder.conditionText.setText("X" + achievment.getReward());
                String progressText = achievment.getCurrentCount() + "/" + achievment.getTargetCount();
                holder.progressText.setText(progressText);
                String achieveNum = achievment.getCurrentCount();
                String finalNum = achievment.getTargetCount();
                ImageView iv = holder.progressFill;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv.getLayoutParams();
                // The full 354-pixel track, scaled by scaleY, is split evenly over the target; for
                // scaleY 1, target "10" and current "4", each step is 35.4 pixels and the fill is
                // 141. Both counts are strings, and Integer.parseInt throws NumberFormatException
                // if either is not a plain integer.
                float num = ((float) 354 * GameConfig.scaleY)/Integer.parseInt(finalNum);
                int width = (int)(Integer.parseInt(achieveNum) * num);
                params.width= width;
                iv.setLayoutParams(params);
                holder.icon.setBackgroundDrawable((Drawable)this.fragment.drawableCache.get(R.drawable.chengjiu_xunzhang5));
                // Only status 1 gets a clickable button with a listener; the other branches turn
                // clickability off because a recycled row may still carry a listener from an
                // earlier status 1 binding.
                if (achievment.getStatus() == 1) {
                    holder.receiveButton.setVisibility(View.VISIBLE);
                    holder.receiveButton.setBackgroundDrawable((Drawable)this.fragment.drawableCache.get(R.drawable.lingqu1));
                    holder.receiveButton.setClickable(true);
                    holder.receiveButton.setOnClickListener(new ReceiveClickListener(this, achievment,holder));
                } else if(achievment.getStatus() == 2){
                    holder.receiveButton.setVisibility(View.VISIBLE);
                    holder.receiveButton.setBackgroundDrawable((Drawable)this.fragment.drawableCache.get(R.drawable.lingqu2));
                    holder.receiveButton.setClickable(false);
                    holder.receiveButton.setBackgroundDrawable((Drawable)this.fragment.drawableCache.get(R.drawable.lingqu3));
                    holder.icon.setBackgroundDrawable((Drawable)this.fragment.drawableCache.get(achievment.getIconId()));
                }else{
                    holder.receiveButton.setVisibility(View.VISIBLE);
                    holder.receiveButton.setBackgroundDrawable((Drawable)this.fragment.drawableCache.get(R.drawable.lingqu2));
                    holder.receiveButton.setClickable(false);
                }
            } else {
                convertView = null;
            }
        }
        return convertView;
    }
}
