/*
 * Draws one grey line, two pixels wide, along the bottom edge of an EditText, after the normal
 * text has been drawn. The Paint is built once in the constructor and reused on every draw.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 自定义edittext，有下划线的那种
 */
public class LineEditText extends EditText {

	private Paint paint;

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		// 设置画笔的样式为描边
		paint.setStyle(Paint.Style.STROKE);
		// 设置画笔的宽度
		paint.setStrokeWidth(2);
		// 设置画笔的颜色
		paint.setColor(0xFFC0C0C0);
	}

	// 重写onDraw()方法
	@Override
	public void onDraw(Canvas canvas) {
		// 先让父类画自己的内容
		super.onDraw(canvas);

		// 在自己内容画完之后画自己的装饰内容
		// 最后一个参数为画笔
		// 下划线y轴坐标=控件底部-绘制位置
		canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,this.getHeight() - 1, paint);
	}

}
