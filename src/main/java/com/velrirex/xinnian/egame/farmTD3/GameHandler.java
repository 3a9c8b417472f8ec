/*
 * Main-thread message dispatcher for TNTnew. Message 0 advances the game by one tick, 3 animates a
 * swinging icon, 1002 shows the update prompt and 1003 records the user with the ad SDK. Message 1
 * and any other code do nothing. UpdateCheckThread posts 1002 and 1003 from its background thread.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import com.jallatro.sdk.AdManager;

final class GameHandler extends Handler {
	final TNTnew game;
	GameHandler(TNTnew game) {
		this.game = game;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0: {
			game.tick();
			break;
		}
		case 1:
			break;
		case 3: {
			// swing the icon back and forth between -5 and 5 degrees
			Drawable icon = null;
			// Rotation moves one degree per message and turns around at ±5. When the icon reaches
			// 5 going forward, the next message only flips the direction, so each end holds for
			// one step.
			if (game.swingForward) {
				if (game.rotation < 5) {
					game.rotation++;
				} else {
					game.swingForward = false;
				}
			} else if (game.rotation > -5) {
				game.rotation--;
			} else {
				game.swingForward = true;
			}
			final ImageView iconView = (ImageView) game.findViewById(game.iconViewId);
			GameResources.getInstance();
			Bitmap bitmap = GameResources.loadBitmapScaledAlt(game.iconResId);
			icon = new BitmapDrawable(bitmap);
			((BitmapDrawable) icon)
					.setTargetDensity((int) GameConfig.scaleX);
			// The scaled icon is redrawn into a new ARGB bitmap rotated about its centre, and that
			// bitmap becomes the view's background.
			Bitmap bmp = Bitmap.createBitmap(icon.getIntrinsicWidth(),
					icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.rotate(game.rotation, icon.getIntrinsicWidth() / 2.0f,
					icon.getIntrinsicHeight() / 2.0f);
			icon.setBounds(0, 0, icon.getIntrinsicWidth(),
					icon.getIntrinsicHeight());
			icon.draw(canvas);
			Drawable d = new BitmapDrawable(bmp);
			((BitmapDrawable) d).setTargetDensity((int) GameConfig.scaleX);
			if (iconView != null) {
				iconView.setBackgroundDrawable(d);
			}
			// The handler re-posts message 3 with no delay, so once started the animation keeps
			// queuing itself on the main thread.
			sendEmptyMessage(3);
			break;
		}
		case 1002: {
			this.game.showUpdatePrompt();
			break;
		}
		case 1003: {
			try {
				AdManager.recordUser();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
		}
	}
}
