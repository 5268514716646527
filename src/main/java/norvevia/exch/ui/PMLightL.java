/*
 * Draws a one-line ticker: a row of labelled, type-coloured items slides leftward across the view,
 * and a group of fixed items is laid out in a band starting near x 300. The constructor picks
 * pixel metrics from PersistentInfo's pageCount and places the scrolling row at the right edge. It
 * then starts a Timer that runs a PMLightLTimerTask every 200 ms. Each onDraw call paints the
 * current frame and moves the row 2 pixels left. When the row reaches its end position, the next
 * item group is taken from PersistentInfo's stockList and the row restarts at the right edge. The
 * static helpers expose the tick and group counters of a given view to other classes.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.LabeledType;
import unnamed.PMLightLInvalidateHandler;
import unnamed.PMLightLTimerTask;
import unnamed.PersistentInfo;
import unnamed.StringUtil;
import unnamed.TextPainter;
import unnamed.VectorHolder;

/**
 * 跑马灯以及滚动信息.
 */
public class PMLightL extends TextView implements View.OnClickListener {


    public static final String TAG = PMLightL.class.getSimpleName();

    /**
     * 供其它类访问本对象的入口.
     */
    public static PMLightL instance = null;
    
    /**
     * 滚动项宽度.
     */
    private int scrollItemWidth;

    /**
     * 固定项宽度.
     */
    private int fixedItemWidth;
    private float initialScrollWidth = 0.0f;  //初始滚动项宽度
    private float initialFixedWidth = 0.0f;   //初始固定项宽度
    private Vector scrollItems;         //滚动项集合
    private Vector fixedItems;          //固定项集合

    private float textBaseline = 0.0f; //文本基准线
    private float textHeight = 0.0f;  //文本高度=文字尺寸+上下Padding
    private float minPadding = 0.0f;
    private float maxPadding = 0.0f;
    /**
     * Set true only as the last constructor step, after the timer is already scheduled.
     */
    public boolean initialized = false;
    /**
     * The view's own Paint; onDraw uses it for every text-width measurement.
     */
    private Paint paint = null;
    private float scrollX = 0.0f;  //当前帧滚动项横向绘制位置
    private float fixedX = 0.0f;   //当前帧固定项横向绘制位置
    private float scrollY = 0.0f;  //当前帧滚动项纵向绘制位置
    private float fixedY = 0.0f;   //当前帧固定项纵向绘制位置
    /**
     * In this class it changes only through incrementTickCount and resetTickCount.
     */
    private int tickCount = 0;     //计时器计数(决定帧数)
    private int groupCount;        //数据项组数
    private int groupIndex = 1;    //数据项组索引
    private int frameCount = 1;    //帧率


    //刷新Handler服务
    private Handler handler = new PMLightLInvalidateHandler(this);

    /**
     * Public, as is timerTask, so other classes can stop the ticks; cancelRefresh cancels only the
     * task and leaves this Timer in place.
     */
    public Timer timer;
    public TimerTask timerTask;

    
    /**
     * Pixel row height; here it only feeds the baseline formula.
     */
    private int rowHeight;


    /**
     * Start x of the scrolling row and the width of the clip in onDraw.
     */
    private int viewWidth;
    private int fontSize;
    /**
     * Height of the clip in onDraw; it is also the first term of the row's end position there.
     */
    private int viewHeight;
    
    /**
     * 构造函数.
     * @param context Context
     * @param attrs AttributeSet
     */
    public PMLightL(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each construction overwrites the static instance, so it refers to the most recently
        // created view.
        instance = this;
        setOnClickListener(this);
        WindowManager w = frameActivity.windowManager;//跑马灯所在窗口的管理器
        paint = this.getPaint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);

        //滚动项总宽度
        initialScrollWidth = scrollItemWidth;
        //固定项总宽度
        initialFixedWidth = fixedItemWidth;

