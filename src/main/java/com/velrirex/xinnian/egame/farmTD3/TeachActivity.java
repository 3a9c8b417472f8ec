/*
 * A full-screen two-page help screen in a ViewFlipper, paged by horizontal flings. The flipper's
 * touch listener and the activity's onTouchEvent both feed one GestureDetector whose listener is
 * this activity, so onFling does the paging and keeps page in step with the flipper. A leftward
 * fling from the second page starts TNTnew and finishes this activity. updatePage reads page to
 * set both ImageViews' backgrounds.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class TeachActivity extends Activity implements GestureDetector.OnGestureListener ,View.OnTouchListener{
	private GestureDetector gestureDetector;
	private Drawable background;
	ViewFlipper flipper;
	
	
	private ImageView leftImage;
	private ImageView rightImage;
	int page=0;
	
	/**
	 * Sets both images for the current page. On pages 0 and 1 the first view holds help01 and the
	 * second help02, so page 1 (the second view) shows help02; later pages show help02 twice.
	 */
	public final void updatePage(){
		if (page == 0) {
			leftImage.setBackgroundResource(R.drawable.help01);
			rightImage.setBackgroundResource(R.drawable.help02);
		} else if (page == 1) {
			leftImage.setBackgroundResource(R.drawable.help01);
			rightImage.setBackgroundResource(R.drawable.help02);
		} else if (page == 2) {
			leftImage.setBackgroundResource(R.drawable.help02);
			rightImage.setBackgroundResource(R.drawable.help02);
		}
		else if (page == 3) {
			leftImage.setBackgroundResource(R.drawable.help02);
			rightImage.setBackgroundResource(R.drawable.help02);
		}
		else if (page==4) {
			leftImage.setBackgroundResource(R.drawable.help02);
			rightImage.setBackgroundResource(R.drawable.help02);
		}
		else if (page==5) {
			leftImage.setBackgroundResource(R.drawable.help02);
			rightImage.setBackgroundResource(R.drawable.help02);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		this.setContentView(R.layout.teach_1);
		
		
		leftImage=(ImageView)findViewById(R.id.teach_1);
		rightImage=(ImageView)findViewById(R.id.teach_2);
		
		leftImage.setBackgroundDrawable(background);
		
		// The activity itself is the listener, so onFling receives swipes from both touch paths.
		gestureDetector = new GestureDetector(this);  
		flipper = (MyViewFlipper) findViewById(R.id.viewflipper);
		flipper.setOnClickListener(new TeachClickListener(this));
		// The flipper takes the touches for its clicks, so they reach the gesture detector here.
		flipper.setOnTouchListener(this);

		updatePage();
	}

	/**
	 * Returning false here makes onTouch return false for the down event, so the flipper's own
	 * onTouchEvent still handles the down and its click listener can fire.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The distance is the down x minus the up x: 60 or more is a leftward swipe, below -60 a
		// rightward one, and anything between returns false. For example, down at 300 and up at
		// 200 gives 100, so the page advances.
		boolean result = true;  
		if (e1.getX() - e2.getX() >= 60) {  
			//向左滑动  
			//当前页  
			page++;
			if (page>1) {
				GameResources.getInstance();
				
				Intent intent=new Intent(TeachActivity.this,TNTnew.class);
				startActivity(intent);	
				
				
				// Finishing removes the help screen from the back stack, so Back from the game
				// does not return to it.
				finish();
			}
			
			if (page<=1) {
				updatePage();
				
				
				// The animations are set on every swipe, before showNext, because the rightward
				// branch installs the opposite ones.
				flipper.setInAnimation(getApplicationContext(), R.anim.push_left_in);
				flipper.setOutAnimation(getApplicationContext(),R.anim.push_left_out);
				flipper.showNext();
			}
		} else if (e1.getX() - e2.getX() < -60) {  
			//向右滑动
			
			if (page==0) {
				// Nothing before the first page; the swipe is used up so its release is no tap.
				result=true;
				return result;
			}
			page--;
			
			flipper.setInAnimation(getApplicationContext(), R.anim.push_right_in);
			flipper.setOutAnimation(getApplicationContext(), R.anim.push_right_out);
			
			flipper.showPrevious();
			
			if (page<0) {
				page=1;				
			}
			updatePage();
		}else {
			result=false;
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		 
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {		
		// Reapplies the current page's images; returning false lets the up event continue to the
		// flipper's click handling.
		updatePage();
		return false;
	}

    /**
     * 将touch事件传递给手势识别类
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view in the layout consumes reach the same detector, so swipes there
        // page as well.
        return gestureDetector.onTouchEvent(event);
    }
    
      
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
