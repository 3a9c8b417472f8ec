/*
 * Shows a horizontal Gallery of level cards, tilting each card in 3D by its distance from the
 * center and drawing the selected card on top of the others. getChildStaticTransformation turns a
 * card's offset from centerX, set in onSizeChanged, into a clamped angle, and applyChildTransform
 * turns that angle into a camera matrix. Each of these per-child calls also updates the host's
 * three lock overlays from the static TNTnew.prefs and TNTnew.stage, and rebuilds the difficulty
 * frames when the selection changes. setHost must be called before the first layout, draw or
 * touch, because those callbacks use the host without a null check.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryFlow extends Gallery{
	/**
	 * Host whose lock views, frames, cached drawables, difficulty, levelStatus and
	 * selectedPositions this view reads and writes.
	 */
	private TNTnew tntHost;
	/**
	 * Holds selected position plus one. Starting at 1 matches position 0, so the first pass with
	 * item 0 selected skips the frame rebuild; 0 makes the next pass rebuild (a difficulty chosen).
	 */
	int lastPosition = 1;
	private Camera camera = new Camera();
	/**
	 * Largest tilt in degrees either way; angles below it also get the extra depth in
	 * applyChildTransform.
	 */
	private int maxAngle = 30;
	private int maxZoom = 0;
	/**
	 * Horizontal center of the padded content area; stays 0 until onSizeChanged runs.
	 */
	private int centerX = 0;
	/**
	 * Counts ACTION_MOVE events since the last down or up, so a drag can be told apart from a tap.
	 */
	public long touchCount=1;
	public GalleryFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Static transformations make the framework call getChildStaticTransformation for each
		// child, and the custom drawing order makes it call getChildDrawingOrder.
		this.setStaticTransformationsEnabled(true);
		this.setChildrenDrawingOrderEnabled(true);
	}

	/**
	 * Runs once per child on every draw pass, so the lock and frame updates below repeat for each
	 * visible card.
	 */
	private void applyChildTransform(View child,
            Transformation t,int rotationAngle) {
        final Matrix imageMatrix = t.getMatrix();
        final int imageHeight = child.getHeight();
        final int imageWidth = child.getWidth();
        final int rotation = Math.abs(rotationAngle);
        camera.save();
        camera.translate(0.0f, 0.0f, 0f + maxZoom);
        if (rotation < maxAngle) {
                // Pushes tilted cards further away: an angle of 20 gives 0 + 20 * 1.5 = 30 units
                // of depth, 29 gives 43.5, and 30 (the clamp) adds nothing.
                float zoomAmount = (float) (maxZoom + (rotation * 1.5));
                camera.translate(0.0f, 0.0f, zoomAmount);
        }
               
        camera.rotateY(rotationAngle);
        // Writes the camera's rotation and translation straight into t's own matrix, so t needs no
        // separate update.
        camera.getMatrix(imageMatrix);
        // rotate around the child's center
        imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);
        imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
      	//1是选中的
		int challenge_now=GalleryFlow.this.getSelectedItemPosition() + 1;
		// The lock overlays are only touched once the host has loaded prefs.
		if (TNTnew.prefs!=null){
			if (tntHost.lockDrawable==null){
				tntHost.lockDrawable=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu_lock));
				tntHost.lockDrawable.setAntiAlias(true);
				tntHost.lockDrawable.setTargetDensity((int) GameConfig.scaleX);
			}
			// The key is "maplock" for stage 0 and "maplock" plus the stage number otherwise, e.g.
			// "maplock2".
			String state = "maplock";
			if(TNTnew.stage!=0){
				state+=TNTnew.stage;
			}
			if (TNTnew.stage==0){
				// With stage 0 this equals challenge_now; selecting the third card gives
				// levelIndex 3.
				int levelIndex=challenge_now+TNTnew.stage*6;
				
				// lock1 is hidden by the stage flag, by the first card, or by the previous level's
				// difficulty-3 score reaching 5. For levelIndex 3 the key read is
				// "winstar2difficulty3".
				if (TNTnew.prefs.getBoolean(state, false) || (challenge_now==1&&TNTnew.stage==0&&(TNTnew.stage==0||TNTnew.stage==4)) || TNTnew.prefs.getInt("winstar"+(levelIndex-1)+"difficulty3",0)>=5 && TNTnew.stage==0){
					tntHost.lock1.setBackgroundDrawable(null);
					tntHost.lock1.setVisibility(View.INVISIBLE);
				}
				else{
					tntHost.lock1.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock1.setVisibility(View.VISIBLE);
				}
				// lock2 opens once this level's difficulty-1 score reaches 5, e.g.
				// "winstar3difficulty1".
				if((TNTnew.prefs.getBoolean(state, false) || TNTnew.prefs.getInt("winstar"+levelIndex+"difficulty1",0)>=5) && TNTnew.stage==0){
					tntHost.lock2.setBackgroundDrawable(null);
					tntHost.lock2.setVisibility(View.INVISIBLE);
				}
				else{
					
					tntHost.lock2.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock2.setVisibility(View.VISIBLE);
				}
				// lock3 opens in the same way from this level's difficulty-2 score.
				if ((TNTnew.prefs.getBoolean(state, false) || TNTnew.prefs.getInt("winstar"+levelIndex+"difficulty2",0)>=5) && TNTnew.stage==0){
					tntHost.lock3.setBackgroundDrawable(null);
					tntHost.lock3.setVisibility(View.INVISIBLE);
				}
				else{
					
					tntHost.lock3.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock3.setVisibility(View.VISIBLE);
				}
			}else{
				// For stages other than 0, the first-card clause needs stage 0, so all three locks
				// follow only the maplock flag.
				if ((TNTnew.prefs.getBoolean(state, false)) || (challenge_now==1&&TNTnew.stage==0&&(TNTnew.stage==0||TNTnew.stage==4))){
					tntHost.lock1.setBackgroundDrawable(null);
					tntHost.lock1.setVisibility(View.INVISIBLE);
				}else{
					tntHost.lock1.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock1.setVisibility(View.VISIBLE);
				}
				if (TNTnew.prefs.getBoolean(state, false)){
					tntHost.lock2.setBackgroundDrawable(null);
					tntHost.lock2.setVisibility(View.INVISIBLE);
				}else{
					tntHost.lock2.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock2.setVisibility(View.VISIBLE);
				}
				if (TNTnew.prefs.getBoolean(state, false)){
					tntHost.lock3.setBackgroundDrawable(null);
					tntHost.lock3.setVisibility(View.INVISIBLE);
				}else{
					tntHost.lock3.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock3.setVisibility(View.VISIBLE);
				}
			}
		}
		
		
		// Since this runs for every child, updating lastPosition below keeps the frame rebuild to
		// one pass per selection change.
		if (lastPosition!=GalleryFlow.this.getSelectedItemPosition() + 1){
			// levelStatus picks the highlighted frame. 3 gives frame3 its second image and 2 gives
			// frame2 its second image. Any other value, including 0, highlights frame1 with
			// difficulty 1.
			if (tntHost.levelStatus[TNTnew.stage][GalleryFlow.this.getSelectedItemPosition()]==3){
				// Each drawable is decoded once and cached on the host, then reused on later
				// selections.
				if (tntHost.img1a==null){
					tntHost.img1a=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu1_image1));
					tntHost.img1a.setAntiAlias(true);
					tntHost.img1a.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame1.setBackgroundDrawable(tntHost.img1a);
				if (tntHost.img2a==null){
					tntHost.img2a=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu2_image1));
					tntHost.img2a.setAntiAlias(true);
					tntHost.img2a.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame2.setBackgroundDrawable(tntHost.img2a);
				if (tntHost.img3b==null){
					tntHost.img3b=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu3_image2));
					tntHost.img3b.setAntiAlias(true);
					tntHost.img3b.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame3.setBackgroundDrawable(tntHost.img3b);
				tntHost.difficulty=3;
			}
			else if (tntHost.levelStatus[TNTnew.stage][GalleryFlow.this.getSelectedItemPosition()]==2){
				if (tntHost.img1a==null){
					tntHost.img1a=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu1_image1));
					tntHost.img1a.setAntiAlias(true);
					tntHost.img1a.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame1.setBackgroundDrawable(tntHost.img1a);
				if (tntHost.img2b==null){
					tntHost.img2b=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu2_image2));
					tntHost.img2b.setAntiAlias(true);
					tntHost.img2b.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame2.setBackgroundDrawable(tntHost.img2b);
				if (tntHost.img3a==null){
					tntHost.img3a=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu3_image1));
					tntHost.img3a.setAntiAlias(true);
					tntHost.img3a.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame3.setBackgroundDrawable(tntHost.img3a);
				tntHost.difficulty=2;
			}
			else{
				if (tntHost.img1b==null){
					tntHost.img1b=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu1_image2));
					tntHost.img1b.setAntiAlias(true);
					tntHost.img1b.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame1.setBackgroundDrawable(tntHost.img1b);
				if (tntHost.img2a==null){
					tntHost.img2a=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu2_image1));
					tntHost.img2a.setAntiAlias(true);
					tntHost.img2a.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame2.setBackgroundDrawable(tntHost.img2a);
				if (tntHost.img3a==null){
					tntHost.img3a=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu3_image1));
					tntHost.img3a.setAntiAlias(true);
					tntHost.img3a.setTargetDensity((int) GameConfig.scaleX);
				}
				tntHost.frame3.setBackgroundDrawable(tntHost.img3a);
				tntHost.difficulty=1;
			}
			// The choice is stored per stage before refresh so the host reads the new selection.
			tntHost.selectedPositions[TNTnew.stage]=GalleryFlow.this.getSelectedItemPosition();
			tntHost.refresh();
        }
		lastPosition=GalleryFlow.this.getSelectedItemPosition() + 1;
		
		
		
        // Pairs with save above; the camera is shared by all children, so without the restore each
        // card's translation and rotation would pile onto the next.
        camera.restore();
}
	public final void setHost(TNTnew tnt){
		tntHost = tnt;
    }
    @Override
    protected  int  getChildDrawingOrder(int childCount, int i){
    	final int center = this.getSelectedItemPosition() - this.getFirstVisiblePosition();
    	if (center >= 0){
    		if (i>=center && i >= center){
    			return childCount - 1- i + center;
    		}
    	}
    	return i;
    }
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
    	 		super.getChildStaticTransformation(child, t);
            final int childCenter = child.getLeft() + child.getWidth() / 2;
            final int childWidth = child.getWidth();
            // Clears whatever super set and uses only the matrix, so alpha stays unchanged.
            t.clear();
            t.setTransformationType(Transformation.TYPE_MATRIX);
            if (childCenter == centerX) {
                applyChildTransform(child, t, 0);     
            } else {
                // Float division before the int cast: with centerX 400, a card centered at 450 and
                // 100 wide gives -15 degrees, and one at 250 gives 45, clamped to 30. Cards left
                // of center get positive angles.
                int rotationAngle = (int) ((float) (centerX - childCenter)
                	/ childWidth*maxAngle);
                if (Math.abs(rotationAngle) > maxAngle) {
                	if (rotationAngle < 0){
                		rotationAngle = -maxAngle;
                	}
                    else{
                    	rotationAngle = maxAngle;
                    }
                }
                applyChildTransform(child, t, rotationAngle);
            }
            // Returning true makes the framework apply t to this child.
            return true;
    }
    @Override
    public boolean onDown(MotionEvent e) {
            return super.onDown(e);
    }
    @Override
    protected void onDraw(Canvas canvas) {
            // Turns on antialiasing and bitmap filtering so the rotated card edges and scaled
            // bitmaps are drawn smoothly.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            super.onDraw(canvas);
            
            
    }

    @Override
    
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    	float velocityY) {
    	// Horizontal velocity is passed as 0, so a fling carries no sideways momentum.
    	return super.onFling(e1, e2, 0, velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Every touch comes here first; onTouchEvent then passes it on to the children.
            return true;
    }
    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh) {
        // With width 800 and padding 20 left and 40 right: (800 - 60) / 2 + 20 = 390.
        centerX = ((getWidth() - this.getPaddingLeft() - this.getPaddingRight() )/ 2 + this.getPaddingLeft());
        // Sets the same lock state as applyChildTransform, so the overlays are right before the
        // first card is drawn.
        if (TNTnew.prefs!=null){
			if (tntHost.lockDrawable==null){
				tntHost.lockDrawable=new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.nandu_lock));
				tntHost.lockDrawable.setAntiAlias(true);
				tntHost.lockDrawable.setTargetDensity((int) GameConfig.scaleX);
			}
			String state = "maplock";
			if(TNTnew.stage!=0){
				state+=TNTnew.stage;
			}
			if (TNTnew.stage==0){
				int levelIndex=GalleryFlow.this.getSelectedItemPosition()+1+TNTnew.stage*6;
				
				if (TNTnew.prefs.getBoolean(state, false) || (GalleryFlow.this.getSelectedItemPosition()+1==1&&TNTnew.stage==0&&(TNTnew.stage==0||TNTnew.stage==4)) || TNTnew.prefs.getInt("winstar"+(levelIndex-1)+"difficulty3",0)>=5 && TNTnew.stage==0){
					tntHost.lock1.setBackgroundDrawable(null);
					tntHost.lock1.setVisibility(View.INVISIBLE);
				}
				else{
					tntHost.lock1.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock1.setVisibility(View.VISIBLE);
				}
				if(TNTnew.prefs.getBoolean(state, false) || TNTnew.prefs.getInt("winstar"+levelIndex+"difficulty1",0)>=5 && TNTnew.stage==0){
					tntHost.lock2.setBackgroundDrawable(null);
					tntHost.lock2.setVisibility(View.INVISIBLE);
				}
				else{
					
					tntHost.lock2.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock2.setVisibility(View.VISIBLE);
				}
				if (TNTnew.prefs.getBoolean(state, false) || TNTnew.prefs.getInt("winstar"+levelIndex+"difficulty2",0)>=5 && TNTnew.stage==0){
					tntHost.lock3.setBackgroundDrawable(null);
					tntHost.lock3.setVisibility(View.INVISIBLE);
				}
				else{
					
					tntHost.lock3.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock3.setVisibility(View.VISIBLE);
				}
			}else{
				if ((TNTnew.prefs.getBoolean(state, false)) || (centerX+1==1&&TNTnew.stage==0&&(TNTnew.stage==0||TNTnew.stage==4))){
					tntHost.lock1.setBackgroundDrawable(null);
					tntHost.lock1.setVisibility(View.INVISIBLE);
				}else{
					tntHost.lock1.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock1.setVisibility(View.VISIBLE);
				}
				if (TNTnew.prefs.getBoolean(state, false)){
					tntHost.lock2.setBackgroundDrawable(null);
					tntHost.lock2.setVisibility(View.INVISIBLE);
				}else{
					tntHost.lock2.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock2.setVisibility(View.VISIBLE);
				}
				if (TNTnew.prefs.getBoolean(state, false)){
					tntHost.lock3.setBackgroundDrawable(null);
					tntHost.lock3.setVisibility(View.INVISIBLE);
				}else{
					tntHost.lock3.setBackgroundDrawable(tntHost.lockDrawable);
					tntHost.lock3.setVisibility(View.VISIBLE);
				}
			}
		}
    	   // super runs after centerX and the locks are set.
    	   super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Down and up reset the counter, and each move adds one. After more than 10 moves in one
    	// gesture, the host's hint view is hidden.
    	if(event.getAction()==MotionEvent.ACTION_DOWN){
    		touchCount=0;
    	}
    	if (event.getAction()==MotionEvent.ACTION_MOVE){
    		touchCount++;
    	}
    	if (event.getAction()==MotionEvent.ACTION_UP){
    		touchCount=0;
    	}
    	if (tntHost.hintView!=null&&event.getAction()==MotionEvent.ACTION_MOVE&&touchCount>10){
    		tntHost.hintView.setVisibility(View.INVISIBLE);
    	}
            // super handles scrolling first, then each child receives the same event so its own
            // handlers still run.
            final boolean ret = super.onTouchEvent(event);
            for (int i = 0; i < this.getChildCount(); i++) {
                final View child = this.getChildAt(i);
                child.dispatchTouchEvent(event);
        }
        return ret;

    }
}
