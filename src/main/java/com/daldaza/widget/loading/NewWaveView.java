/*
 * Draws a resource bitmap at its natural size and fills it with a moving wave that shows only
 * where the bitmap is opaque. createShader pre-renders one period of a sine wave into a second
 * bitmap and wraps it in a shader. onDraw draws the bitmap into an offscreen layer, then paints a
 * shader-filled rectangle over it with SRC_IN, so the wave takes the bitmap's shape. The shift,
 * water level and amplitude ratios map onto a shader matrix each frame, so an animator changing
 * them through their setters moves the wave without rendering it again. onSizeChanged must run
 * before the wave can be drawn, since it builds the shader and the rectangles onDraw uses.
 */
package com.daldaza.widget.loading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.daldaza.R;

/**
 * <pre>
 * description: 带晃动效果的LoadingView
 * 要实现水波效果, 1. 在有背景图片平面上绘制出水波的效果, 2. 使用PorterDuff.Mode.SRC_IN来将水波显示在图片上
 * 3. 使用属性动画, 不断调整绘制水波的位置
 * </pre>
 */
public class NewWaveView extends View {
    
    /*绘制的图片*/
    private Bitmap mBitmap;
    
    /*Bitmap*/
    private int mBitWidth, mBitHeight;
    
    /*除了绘制的图片之外,需要绘制别的图形,所以就需要一个画布来管理这些图形*/
    private Canvas mShaderCanvas;
    
    /**
     * Holds the pre-rendered wave, drawn once per size change and sampled through mWaveShader.
     */
    private Bitmap mShaderBitmap;
    
    /**
     * Set to 2π divided by the bitmap width, so one full sine period spans the bitmap.
     */
    private double mDefaultAngularFrequency;  //角频率
    
    
    /*默认振幅比率*/
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    
    /*默认振幅*/
    private float mDefaultAmplitude; 

    /*默认水平面*/
    private float mDefaultWaterLevel;
    
    /*绘制图片的Paint*/
    private Paint mBitPaint;

    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
    
    private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;

    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;
    
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;

    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    
    /*水波默认长度*/
    private float mDefaultWaveLength;
    
    /**
     * Off by default; until it is set, onDraw skips the wave and drops the shader.
     */
    private boolean mShowWave;
    private Paint mWavePaint, mWaveBackPaint;
    private Rect mSrcRect, mDynamicRect;
    private Resources mResources;
    
    /*波浪着色*/
    private BitmapShader mWaveShader;
    
    /*只在图片不透明的区域显示水波*/
    private PorterDuffXfermode mXfermode;
    
    private Matrix mShaderMatrix;
    
    /*波浪颜色*/
    private int mWaveColor;
    
    public NewWaveView(Context context) {
        super(context);
        init();
    }

    public NewWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init(){
        mShaderMatrix = new Matrix();
        
        mResources = this.getResources();
        
        initBitmap();
        
        initPaint();
        
        initXfermode();
    }
    
    /**
     * 
     * @Description 创建Xfermode, 使用SRC_IN的方式
     */
    private void initXfermode() {
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * 
     * @Description 创建绘制所用的Paint
     */
    private void initPaint() {
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
        
        mWaveColor = Color.parseColor("#ff3494e8");
        
        mWavePaint =  new Paint();
        mWavePaint.setStrokeWidth(2);
        mWavePaint.setAntiAlias(true);
        mWavePaint.setDither(true);
        
        mWavePaint.setColor(mWaveColor);
        
        mWaveBackPaint = new Paint();
        mWaveBackPaint.setStrokeWidth(2);
        mWaveBackPaint.setAntiAlias(true);
        mWaveBackPaint.setDither(true);
        
        mWaveBackPaint.setColor(Color.WHITE);
        
    }

    /**
     * 
     * @Description 创建Bitmap
     */
    private void initBitmap() {
        // The cast needs daldaza_loading_back to be a bitmap drawable.
        BitmapDrawable drawable = (BitmapDrawable)ContextCompat.getDrawable(getContext(), R.drawable.daldaza_loading_back);
        mBitmap = drawable.getBitmap();
        mBitWidth = mBitmap.getWidth();
        mBitHeight = mBitmap.getHeight();    
        
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    /**
     * Setter found by name by a property animator; it redraws only when the value changes.
     */
    public void setWaveShiftRatio(float mWaveShiftRatio) {
        if (this.mWaveShiftRatio != mWaveShiftRatio) {
            this.mWaveShiftRatio = mWaveShiftRatio;
            invalidate();
        }
    }
    
    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float mWaterLevelRatio) {
        if (this.mWaterLevelRatio != mWaterLevelRatio) {
            this.mWaterLevelRatio = mWaterLevelRatio;
            invalidate();
        }
    }
    
    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    public void setAmplitudeRatio(float mAmplitudeRatio) {
        if (this.mAmplitudeRatio != mAmplitudeRatio) {
            this.mAmplitudeRatio = mAmplitudeRatio;
            invalidate();
        }
    }
    
    public float getWaveLengthRatio() {
        return mWaveLengthRatio;
    }

    /**
     * Does not invalidate, so a new ratio appears only at the next redraw caused by something
     * else.
     */
    public void setWaveLengthRatio(float mWaveLengthRatio) {
        this.mWaveLengthRatio = mWaveLengthRatio;
    }

    public boolean isShowWave() {
        return mShowWave;
    }

    public void setShowWave(boolean showWave) {
        this.mShowWave = showWave;
    }

    /**
     * The value is applied directly as a color. It changes only the paint, so the wave bitmap
     * already rendered keeps its old color until createShader runs again on the next size change.
     */
    public void setWaveColor(int colorRes) {
        
        mWaveColor = colorRes;
        mWavePaint.setColor(colorRes);
        invalidate();
    }
    

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both rectangles use the bitmap's size, not the view's, so the drawing stays at the
        // bitmap's natural size at the top-left.
        mSrcRect = new Rect(0, 0, mBitWidth, mBitHeight);
        mDynamicRect = new Rect(0, 0, mBitWidth, mBitHeight);
        createShader();
        
    }
    
