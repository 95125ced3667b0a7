/*
 * Plays a short "like" burst at the bottom centre of a view: each startAnim call picks one of
 * seven picture/caption bitmap pairs at random and queues two animation records, one for each
 * bitmap. Each record owns its own Paint, Matrix and AnimatorSet, and its value listeners write
 * alpha and translation into them and request a redraw. onDraw walks the shared list, draws
 * records whose set is running, and removes and releases records whose set has ended. The
 * picture's diagonal direction rotates through three angles using a counter shared across every
 * instance.
 */
package com.melrinia.kynews.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.melrinia.kynews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * A record must be started with startPlay before it is drawn, because isPlaying stays false until
 * its AnimatorSet exists and runs.
 */
public class TopView extends View {

    // 图片集合
    private HashMap<Integer, Bitmap> mImgBitmap;
    // 文字集合
    private HashMap<Integer, Bitmap> mTextBitmap;

    // 执行中的动画
    private ArrayList<AnimData> mAnimList;
    // 绘制时临时对象
    private AnimData mDrawTemp;
    // 绘制迭代器
    private Iterator<AnimData> mDrawTempIterator;
    // 做绘制时的总宽度和总高度
    private int mWidth;
    /**
     * Copied from onSizeChanged and passed into each new record, so a record keeps the size the
     * view had when it was created.
     */
    private int mHeight;
    // 保存当前倾斜方向的
    private static int mNowSkewDirection;
    // 随机数
    private Random mRandom;

