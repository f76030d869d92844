/*
 * Makes new ARGB_8888 bitmaps by filling one shape with a BitmapShader of the source: a centred
 * circle of diameter size, or a rounded rectangle the size of the source. shaderPaint moves the
 * shader by dx and dy to place the source under the shape.
 */
package org.zalrotor.yjgj.utils.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class ImageUtils {

	/** 圆形图片，直径为size，取原图中间部分 */
	public static Bitmap createCircleImage(Bitmap source, int size) {
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		// Offsets centre the source: size 100 and a 200×160 source give -50 and -30, so the circle
		// shows the source's middle.
		Paint paint = shaderPaint(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return target;
	}

	/** 圆角图片 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap source, float radius) {
		Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rect, radius, radius, shaderPaint(source, 0, 0));
		return target;
	}

	private static Paint shaderPaint(Bitmap source, float dx, float dy) {
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.setTranslate(dx, dy);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		return paint;
	}
}