        // Metrics are keyed by the exact pageCount. For 480 the baseline is (40 - 20) / 2 + 20 =
        // 30, which centres the text vertically in the row. Any unmatched value becomes the width
        // itself, with a 30-pixel row and a 16-pixel font, giving a baseline of (30 - 16) / 2 + 16
        // = 23.
        if(PersistentInfo.getInstance().pageCount == 480){	
        	rowHeight = 40;  //高度（像素）
        	viewWidth=480;
        	fontSize = 20; //字体大小
        	viewHeight=40;
        	textBaseline =  ((rowHeight - fontSize)/2) + fontSize;
       }else if(PersistentInfo.getInstance().pageCount == 240){
    	   // The 240 case sets the baseline directly to 12, not by the formula. With scrollY = 12
    	   // and fontSize 12, the clip in onDraw starts at y 0.
    	   rowHeight = 16; //高度（像素）
         	viewWidth=240;
         	fontSize = 12; //字体大小
         	viewHeight=12;
         	textBaseline =  12;
        }else if(PersistentInfo.getInstance().pageCount == 640){
         	rowHeight = 40; //高度（像素）
         	viewWidth=640;
         	fontSize = 32; //字体大小
         	viewHeight=40;
         	textBaseline =  ((rowHeight - fontSize)/2) + fontSize;
       }else if(PersistentInfo.getInstance().pageCount == 540){
    	   rowHeight = 40; //高度（像素）
    	   viewWidth=540;
    	   fontSize = 24; //字体大小
    	   viewHeight=40;
    	   textBaseline =  ((rowHeight - fontSize)/2) + fontSize;
        }else if(PersistentInfo.getInstance().pageCount == 1024){
        	// rowHeight is 58 but viewHeight is 40: the baseline (58 - 20) / 2 + 20 = 39 follows
        	// rowHeight, while the clip height follows viewHeight.
        	rowHeight = 58; //高度（像素）
        	viewWidth=1024;
        	fontSize = 20; //字体大小
        	viewHeight=40;
        	textBaseline =  ((rowHeight - fontSize)/2) + fontSize;
         }else{
        	 viewWidth=PersistentInfo.getInstance().pageCount;
        	 viewHeight=30;
            rowHeight = 30; //高度（像素）
            fontSize = 16; //字体大小
            textBaseline =  ((rowHeight - fontSize)/2) + fontSize;
         }
        

        //滚动项横向起始坐标（右侧）
        scrollX = viewWidth;
        //滚动项纵向起始坐标
        scrollY = textBaseline;
        //固定项横向起始坐标（右侧）
        fixedX = 1024;
        // With a 20-pixel text size and a 5-pixel top padding this gives 30, the y at which the
        // fixed items are drawn.
        textHeight = getTextSize() + getPaddingTop() * 2;
        //固定项纵向起始坐标
        fixedY = textHeight;

