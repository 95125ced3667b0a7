/*
 * Image span that makes each line as tall as its image and draws the image centred in that line.
 * getSize rewrites the font metrics it is given so the line's height equals the drawable height.
 * draw then offsets the drawable within the line's top and bottom, optionally moved up by half of
 * baselineShift.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 自定义ImageSpan，让文字和图片在控件中对齐
 * 
 */
public class CenteredImageSpan extends ImageSpan {

	// 绘制时ImageSpan向上偏移该值的一半
	private float baselineShift;
	private Context context;

	private int paddingTop = 0;
	private int paddingBottom = 0;

	/**
	 * baselineShift is set only by this constructor; the int constructor leaves it at 0, so draw
	 * adds no upward shift for that form.
	 */
	public CenteredImageSpan(Context context, final Bitmap b, float baselineShift) {
		super(context, b);
		this.context = context;
		this.baselineShift = baselineShift;
	}

	public CenteredImageSpan(Context context, final Bitmap b, int verticalAlignment) {
		super(context, b, verticalAlignment);
		this.context = context;
	}

	/**
	 * 修改ImageSpan大小
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			FontMetricsInt pfm = paint.getFontMetricsInt();
			// 取得每一行字的高度
			int textHeight = pfm.bottom - pfm.top;

			// 根据图片大小计算每个字要占用的上下高度
			int p = rect.bottom - rect.top;
			// Example: image 40 px tall and text 32 px tall give d2 = 20 and p2 = 8, so ascent =
			// -28 and descent = 12. That makes a 40 px line whose baseline sits a quarter of the
			// text height below the image centre.
			int d2 = p / 2;
			int p2 = textHeight / 4;

			// 图片底部朝下，下半部图为负数，
			int bottom = d2 - p2;
			// 图片底部朝上，上半部图为负数，
			int top = d2 + p2;
			
			// 修饰每个字占用的上下空间
			fm.ascent = -top; //文字上半部高度
			fm.top = -top;
			// 文字下半部高度
			fm.bottom = bottom;
			fm.descent = bottom;
		}
		return rect.right;
	}

	/**
	 * @see android.text.style.ReplacementSpan#draw(android.graphics.Canvas,
	 *      java.lang.CharSequence, int, int, float, int, int, int,
	 *      android.graphics.Paint)
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		int allHeight = bottom - top;
		int drawableBottom = b.getBounds().bottom;
		// Example: top 0, bottom 50, drawable bottom 40 and baselineShift 6.5 give 0 + 5 - 3 = 2,
		// because the int cast applies before halving.
		int transY = top + (allHeight - drawableBottom) / 2 - ((int) baselineShift / 2);
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();

	}

}
