/*
 * Each click increments the activity's page. A page above 1 recycles GameResources and replaces
 * TeachActivity with TNTnew. A page of 1 or less updates the page and shows the flipper's next
 * view with the push_left animations.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Intent;
import android.view.View;

final class TeachClickListener
  implements View.OnClickListener
{
  final TeachActivity activity;

  TeachClickListener(TeachActivity paramTeachActivity)
  {
    this.activity = paramTeachActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.page = (1 + this.activity.page);
    if (this.activity.page > 1)
    {
      GameResources.recycleAll();
      TeachActivity localTeachActivity = this.activity;
      Intent localIntent = new Intent(this.activity, TNTnew.class);
      this.activity.startActivity(localIntent);
      this.activity.finish();
    }
    // This is checked after the finish branch, so the two ifs are exclusive: a page above 1 never
    // reaches showNext.
    if (this.activity.page <= 1)
    {
      this.activity.updatePage();
      this.activity.flipper.setInAnimation(this.activity.getApplicationContext(), R.anim.push_left_in);
      this.activity.flipper.setOutAnimation(this.activity.getApplicationContext(), R.anim.push_left_out);
      this.activity.flipper.showNext();
    }
  }
}