    public TopView(Context context) {
        super(context);
        init();
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors so every field is ready before the first startAnim or
     * onDraw.
     */
    private void init (){
        mAnimList = new ArrayList<>();
        mNowSkewDirection = 0;
        mImgBitmap = new HashMap<>();
        mTextBitmap = new HashMap<>();
        mRandom = new Random();
    }

    /**
     * Empties both caches and drops all queued records; a later startAnim decodes again.
     */
    public void destoryView (){
        mImgBitmap.clear ();
        mTextBitmap.clear ();
        mAnimList.clear ();
    }

    /**
     * Draws a key from 0 to 6 inclusive, so every switch case can be chosen.
     */
    public void startAnim (){
        // 生成随机数
        int key = mRandom.nextInt(7);
        // A miss on the picture map decodes both bitmaps for the key, since the two maps are
        // always filled together.
        if (mImgBitmap.get(key) == null){
            switch (key){
                case 0:
                    mImgBitmap.put(key, BitmapFactory.decodeResource (getResources(), R.drawable.melrinia_zan_beibingyang));
                    mTextBitmap.put (key, BitmapFactory.decodeResource (getResources (), R.drawable.melrinia_zi_beibingyang));
                    break;
                case 1:
                    mImgBitmap.put(key, BitmapFactory.decodeResource (getResources(), R.drawable.melrinia_zan_chiji));
                    mTextBitmap.put (key, BitmapFactory.decodeResource (getResources (), R.drawable.melrinia_zi_chiji));
                    break;
                case 2:
                    mImgBitmap.put(key, BitmapFactory.decodeResource (getResources(), R.drawable.melrinia_zan_yinliao));
                    mTextBitmap.put (key, BitmapFactory.decodeResource (getResources (), R.drawable.melrinia_zi_yinliao));
                    break;
                case 3:
                    mImgBitmap.put(key, BitmapFactory.decodeResource (getResources(), R.drawable.melrinia_zan_jitui));
                    mTextBitmap.put (key, BitmapFactory.decodeResource (getResources (), R.drawable.melrinia_zi_jitui));
                    break;
                case 4:
                    mImgBitmap.put(key, BitmapFactory.decodeResource (getResources(), R.drawable.melrinia_zan_xinxin));
                    mTextBitmap.put (key, BitmapFactory.decodeResource (getResources (), R.drawable.melrinia_zi_xinxin));
                    break;
                case 5:
                    mImgBitmap.put(key, BitmapFactory.decodeResource (getResources(), R.drawable.melrinia_zan_luchuan));
                    mTextBitmap.put (key, BitmapFactory.decodeResource (getResources (), R.drawable.melrinia_zi_luchuan));
                    break;
                case 6:
                    mImgBitmap.put(key, BitmapFactory.decodeResource (getResources(), R.drawable.melrinia_zan_kele));
                    mTextBitmap.put (key, BitmapFactory.decodeResource (getResources (), R.drawable.melrinia_zi_kele));
                    break;
            }
        }

        // The current mWidth and mHeight go in here; before the first size change they are 0,
        // which makes the picture's vertical target 0.
        AnimData imgParent = new ImgAnimData(mImgBitmap.get(key), mWidth, mHeight);
        mAnimList.add(imgParent);
        AnimData textParent = new TextAnimData(mTextBitmap.get(key), mWidth, mHeight);
        mAnimList.add(textParent);

        // Both sets start in the same call, so the picture and caption begin on the same frame.
        imgParent.startPlay();
        textParent.startPlay();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drawing uses these to place the origin, and records created later read them through
        // startAnim.
        this.mWidth = w;
        this.mHeight = h;
    }

    /**
     * Entries are drawn in list order, so a newer pair paints over older ones that are still
     * running.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 以底部中点为原点绘制
        canvas.translate (mWidth / 2, mHeight);

        // The iterator is needed so finished entries can be removed while the list is being
        // walked.
        mDrawTempIterator = mAnimList.iterator();
        while (mDrawTempIterator.hasNext()){
            mDrawTemp = mDrawTempIterator.next();
            // The end listener sets the finished flag and posts a redraw, so the entry is removed
            // and released on the next pass.
            if (mDrawTemp.isFinish()){
                mDrawTempIterator.remove();
                mDrawTemp.release();
                mDrawTemp = null;
                continue;
            }

            // A record that has not started, or whose set is not running, is skipped without being
            // removed.
            if (mDrawTemp.isPlaying()){
                mDrawTemp.drawImage(canvas);
            }
        }
    }

    /**
     * Abstracts what onDraw needs from a record: start, running and finished checks, drawing, and
     * releasing its drawing objects.
     */
    private abstract class AnimData {
        protected Bitmap mBitmap;
        protected int mTotalWidth;
        protected int mTotalHeight;

        public AnimData (Bitmap bitmap, int totalW, int totalH){
            this.mBitmap = bitmap;
            this.mTotalHeight = totalH;
            this.mTotalWidth = totalW;
        }

        public abstract void startPlay ();

        public abstract boolean isPlaying();

        public abstract boolean isFinish ();

        public abstract void drawImage (Canvas canvas);

        public abstract void release ();
    }
    /**
     * 代表图像样式的动画集合类
     */
    private class ImgAnimData extends AnimData{

        // 最终图片显示位置的top值
        private int mTopLimit;
        // 倾斜角（弧度）
        private double mSkewRake;
        // 倾斜x距离
        private int mXtemp;

        /**
         * Each record animates its own Paint and Matrix, so concurrent bursts do not share alpha
         * or position.
         */
        private Paint mPaint;
        private Matrix mMatrix;
        private boolean mIsFinish;

        // 透明度动画
        private ValueAnimator mStartAlphaAnima;
        private ValueAnimator mStopAlphaAnima;
        /**
         * Fade-in length in milliseconds, matched to the first phase; the fade-out length below is
         * used by the delay calculation in initAnims.
         */
        private int mStartAlpaDuration = 200;
        private int mStopDuration = 300;
        // 倾斜运动动画
        private ValueAnimator mSkewAnim;
        private int mSkewDuration = 400;
        /**
         * Length in pixels of the diagonal path, where sin gives its vertical part and tan
         * converts that to horizontal.
         */
        private int mSkewLength = 300;
        // 垂直移动动画
        private ValueAnimator mVerticalAnima;
        private int mVerticalDuration = 1000;

        private AnimatorSet mAnimatorSet;

        public ImgAnimData(Bitmap bitmap, int totalW, int totalH) {
            super(bitmap, totalW, totalH);

            // The vertical phase ends 80% of the view height above the bottom; a 1000px view gives
            // a target of -800.
            mTopLimit = (int) (totalH * 0.8);
            mPaint = new Paint();
            mMatrix = new Matrix();

            // The angle must be set before initAnims, because the diagonal animation's end value
            // is computed from it.
            countSkewRake();
            initAnims ();
        }
        // 计算图像倾斜的角度mSkewRake
        private void countSkewRake(){
            // 0~2周期循环
            int action = mNowSkewDirection % 3;
            // Cycles through 160°, 115° and 75°. At 160° the end is (int)(-sin·300) = -102 and x =
            // -(int)(-102/tan160°) = -280, so the picture goes left; at 115°, y = -271 and x =
            // -126; at 75°, y = -289 and x = 77, so it goes right.
            switch (action){
                case 0:
                    // 倾斜角是160度 然后弧度是160*单位弧度，单位弧度 = Math.PI / 180;
                    this.mSkewRake = Math.PI * 160 / 180;
                    break;
                case 1:
                    this.mSkewRake = Math.PI * 115 / 180;
                    break;
                case 2:
                    this.mSkewRake = Math.PI * 75 / 180;
                    break;
                default:
                    this.mSkewRake = Math.PI * 135 / 180;
            }
            // Advancing after reading makes the next picture, in this view or another, take the
            // next direction.
            mNowSkewDirection += 1;
        }

        @Override
        public void startPlay() {
            mAnimatorSet = new AnimatorSet();
            // Phase one runs the diagonal move and the fade-in together for 400ms, and the
            // vertical rise follows it.
            mAnimatorSet.play(mSkewAnim).with(mStartAlphaAnima).before(mVerticalAnima);
            // The fade-out joins the rise, but its 700ms start delay makes it cover only the last
            // 300ms, so the total is 1400ms.
            mAnimatorSet.play(mVerticalAnima).with(mStopAlphaAnima);
            // On end, the finished flag is set and a redraw is posted so onDraw drops this record.
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mIsFinish = true;
                    postInvalidate();
                }
            });
            mAnimatorSet.start();
        }

        @Override
        public boolean isPlaying() {
            return mAnimatorSet != null && mAnimatorSet.isRunning();
        }

        @Override
        public boolean isFinish() {
            return mIsFinish;
        }

        @Override
        public void drawImage(Canvas canvas) {
            // 使相对的移动坐标变为相对的原点
            // 矩阵操作作用目标是matrix， 坐标对齐的操作目标是bitmap的， 不要记反了
            this.mMatrix.preTranslate(-mBitmap.getWidth() / 2, -mBitmap.getHeight());
            // The first pre-translate moves the bitmap so its bottom centre, not its top-left
            // corner, lands on the animated point.
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            // Undoing the pre-translate matters because onDraw can run several times between
            // listener updates, and the offsets would otherwise add up.
            this.mMatrix.preTranslate(mBitmap.getWidth() / 2, mBitmap.getHeight());
        }

        @Override
        public void release() {
            // Null checks make a second release call do nothing; drawImage must not run after
            // this.
            if (null != mPaint){
                mPaint.reset();
                mPaint = null;
            }
            if (null != mMatrix){
                mMatrix.reset();
                mMatrix = null;
            }
        }

        // 初始化动画
        private void initAnims (){
            // 动画一： 透明度0-1
            this.mStartAlphaAnima = ValueAnimator.ofInt (0, 255);
            this.mStartAlphaAnima.setInterpolator(new LinearInterpolator());
            this.mStartAlphaAnima.setDuration(mStartAlpaDuration);
            this.mStartAlphaAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Alpha runs 0 to 255 over 200ms, linearly.
                    int alpha = (int) valueAnimator.getAnimatedValue();
                    mPaint.setAlpha(alpha);
                    postInvalidate();
                }
            });

            // 动画二： 上移动并且同时倾斜
            int translate = (int) (- (Math.sin(mSkewRake) * mSkewLength));
            // The end value is the vertical rise of the diagonal; negative means up from the
            // bottom origin.
            this.mSkewAnim = ValueAnimator.ofInt (0, translate);
            this.mSkewAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            this.mSkewAnim.setDuration(mSkewDuration);
            this.mSkewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int trans2 = (int) valueAnimator.getAnimatedValue();
                    // 过程量的转换
                    mXtemp = -(int) (trans2 / Math.tan(mSkewRake));
                    // setTranslate replaces the whole matrix, so the draw offsets from drawImage
                    // never build up here.
                    mMatrix.setTranslate(mXtemp, trans2);
                    postInvalidate();
                }
            });

            // Starts where the diagonal stopped and rises to -mTopLimit, keeping the last x from
            // the diagonal phase so the motion turns straight up.
            this.mVerticalAnima = ValueAnimator.ofInt(translate, -mTopLimit);
            this.mVerticalAnima.setInterpolator(new AccelerateDecelerateInterpolator());
            this.mVerticalAnima.setDuration(mVerticalDuration);
            this.mVerticalAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int trans3 = (int) valueAnimator.getAnimatedValue();
                    mMatrix.setTranslate(mXtemp, trans3);
                    postInvalidate();
                }
            });

            this.mStopAlphaAnima = ValueAnimator.ofInt (255, 0);
            this.mStopAlphaAnima.setInterpolator(new LinearInterpolator());
            this.mStopAlphaAnima.setDuration(mStopDuration);
            this.mStopAlphaAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int alpha = (int) valueAnimator.getAnimatedValue();
                    mPaint.setAlpha(alpha);
                    postInvalidate();
                }
            });
            // The delay of 1000 - 300 = 700ms lines the end of the fade-out up with the end of the
            // rise.
            this.mStopAlphaAnima.setStartDelay(mVerticalDuration - mStopDuration);
        }
    }

    /**
     * 代表文字动画的数据集合类
     */
    private class TextAnimData extends AnimData{
        /**
         * Fixed at 25°. With length 240, the end y is -(int)(sin25°·240) = -101 and x =
         * -(int)(-101/tan25°) = 216, so the caption slides right and up.
         */
        private double mSkewRake;
        // 倾斜长度
        private int mSkewLength = 240;
        // 倾斜x距离
        private int mXtemp;

        private Paint mPaint;
        private Matrix mMatrix;
        private boolean mIsFinish;

        // 透明动画
        private ValueAnimator mStartAlphaAnima;
        private ValueAnimator mStopAlphaAnima;
        // 倾斜动画
        private ValueAnimator mSkewAnim;
        /**
         * Used for both the fade-in and the diagonal move, so the caption is fully opaque when it
         * reaches its resting point.
         */
        private int mSkewDuration = 200;
        // 静止动画
        private ValueAnimator mStaticAnima;
        // 垂直上移动画
        private ValueAnimator mVerticalAnima;
        private int mVerticalDuration = 300;
        /**
         * Length of the hold phase between the slide and the final rise.
         */
        private int mVerticalDelay = 400;

        private AnimatorSet mAnimatorSet;

        /**
         * Angle before animators, as in ImgAnimData, since initAinms reads mSkewRake.
         */
        public TextAnimData (Bitmap bitmap, int totalW, int totalH){
            super(bitmap, totalW, totalH);

            mBitmap = bitmap;
            mPaint = new Paint();
            mMatrix = new Matrix();
            countSkewRake ();
            initAinms ();
        }
        @Override
        public void startPlay() {
            mAnimatorSet = new AnimatorSet();
            // Order: fade-in and slide together (200ms), hold (400ms), then rise with fade-out
            // (300ms), 900ms in all.
            mAnimatorSet.play(mStartAlphaAnima).with(mSkewAnim).before(mStaticAnima);
            mAnimatorSet.play(mStaticAnima).before(mVerticalAnima);
            mAnimatorSet.play(mVerticalAnima).with(mStopAlphaAnima);
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mIsFinish = true;
                    postInvalidate();
                }
            });
            mAnimatorSet.start();
        }

        @Override
        public boolean isPlaying() {
            return mAnimatorSet != null && mAnimatorSet.isRunning();
        }

        @Override
        public boolean isFinish() {
            return mIsFinish;
        }

        @Override
        public void drawImage(Canvas canvas) {
            // Same bottom-centre alignment and restore step as the picture record.
            mMatrix.preTranslate(-mBitmap.getWidth() / 2, -mBitmap.getHeight());
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            mMatrix.preTranslate(mBitmap.getWidth() / 2, mBitmap.getHeight());
        }

        @Override
        public void release() {
            if (null != mPaint){
                mPaint.reset();
                mPaint = null;
            }
            if (null != mMatrix){
                mMatrix.reset();
                mMatrix = null;
            }
        }

        private void countSkewRake (){
            this.mSkewRake = Math.PI * 25 / 180;
        }

        private void initAinms (){
            // 动画一 出现
            this.mStartAlphaAnima = ValueAnimator.ofInt(0, 255);
            this.mStartAlphaAnima.setInterpolator(new LinearInterpolator());
            this.mStartAlphaAnima.setDuration(mSkewDuration);
            this.mStartAlphaAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int alpha = (int) valueAnimator.getAnimatedValue();
                    mPaint.setAlpha (alpha);
                    postInvalidate();
                }
            });

            // 动画二 倾斜移动的部分
            int translate = - (int) (Math.sin(mSkewRake) * mSkewLength);
            // Uses an accelerating curve, unlike the picture's ease-in-out, so the caption speeds
            // up until it stops.
            this.mSkewAnim = ValueAnimator.ofInt(0, translate);
            this.mSkewAnim.setInterpolator(new AccelerateInterpolator());
            this.mSkewAnim.setDuration(mSkewDuration);
            this.mSkewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    int trans = (int) valueAnimator.getAnimatedValue();
                    mXtemp = -(int) (trans / Math.tan(mSkewRake));
                    mMatrix.setTranslate(mXtemp, trans);
                    postInvalidate();
                }
            });

            // 静止态
            this.mStaticAnima = ValueAnimator.ofInt (translate, translate);
            // A constant animator keeps the set running and the caption drawn during the pause;
            // otherwise the rise would start right after the slide.
            this.mStaticAnima.setDuration(mVerticalDelay);
            this.mStaticAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int trans = (int) valueAnimator.getAnimatedValue();
                    mMatrix.setTranslate(mXtemp, trans);
                    postInvalidate();
                }
            });

            // Rises from -101 to (int)(-101 × 2.5) = -252, keeping the x reached by the slide.
            this.mVerticalAnima = ValueAnimator.ofInt(translate, (int) (translate * 2.5));
            this.mVerticalAnima.setInterpolator(new AccelerateInterpolator());
            this.mVerticalAnima.setDuration(mVerticalDuration);
            this.mVerticalAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int trans = (int) valueAnimator.getAnimatedValue();
                    mMatrix.setTranslate(mXtemp, trans);
                    postInvalidate();
                }
            });

            this.mStopAlphaAnima = ValueAnimator.ofInt(255, 0);
            this.mStopAlphaAnima.setInterpolator(new LinearInterpolator());
            // Matches the rise's duration with no delay, so the caption fades across the whole
            // final phase.
            this.mStopAlphaAnima.setDuration(mVerticalDuration);
            this.mStopAlphaAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int alpha = (int) valueAnimator.getAnimatedValue();
                    mPaint.setAlpha(alpha);
                    postInvalidate();
                }
            });
        }
    }


}
