/*
 * Draws a horizontal progress slider: a gradient-filled left track, a light grey right track, and
 * a white thumb with an orange shadow. mProgress, on a 0–100 scale, is the only input;
 * onSizeChanged and setProcess turn it into the thumb's x position, and onTouchEvent goes the
 * other way, from the touch x back to mProgress. Changes reach the listener as whole numbers
 * through updateProcess, on touch move and touch up and on every setProcess call.
 */
package com.example.paidkyb.main.cfd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class MySeekBar extends View {
    //左侧背景画笔
    private Paint mLeftBackPaint;
    //右侧背景画笔
    private Paint mRightBackPaint;
    //滑动圆点画笔
    private Paint mThumbPaint;
    private Context context;
    private LinearGradient mLinearGradient;
    /**
     * mRadius is the thumb radius in pixels and sets the inset at both track ends; it stays 0
     * until onSizeChanged runs.
     */
    private float mRadius=0,mPointY=0,mPointX=0,mBackgroundHeight=0;

    private  int mCenterY =0;
    /**
     * mRight is the right end of the track, width minus the radius; mProgress runs from 0 to 100.
     */
    private   float mRight=0,mProgress=0;
    public MySeekBar(Context context) {
        this(context,null);
        this.context=context;
        init();
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        this.context=context;
        init();
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init() {

        mLeftBackPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mLeftBackPaint.setStyle(Paint.Style.FILL);
        mLeftBackPaint.setStrokeWidth(dp2px(7f));
        mLeftBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mRightBackPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        mRightBackPaint.setStyle(Paint.Style.FILL);
        mRightBackPaint.setColor(0xFFEEEEEE);
        mRightBackPaint.setStrokeWidth(dp2px(7f));
        mRightBackPaint.setStrokeCap(Paint.Cap.ROUND);

        mThumbPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setShadowLayer(10.0f, 0.0f, 5.0f,  Color.parseColor("#F7AB4C"));
        // The thumb's shadow layer is drawn through a software layer on this view.
        setLayerType(LAYER_TYPE_SOFTWARE, mThumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        //画背景的线的宽度
        mBackgroundHeight=dp2px(4f);
        //画小圆点的半径
         mRadius=dp2px(8f);
        //初始化渐变
         mLinearGradient=new LinearGradient(0, 0,getWidth(),getHeight(),0xFFF7BF59, 0xFFF68836, Shader.TileMode.CLAMP);
        //设置渐变
         mLeftBackPaint.setShader(mLinearGradient);
        //线和圆点垂直居中
         mCenterY =h/2;
         // Example: width 200 px and radius 16 px give mRight 184.
         mRight =w-mRadius;
        // Recomputes the thumb x from the current progress, so a value set before layout still
        // places the thumb once the size is known; at 50 with width 200 and radius 16 this gives
        // 16 + 0.5 × 168 = 100.
        mPointX=mRadius+mProgress/100*(getWidth()-mRadius*2);
        mPointY=getHeight()/2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画左侧线
        if(mRadius> (mProgress/100*mRight)){
            canvas.drawLine(mRadius, mCenterY,mRadius , mCenterY, mLeftBackPaint);

        }else{
            canvas.drawLine(mRadius, mCenterY,(mRight*(mProgress/100)) , mCenterY, mLeftBackPaint);

        }
        //画右侧侧线
        if((mProgress/100*mRight+mRadius)<mRight){
            canvas.drawLine((mProgress/100*mRight+mRadius), mCenterY,mRight , mCenterY,mRightBackPaint);
        }else{
            canvas.drawLine(mRight, mCenterY,mRight , mCenterY,mRightBackPaint);
        }
        //画一个小圆心
        canvas.drawCircle(mPointX,mPointY,mRadius,mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        // Clamps the touch x into [mRadius, width − mRadius] so the progress worked out below
        // always stays within 0–100.
        if(eventX <mRadius){
            eventX = mRadius;
        }
        if(eventX>(getWidth()-mRadius)){
            eventX=getWidth()-mRadius;
        }
        // Maps the clamped x to progress: with width 200 and radius 16, x = 100 gives 100 − (84 /
        // 168) × 100 = 50, and x = 16 gives 0.
        mProgress = 100 -(((getWidth()-mRadius)-eventX)/(getWidth()-(mRadius*2)))*100;
        Log.d("这个值为0", "onTouchEvent: "+mProgress);
        mPointX=eventX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops the parent from taking over the drag, for example to scroll, while the
                // thumb is moving.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateProcess((int) mProgress);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                updateProcess((int) mProgress);
                invalidate();
                break;
        }
        // Returns true for every action so this view receives the rest of the gesture; ACTION_DOWN
        // moves mPointX but neither redraws nor notifies.
        return true;
    }
    /**
     * With no listener set, a progress change is silently skipped; the int argument drops the
     * fraction, so 49.9 is reported as 49.
     */
    private void updateProcess(int process) {
        if (null == mListener) {
            return;
        }
        mListener.onProcessChanged(process);
    }

    /**
     * Sets the thumb position with the same formula as onSizeChanged, then notifies the listener
     * and redraws.
     */
    public void setProcess(float process) {
        mProgress = process;
        mPointX=mRadius+(mProgress/100)*(getWidth()-(mRadius*2));
        updateProcess((int) mProgress);
        invalidate();
    }
    public void setMarkColor(float score) {
        setProcess(score);
    }

    private OnStateChangeListener mListener;

    public float getProgress() {
        return mProgress;
    }


    public interface OnStateChangeListener {
        void onProcessChanged(float process);
    }

    public void setPrecessChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }
    /**
     * Converts dp to pixels with the display density held by the stored context, for example 8 dp
     * becomes 16 px at density 2.
     */
    private  Float dp2px(Float dp ) {

        return  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

    }

}