    private void createShader() {
        mDefaultAngularFrequency = 2.0f * Math.PI / mBitWidth;
        /*基准的默认值*/
        mDefaultAmplitude = mBitHeight * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = mBitHeight * DEFAULT_WATER_LEVEL_RATIO;
        mDefaultWaveLength = mBitWidth;
        mShaderBitmap = Bitmap.createBitmap(mBitWidth, mBitHeight, Bitmap.Config.RGB_565);
        mShaderCanvas = new Canvas(mShaderBitmap);
        /*在mShaderCanvas上绘制图形,在draw的时候再讲绘制好的图形显示出来*/
        int columns = mBitWidth + 1, top = mBitHeight + 1;
        // Each column, plus one extra so the period closes at the right edge, is painted in the
        // wave color below the curve and in white between the curve and the line one amplitude
        // above the water level. For a 100 by 100 bitmap the amplitude is 5 and the level is 50,
        // so at x = 25 the curve sits at y = 55.
        for (int x = 0; x < columns; x++) {

            double angle = mDefaultAngularFrequency * x;
            double desY = mDefaultAmplitude * Math.sin(angle);
            
            float startY = (float) (mDefaultWaterLevel + desY);

            mShaderCanvas.drawLine(x, startY, x, top, mWavePaint);
            
            if (desY != mDefaultAmplitude) {
                mShaderCanvas.drawLine(x, startY, x, mDefaultWaterLevel - mDefaultAmplitude, mWaveBackPaint);
            }

        }
        
        // REPEAT lets horizontal shifts wrap the single period without a seam; CLAMP stretches the
        // top and bottom rows under vertical offsets.
        mWaveShader = new BitmapShader(mShaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mBitPaint.setShader(mWaveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        // The offscreen layer, bounded to the bitmap, makes SRC_IN compose only against the
        // bitmap's pixels and not against whatever is already under the view.
        int sc = canvas.saveLayer(0, 0, mBitWidth, mBitHeight, mBitPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mBitmap, null, mSrcRect, mBitPaint);
        
        // Set after the bitmap is drawn, so the bitmap is the destination the wave is masked to.
        mBitPaint.setXfermode(mXfermode);

        if(mShowWave && mWaveShader != null){
            // Restores the shader if an earlier frame cleared it while the wave was off.
            if(mBitPaint.getShader() == null){
                mBitPaint.setShader(mWaveShader);
            }
            // Scales around (0, default water level), so the water line stays fixed while the wave
            // height changes; an amplitudeRatio of 0.01 gives a factor of 0.2, shrinking a 5px
            // crest to 1px.
            mShaderMatrix.setScale(
                    mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO,
                    mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO,
                    0,
                    mDefaultWaterLevel);
            // The shift wraps by the bitmap width. The vertical offset moves the line to the
            // requested level: with height 100 and level ratio 0.8, (0.5 - 0.8) * 100 = -30 lifts
            // the line from 50 to 20.
            mShaderMatrix.postTranslate(mWaveShiftRatio * mBitWidth,
                    (DEFAULT_WATER_LEVEL_RATIO - mWaterLevelRatio) * mBitHeight);
            mWaveShader.setLocalMatrix(mShaderMatrix);
            // Starts the filled area at that same line, 20 in the example, leaving the area above
            // it unpainted.
            mDynamicRect.top = (int) ((1 - mWaterLevelRatio) * mBitHeight);
            canvas.drawRect(mDynamicRect, mBitPaint);
        }else{
            // Because the shader is cleared here, the wave branch has to set it again.
            mBitPaint.setShader(null);
        }
        
        /*将Xfermode重置成为null*/
        mBitPaint.setXfermode(null);
        // Composites the masked layer back onto the view's canvas.
        canvas.restoreToCount(sc);
    }

}
