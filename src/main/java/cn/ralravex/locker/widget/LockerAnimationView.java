/*
 * Animates a bitmap that bounces inside the view's bounds. Each onDraw moves the image by speedX
 * and speedY and reverses an axis when it hits an edge. It then schedules the next redraw
 * frameDelay milliseconds later, so drawing repeats for as long as the view is drawn. If the view
 * is not wider than the bitmap, the image is drawn once at the top-left corner and no next frame
 * is scheduled.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.ralravex.locker.R;

import java.util.Random;

public class LockerAnimationView extends View{

    private Bitmap bitmap;
    private Paint paint;
    private int frameDelay = 10;//刷新帧速度,越小越快,越大越慢
    private int posX,posY;//图的位置
    private int speedX,speedY;//图的移动速度
    private Random random = new Random();

    public LockerAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        //随机速度
        speedX = random.nextInt(2) + 2;
        // nextInt(2) returns 0 or 1, so each axis moves 2 or 3 pixels per frame.
        speedY = random.nextInt(2) + 2;

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Falls back to the launcher icon, loaded once, when no bitmap was set.
        if(bitmap == null) bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
        int bmpWidth = bitmap.getWidth();//图片的宽度
        int bmpHeight = bitmap.getHeight();//图片的高度
        int screenWidth = getWidth();//当前宽度
        int screenHeight = getHeight();//当前高度

        //如果当前宽度不大于图宽度,图片绘制在左上角
        if(screenWidth <= bmpWidth)  canvas.drawBitmap(bitmap,0,0,null);
        else{
            //计算图片下一位置
            int curX = posX + speedX;
            // For example, with posX 95, speedX 3, bitmap width 20 and view width 115, curX
            // becomes 98 and 98 + 20 >= 115. So speedX turns to -3 and curX is clamped to 95.
            int curY = posY + speedY;
            //检查图片是否到达边缘
            if(curX + bmpWidth >= screenWidth){
                speedX = -speedX;
                curX = screenWidth - bmpWidth;
                posX = screenWidth - bmpWidth;
            }
            if(curX <= 0){
                speedX = -speedX;
                curX = 0;
                posX = 0;
            }
            if(curY + bmpHeight >= screenHeight){
                speedY = -speedY;
                curY = screenHeight - bmpHeight;
                posY = screenHeight - bmpHeight;
            }
            if(curY <= 0){
                speedY = -speedY;
                curY = 0;
                posY = 0;
            }

            //绘制图片到Canvas
            canvas.drawBitmap(bitmap,curX,curY,paint);
            // Saving the drawn position makes it the starting point for the next frame.
            posX = curX;
            posY = curY;

            //刷新视图
            postInvalidateDelayed(frameDelay);
        }
    }

    /**
     * The new bitmap is not drawn until the next onDraw.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
