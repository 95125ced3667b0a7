/*
 * Moves a picture of a View, or a copy of a Bitmap, along a curved path in a new overlay View
 * placed on the Activity's decor view. The constructor captures the image, builds the overlay and
 * prepares a ValueAnimator; on every frame the update listener moves the overlay to the point the
 * evaluator computes. When the evaluator is asked for the final fraction, it notifies the end
 * listener and releases the bitmap. Callers then call start(), and call clearView() to take the
 * overlay off the decor view.
 */
package com.tortavex.xue.view.custom;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class CCircle {
    private int width;
    private int height;
    private View mView ;
    private  ValueAnimator valueAnimator; //动画
    private Bitmap bitmap;
    private Context mContext;
    private PointF mStart;
    private PointF mEnd;
    private PointF mMid;
    private onEndAnimationListener mEndAnimationListener;
    private int mDefaultDuration = 1000;
    private int mRepeatCount = 0;

    public CCircle( Context context , Bitmap bitmap, PointF start, PointF end ) {
        // The default middle point sits a third of the way to the end horizontally and 50 pixels
        // above the top; for an end of (300, 900) it is (100, -50).
        this(context ,bitmap ,start ,new PointF(end.x/3,-50), end ,1000 ,null);
    }

    public CCircle( Context mContext, View view, PointF start, PointF end) {
        this(mContext, view, start, new PointF(end.x/3,-50), end ,1000 ,null);
    }

    /**
     * Only a View or a Bitmap produces the overlay, and the context must be an Activity or
     * initView throws. The animator is built last because it reads the points and duration stored
     * above.
     */
    public CCircle( Context context, Object object, PointF start,  PointF mid , PointF end,int duration , onEndAnimationListener listenr) {
        mContext = context;
        mStart = start;
        mEnd = end;
        mMid = mid ;
        mDefaultDuration = duration;
        mEndAnimationListener = listenr ;

        if( object instanceof View ){
            initView((View)object);
        }
        if( object instanceof Bitmap ){
            // The overlay uses a new non-mutable RGB_565 copy, so recycling it at the end leaves
            // the caller's bitmap untouched.
            bitmap = ((Bitmap)object).copy(Bitmap.Config.RGB_565 , false) ;
            initView(null);
        }

        initValueAnimator();

    }
    
    public  CCircle setOnEndAnimationListener( onEndAnimationListener listenr ){
        mEndAnimationListener = listenr;
        return this ;
    }
    private void initView(View view){
        if( !(mContext instanceof Activity))
            throw new NullPointerException("context must be activity");
        ViewGroup rootview = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();


        if(bitmap == null && view != null ){ //如果有显示View这个优先
            // The view must already be laid out, because createBitmap rejects a zero width or
            // height; drawing into this canvas renders the view's current look into the bitmap.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            width = view.getWidth();
            height = view.getHeight();
            Log.d("BesselCircle" , view.getWidth()+" , "+view.getHeight() );
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }

        if( bitmap != null ){
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        mView  = new View(mContext );
        mView.setLayoutParams(new ViewGroup.LayoutParams(width  , height));
        mView.setBackgroundDrawable(new BitmapDrawable(null, bitmap));
        rootview.addView(mView);
    }


    /**
     * 重复的次数
     */
    public CCircle setRepeatCount( int count ){
        // Updates the animator built in the constructor as well as the field, since the field
        // alone is read only when that animator is created.
        mRepeatCount = count;
        valueAnimator.setRepeatCount( mRepeatCount );
        return  this;
    }
    //清除动画掉落的View
    public void clearView(){
        if( !(mContext instanceof Activity))
            throw new NullPointerException("context must be activity");
        ViewGroup rootview = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
        rootview.removeView( mView );
    }

    /**
     * 初始化动画
     */
    public void initValueAnimator() {

        // 绘制动画
        valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(new PointF(mStart.x,mStart.y), new PointF(mEnd.x,
                mEnd.y));
        valueAnimator.setEvaluator(new BezierEvaluator(mStart, mEnd));
        valueAnimator.setDuration(mDefaultDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF point = (PointF) valueAnimator.getAnimatedValue();
                // Positions are relative to the decor view, so start and end are given in the
                // window's coordinates.
                mView.setX(point.x);
                mView.setY(point.y);
            }
        });
        valueAnimator.setRepeatCount( mRepeatCount );
    }

    public void start(){
        valueAnimator.start();
    }

    public void show( ){
    }


    class BezierEvaluator implements TypeEvaluator<PointF> {
        PointF control1;
        PointF control2;

        public BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public PointF evaluate(float time, PointF start, PointF end) {
            PointF point = new PointF();

            float timeLeft = 1.0f - time;
            point.x = timeLeft * timeLeft * timeLeft * start.x +
                    3 * timeLeft * timeLeft * time * control1.x +
                    3 * timeLeft * time * time * control2.x +
                    time * time * time * end.x;

            point.y = timeLeft * timeLeft *  start.y + 2*time * timeLeft * mMid.y +  time * time * end.y;

            // This runs only when the fraction is exactly 1. The background is cleared before
            // recycle so that the overlay no longer draws the recycled bitmap.
            if( time == 1f ){ //动画结束
                if( mEndAnimationListener != null ){
                    mEndAnimationListener.onEndAnimationListener();
                }
                /**释放资源*/
                if( bitmap != null && !bitmap.isRecycled() ){
                    mView.setBackgroundDrawable(null);
                    bitmap.recycle();
                    bitmap = null ;
                }
            }

            return point;
        }
    }

    public  interface  onEndAnimationListener{
        void  onEndAnimationListener();
    }

}
