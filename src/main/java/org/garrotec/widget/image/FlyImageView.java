/*
 * Animates the view's position and size inside a RelativeLayout by moving its layout margins and
 * size a step towards a target on each draw. flyTo stores the target and calls invalidate. On each
 * draw, onDraw moves the left margin, top margin, width and height one step each, then applies
 * them with setLayoutParams, which requests a new layout and so the next draw. When all four match
 * the target, needFly clears and the animation stops.
 */
package org.garrotec.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class FlyImageView extends AppCompatImageView {
	int fx,fy,fw=100,fh=40; boolean needFly=false;
	public FlyImageView(Context context){super(context);}
	public FlyImageView(Context con, AttributeSet att){super(con,att);}
	public void flyTo(int x,int y,int w,int h){
		needFly=true;fx=x;fw=w;fy=y;fh=h; invalidate();}
	// moves cur 70% of the way towards dest (plus one pixel), never past dest
	private int compute(float dest,float cur){
		float next;
		// For example, cur 0 and dest 100 give 71, then 92 (92.3 truncated), then 98, then 100.4,
		// which is past dest, so 100 is returned.
		if(dest>cur){next=cur+((dest-cur)*0.7f)+1;
			if(!(next>dest)) dest=next;}
		else{ next=cur-((cur-dest)*0.7f)-1;
			if(!(next<dest)) dest=next; }
		return (int)dest;}
	@Override protected void onDraw(Canvas canvas){
		// Under any other kind of parent layout params, the target is kept but nothing moves.
		if(needFly && getLayoutParams() instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)getLayoutParams();
			if(lp.leftMargin==fx && lp.width==fw && lp.topMargin==fy && lp.height==fh)
				needFly=false;
			else{ lp.leftMargin=compute(fx,lp.leftMargin); lp.width=compute(fw,lp.width);
				lp.topMargin=compute(fy,lp.topMargin); lp.height=compute(fh,lp.height);
				setLayoutParams(lp); }
		}
		super.onDraw(canvas);
	}
}