        //定时器管理器200ms后开启任务，以后每隔200ms执行一次
        timer = new Timer();     
        timerTask = new PMLightLTimerTask(this);
        timer.scheduleAtFixedRate(timerTask, (long) 200, (long) 200);
        initialized = true;      
    }


    /**
     * Replaces the row at once without resetting scrollX, so the new items continue from the old
     * row's position.
     */
    public final void setScrollItems(Vector items) {
        scrollItems = items;
    }

    /**
     * Returns the count from before the increment, as tickCount++ does.
     */
    public static int incrementTickCount(PMLightL view) {
    	return view.tickCount++;
    }
    
    /**
     * Returns the assigned count; onDraw overwrites it with stockList's size at each group change.
     */
    public static int setGroupCount(PMLightL view, int count) {
    	return view.groupCount = count;
    }
    
    /**
     * Same effect as setScrollItems, but it also returns the list.
     */
    public static Vector assignScrollItems(PMLightL view, Vector items) {
    	return view.scrollItems = items;
    }
    
    public static int getTickCount(PMLightL view) {
    	return view.tickCount;
    }
    
    public static int resetTickCount(PMLightL view) {
    	return view.tickCount = 0;
    }
    
    /**
     * The group index onDraw tries next when the row finishes; onDraw resets it to 0 first if it
     * has reached the group count.
     */
    public static int getGroupIndex(PMLightL view) {
    	return view.groupIndex;
    }

    public static int getGroupCount(PMLightL view) {
    	return view.groupCount;
    }

    /**
     * TimerTask.cancel stops future runs; a run already in progress still finishes.
     */
    public final void cancelRefresh() {
        if (timerTask != null)
            timerTask.cancel();
    }

    @Override
    public void onClick(View v) {



    }

    /**
     * The row moves 2 pixels per call, so its speed depends on how often the view is redrawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            //实例化文本绘制工具
            TextPainter painter = new TextPainter(canvas);
            //设置字体大小
            float textSize = (float)(fontSize );
            painter.paint.setTextSize(textSize);
            //设置默认颜色
            painter.setColor(Color.WHITE);
            //设置裁剪区域
            int xPos=(int)scrollY - fontSize;
            // The clip spans x 2 to viewWidth + 2 and a band viewHeight tall that starts fontSize
            // above the baseline; for pageCount 480 that band is y 10 to 50.
            painter.canvas.clipRect(2, xPos, viewWidth+2, xPos+viewHeight);
            //使用StringBuffer拼字符串
            StringBuffer buffer;
            //绘制滚动项
            if (scrollItems != null) {
                //拼字符串准备测度文本绘制尺寸
                buffer = new StringBuffer();
                //拼接所有滚动项文本
                for (int k = 0; k < scrollItems.size(); k++)
                    buffer.append(((LabeledType)scrollItems.elementAt(k)).getLabel());
                //滚动项总宽度与终点坐标
                int w = (int)paint.measureText(buffer.toString());
                // Example: viewHeight 40, a measured total width of 300 and 4 items give 40 - 300
                // - 9 = -269; the row restarts once scrollX reaches that value.
                int finalX = viewHeight - (int)w;
                //扣除项间距
                finalX -= 3 * (scrollItems.size() - 1);
                
                // Items are laid out left to right from the row's current x. Each one starts 3
                // pixels after the previous item's measured width, which includes its trailing
                // space.
                float startX = scrollX;
                //分项绘制文字
                for (int k = 0; k < scrollItems.size(); k++) {
                    //获得当前行数据项
                    LabeledType item = (LabeledType)scrollItems.elementAt(k);
                    //文本 
                    String text = item.getLabel() + " ";
                    //颜色类型
                    int colorType = StringUtil.getColor(item.getType());
                    //若颜色类型是失效的，用默认颜色（白色），若为有效颜色类型，用相应的颜色
                    if (colorType == 14540253)
                        colorType = Color.WHITE;
                        
                    painter.setColor(colorType);
                    //当前帧绘制文本
                    painter.drawRightText(text, (int)startX, (int)scrollY);

                    //更新后续项新的起始坐标
                    scrollItemWidth = (int)paint.measureText(text);
                    // After the loop, scrollItemWidth holds only the last item's width.
                    startX = startX + scrollItemWidth + 3.0f;
                }
                //对于下一帧将数据项的坐标递减2
                scrollX-=2;
                //如果扫描的起始坐标小于完全离开背景区域的终点坐标
                if (scrollX <= finalX) {          
                    //更新数据项组
                    if (PersistentInfo.getInstance().stockList != null && PersistentInfo.getInstance().stockList.size() > 0) {
                        // Once the row has passed its end position, the next group is loaded from
                        // stockList. groupIndex starts at 1 and wraps to 0 when it reaches the
                        // group count. An empty stockList keeps the current items.
                        groupCount = PersistentInfo.getInstance().stockList.size();
                        //如果越过数据项组范围则恢复起点
                        if (groupIndex >= groupCount)
                            groupIndex = 0;
                        // With 3 groups, successive reloads read index 1, 2, 0, 1 and so on.
                        scrollItems = ((VectorHolder) PersistentInfo.getInstance().stockList.elementAt(groupIndex)).getItems();
                        groupIndex++;
                    }
                    //重置滚动起点坐标
                    scrollX = viewWidth;
                }
            }
            //绘制固定区域文本
            if (fixedItems != null) {
                //拼字符串准备测度文本绘制尺寸
                buffer = new StringBuffer();
                //拼接所有固定项文本
                for (int k=0; k<fixedItems.size(); k++)
                    buffer.append(((LabeledType)fixedItems.elementAt(k)).getLabel());
                //固定项起始X坐标（居中于300~480区域）
                fixedX = (180 - (int)paint.measureText(buffer.toString())  - (fixedItems.size() - 1) * 3)/2 + 300;
                 
                 //绘制固定文本
                 for (int k = 0; k < fixedItems.size(); k++) {
                      //获得当前行数据项
                      LabeledType fixedItem_K = (LabeledType)fixedItems.elementAt(k);
                      //文本 
                      String text = fixedItem_K.getLabel();
                      //颜色类型
                      int colorType = StringUtil.getColor(fixedItem_K.getType());
                      //若颜色类型是失效的，用默认颜色（白色），若为有效颜色类型，用相应的颜色
                      if (colorType == 14540253)
                          colorType = Color.WHITE;
                      painter.setColor(colorType);
                      //当前帧绘制固定文本
                      painter.drawRightText(text, (int)fixedX, (int)fixedY);
                      //更新后续项新的起始坐标
                      fixedItemWidth = (int)paint.measureText(text);
                      // Fixed items start at x (180 - total width - 3 * gaps) / 2 + 300. For
                      // example, a total of 100 with 3 items gives (180 - 100 - 6) / 2 + 300 =
                      // 337.
                      fixedX = fixedX + fixedItemWidth + 3.0f;                       
                }                 
            }
        } catch (Exception e) {
        	// An exception ends this frame's drawing early; changes made before it, such as
        	// scrollX, are kept for the next frame.
        	System.out.println("---PMLightL-ondraw-e="+e);
        }
    }
}
