/*
 * Loops until the game's progressDialog is null or running is false, checking the clock on every
 * pass. Each time more than 100 ms have passed since lastTickMillis, it sends the handler a
 * message carrying key 206, empty text and viz 0, then advances progress. When the loop ends it
 * dismisses the dialog if one is still set.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.os.Bundle;
import android.os.Message;

final class ProgressTicker implements Runnable
{
    final TNTnew game;

    ProgressTicker(TNTnew game)
    {
        this.game = game;
    }

    @Override
    public final void run()
    {
        do
        {
            if (game.progressDialog == null || !game.running)
            {
                break;
            }

            // wrap the frame id back to the first logo drawable
            if (game.progress > R.drawable.startlogo1_6)
            {
                game.progress = R.drawable.startlogo1_1;
            }

            if (System.currentTimeMillis() - game.lastTickMillis > 100L)
            {
                // A null handler skips only the message; the clock and progress still advance.
                if (game.handler != null)
                {
                    Message message = game.handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key", 206);
                    bundle.putString("text", "");
                    bundle.putInt("viz", 0);
                    message.setData(bundle);
                    game.handler.sendMessage(message);
                }

                game.lastTickMillis = System.currentTimeMillis();
                game.progress++;
            }
        } while (true);

        if (game.progressDialog != null)
        {
            game.progressDialog.dismiss();
        }
    }
}
