/*
 * Draws a picker of white shades in two rows of five columns and reports the shade the user
 * touches to a listener. The constructor builds a 61-entry gradient table and samples it into a
 * light set and a dark set. onDraw paints every other sample of each set as a column, copies the
 * painted colors into mpalette1 and mpalette2, and draws a numbered circle on one column. The
 * marker follows the last touch; before any touch in Lightingcolor.ColorMode 3 it follows
 * colorTemp. onTouchEvent finds the row and column under the finger, reads the color from the
 * arrays that onDraw filled, passes it to the listener and redraws.
 */
package com.fenrelor.intamac;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerViewWhite extends View
{
	    private Paint mPaint;

	    private Paint mpaintForText;
	    private Paint mpaintForCircle;
	    private Paint mpaintForLine;
	    private OnColorChangedListenerWhite mListener;

	    /**
	     * Position along the gradient, from 0 to 60; getCurrentMainColor uses its integer part as
	     * an index into mHueBarColors.
	     */
	    private float mCurrentHue = 0.0f;
	    /**
	     * Point that places the marker: the last touch, or a column centre derived from colorTemp
	     * in onDraw.
	     */
	    private float mCurrentPalettex = 0.0f;
	    private float mCurrentPalettey = 0.0f;
	    private float pickerWidth;
	    private float colorPaletteWidth;

	    /**
	     * Taken from the display size in onMeasure, so they are zero until the first measure pass.
	     */
	    private int totalwidth,totalheight;
	    private int mCurrentColor;
	    private int mainColor;
	    /**
	     * Row edges: the light row spans y1 to y2 and the dark row spans y2 to y3, all set from
	     * the constructor's average argument.
	     */
	    private int y1,y2,y3;
	    /**
	     * Marker centre for each row, placed 10 px above the middle of that row.
	     */
	    private int crosspos1,crosspos2;
	    private int spoty;
	    private int circlepos_y;
	    private int circleradius;
	    private int text_yoffset;
	    private int textpos_y = 100;

	    /**
	     * Static, so every instance shares it, and each constructor call overwrites it with the
	     * tablet or phone size.
	     */
	    private static  float MYTEXTSIZE = 30.0f;

	    private final int[] lightColors = new int[10];
	    /**
	     * Written by onDraw with the colors actually painted, only in slots 0 to 4, and read by
	     * onTouchEvent; they stay zero until the first draw.
	     */
	    private final int[] mpalette1 = new int[10];
	    private final int[] mpalette2 = new int[10];
	    private String mpos;
	    private final int[] darkColors = new int[10];
	    /**
	     * The constructor loop fills exactly indices 0 to 60, so the size must match that loop.
	     */
	    private final int[] mHueBarColors = new int [61];
	    private int colorTemp;
	    /**
	     * Set by the first touch; once true, onDraw no longer moves the marker from colorTemp.
	     */
	    private boolean touchflag = false;
	    
	    public ColorPickerViewWhite(Context context) {
	        super(context);
	    }

	    public ColorPickerViewWhite(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public ColorPickerViewWhite(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    public static interface OnColorChangedListenerWhite {
	        void colorChanged(String name, int color);
	    }

	    /**
	     * The w and h arguments are not read, and layout comes only from average; pos is shown on
	     * the marker as pos+1.
	     */
	    ColorPickerViewWhite(Context c, OnColorChangedListenerWhite l, int w, int h, int pos, int average, int color_temp) {
	        super(c);

	        Lightingcolor.colorflag = false;
	        mListener = l;	        
	        colorTemp = color_temp;
	        touchflag = false;
	        mpos = String.valueOf(pos+1);
	        
	        //set current color to white
	        mCurrentColor = Color.rgb(255, 255, 255);

	        //make hue bar
	        int rd = 255;
	        // Gradient start values: red stays at 255 while green climbs to 255 and blue climbs
	        // alongside it.
	        int gr = 245;
	        int bl = 224;
	        int index1 = 0;
	        int index2 = 0;

	        // Trace: for i 0 to 29, blue rises by one each step and green by one every third step,
	        // ending at green 255 and blue 254. Index 30 is pure white. From 31 on, red falls each
	        // step and blue falls every sixth step.
	        for (int i = 0; i < 256; i++)
	        {
	            if (gr < 255)
	            {
	                mHueBarColors[i] = Color.rgb(rd, gr, bl);
	                bl++;
	                index1++;
	                if (index1 == 3)
	                {
	                    gr++;
	                    index1 = 0;
	                }
	            }
	            else
	            {
	                if (i == 30)
	                {
	                    mHueBarColors[i] = Color.rgb(rd, gr, 255);
	                }
	                else
	                {
	                    mHueBarColors[i] = Color.rgb(rd, gr, bl);
	                    rd--;
	                    index2++;
	                    if (index2 == 6)
	                    {
	                        bl--;
	                        index2 = 0;
	                    }
	                    //stop once the color cycle is complete
	                    if (bl == 249)
	                    {
	                        // Blue reaches 249 at i = 60, so the loop stops there and never writes
	                        // past the 61-slot table despite its 256 bound.
	                        break;
	                    }
	                }
	            }
	        }
	     
	        // Hue 30 selects index 30, the pure white entry, as the starting main color.
	        mCurrentHue = 30.0f;
	        updateMainColors();

	        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        
	        y1 = 0;
	        // Example: average 400 gives y2 = 200 and y3 = 400, so crosspos1 = 90 and crosspos2 =
	        // 290.
	        y2 = average/2;
	        y3 = average;
	        
	        crosspos1 = (y2 - y1)/2 + y1 - 10;
	        crosspos2 = y2 + (y3 - y2)/2 - 10;
	        textpos_y = y1/2;

	        // Taller layouts, with average of 500 or more, get a larger marker circle and a larger
	        // text offset so the label stays centred in the circle.
	        if(average < 500) {
		        circlepos_y = (y1/2) - 10;
		        circleradius = 35;
		        text_yoffset = 12;
	        } else {
		        circlepos_y = (y1/2) - 20;
		        circleradius = 45;
		        text_yoffset = 20;
	        	
	        }
	        
	        //define text font size based on tablet and non-tablet Android devices
	        Resources resources = getResources();
	        if(resources.getBoolean(R.bool.isTablet)) {
	        	MYTEXTSIZE = 30.0f;
	        } else {
	        	MYTEXTSIZE = 20.0f;
	        }
	        
	        // Converts the size from dp to pixels with rounding. For example, 20 dp at density 2
	        // gives 40.5, truncated to 40.
	        float scale = getResources().getDisplayMetrics().density;     
	        int pixels = (int) (MYTEXTSIZE * scale + 0.5f);     
	        
	        mpaintForText = new Paint();
	        mpaintForText.setColor(Color.BLACK);
	        mpaintForText.setTextSize(pixels);
	        mpaintForText.setTypeface(Typeface.SANS_SERIF);
	        mpaintForText.setTextAlign(Paint.Align.CENTER);
	        
	        mpaintForCircle = new Paint();
	        mpaintForCircle.setColor(Color.BLACK);
	        mpaintForCircle.setAntiAlias(true);
	        mpaintForCircle.setStyle(Paint.Style.STROKE);
	        mpaintForCircle.setStrokeWidth(4.5f);

	        mpaintForLine = new Paint();
	        mpaintForLine.setColor(getResources().getColor(R.color.swan_blue_list));
	        mpaintForLine.setAntiAlias(true);
	        mpaintForLine.setStyle(Paint.Style.STROKE);
	        mpaintForLine.setStrokeWidth(5.0f);
	    }

	    /**
	     * The loop is the same as indexing directly with the truncated hue for 0 to 58. A hue of
	     * 59 or above, possible from a touch near the right edge, falls back to mCurrentColor,
	     * which is white.
	     */
	    private int getCurrentMainColor() {
	        int highPos = (int)mCurrentHue;
	        int index = 0;
	        for (int i = 0; i < 59; i++)
	        {
	        	if(index == highPos)
	        	{
	        		return mHueBarColors[i];
	        	}
	        	index++;
	        }
	        return mCurrentColor;
	    }

	    /**
	     * Samples every third gradient entry: light uses indices 0, 3, ... 27, and dark uses 30,
	     * 33, ... 57.
	     */
	    private void updateMainColors() {

	        mainColor = getCurrentMainColor();

	        int index1 = 0;
	        int index2 = 0;
	        
	        //10 light color bars
	        for (int i=0;i<10;i++)
	        {
	            lightColors[i] = mHueBarColors[index1];
	            index1+= 3;
	        }
	        
	        //10 dark color bars
	        index2 = 30;
	        for (int i=0;i<10;i++)
	        {
	            darkColors[i] = mHueBarColors[index2];
	            index2 += 3;
	        }
	        
	    }

	    @Override
	    protected void onDraw(Canvas canvas) {

	      	float x1 = 0;
	        
	        //hue color picker bar
	        pickerWidth = totalwidth / 60.0f;
	        // Draws 61 vertical strips, each width/60 wide. The stroke is rounded up so that
	        // neighbouring strips overlap rather than leave gaps.
	        for (int i = 0; i < mHueBarColors.length; i++) {
	        	
	        	mPaint.setColor(mHueBarColors[i]);
	        	mPaint.setStrokeWidth((float) Math.ceil((double)pickerWidth));
	        	canvas.drawLine(x1,0,x1,y1, mPaint);
	        	x1 = x1 + pickerWidth;
	        
	        }
	        //highlight the color temp in colors pickers
	        if(Lightingcolor.ColorMode == 3 && !touchflag) {
	        	
	        	// Only before any touch in color mode 3: colorTemp is mapped to the centre of one
	        	// of the ten columns, and values outside 153 to 500 leave the point unchanged.
	        	colorPaletteWidth = (float) (totalwidth/5);
	        	colorPaletteWidth =  (float) Math.ceil(colorPaletteWidth);
	        	
	        	// The lowest range maps to the rightmost column of the dark row, and each step of
	        	// 35 moves one column left. From 328 up, the mapping repeats on the light row. For
	        	// example, colorTemp 300 gives column 1 of the dark row, at x = width/2.
	        	if((colorTemp >= 153) && (colorTemp <= 187)) {
	        	
	        		mCurrentPalettex = colorPaletteWidth*5 - colorPaletteWidth/2;
		        	mCurrentPalettey = y2 + ((y3 - y2)/2);
	        	}
	        	else if((colorTemp >= 188) && (colorTemp <= 222)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*4 - colorPaletteWidth/2;
		        	mCurrentPalettey = y2 + ((y3 - y2)/2);
	        	}
	        	else if((colorTemp >= 223) && (colorTemp <= 257)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*3 - colorPaletteWidth/2;
		        	mCurrentPalettey = y2 + ((y3 - y2)/2);
	        	}
	        	else if((colorTemp >= 258) && (colorTemp <= 292)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*2 - colorPaletteWidth/2;
		        	mCurrentPalettey = y2 + ((y3 - y2)/2);
	        	}
	        	else if((colorTemp >= 293) && (colorTemp <= 327)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*1 - colorPaletteWidth/2;
		        	mCurrentPalettey = y2 + ((y3 - y2)/2);
	        	}	        	
	        	else if((colorTemp >= 328) && (colorTemp <= 362)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*5 - colorPaletteWidth/2;
		        	mCurrentPalettey = (y2 - y1)/2;
	        	}
	        	else if((colorTemp >= 363) && (colorTemp <= 397)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*4 - colorPaletteWidth/2;
		        	mCurrentPalettey = (y2 - y1)/2;	        		
	        	}
	        	else if((colorTemp >= 398) && (colorTemp <= 432)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*3 - colorPaletteWidth/2;
		        	mCurrentPalettey = (y2 - y1)/2;	        		
	        	}
	        	else if((colorTemp >= 433) && (colorTemp <= 467)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*2 - colorPaletteWidth/2;
		        	mCurrentPalettey = (y2 - y1)/2;	        		
	        	}	        	
	        	else if((colorTemp >= 468) && (colorTemp <= 500)) {
	        		
	        		mCurrentPalettex = colorPaletteWidth*1 - colorPaletteWidth/2;
		        	mCurrentPalettey = (y2 - y1)/2;	        		
	        	}
	        }
	        
	        //light color picker bars
	        colorPaletteWidth = totalwidth/5.0f;
	        // Five columns fill the width. Rounding up ensures that five times this width is at
	        // least totalwidth, so every x inside the view falls in columns 1 to 5.
	        colorPaletteWidth =  (float) Math.ceil(colorPaletteWidth);
	        
	        float x2 = colorPaletteWidth/2;
	        int index1 = 0;

	        // The loop body advances i a second time, so only samples 0, 2, 4, 6 and 8 are
	        // painted. These go into mpalette1 slots 0 to 4, in painting order.
	        for (int i = 0; i < lightColors.length-1; i++) {
	        	mPaint.setColor(lightColors[i]);
	        	mPaint.setStrokeWidth(colorPaletteWidth);
	        	{
	        	canvas.drawLine(x2,y1,x2,y2, mPaint);
	        	x2 = x2 + colorPaletteWidth;
	        	mpalette1[index1] = lightColors[i];
	        	index1++;
	        	}
	        	i++;
	        
	        }
	        //draw separator line
            canvas.drawLine(0, y1, totalwidth, y1,mpaintForLine);

	        //dark color picker bars
	        float x3 = colorPaletteWidth/2;
	        int index2 = 0;

	        // Same stepping as the light row: dark samples 0, 2, 4, 6 and 8 fill mpalette2 slots 0
	        // to 4.
	        for (int i = 0; i < darkColors.length-1; i++) {
	            mPaint.setColor(darkColors[i]);
	            mPaint.setStrokeWidth(colorPaletteWidth);
	            {
	            canvas.drawLine(x3,y2,x3,y3, mPaint);
	            x3 = x3 + colorPaletteWidth;
	            mpalette2[index2] = darkColors[i];
	            index2++;
	            }
	            i++;
	        
	        }
	    
	        // draw the marker on the selected bar
            int mCurrentColorint = (int)colorPaletteWidth/2;

            // The row of the point picks the marker height. A point above the top edge chooses a
            // row by which half of the width x lies in.
            if(mCurrentPalettex < totalwidth) {
	            if(mCurrentPalettey > y1 && mCurrentPalettey < y2) {
	            	spoty = crosspos1;
	            }
	            else if(mCurrentPalettey > y2 && mCurrentPalettey < y3) {
	            	spoty = crosspos2;
	            } else if(mCurrentPalettey < y1) {
		        	if(mCurrentPalettex > 0 && mCurrentPalettex < totalwidth/2) {
		        		spoty = crosspos1;
		        	}
		        	else
		        		spoty = crosspos2;
	            }

		        // Finds the first column whose right edge lies past x. Example: with width 1000
		        // and columns 200 wide, x = 450 gives i = 3, so the marker is centred at 100 + 400
		        // = 500.
		        if(mCurrentPalettex > 0 && (mCurrentPalettey >= y1 && mCurrentPalettey < y2)) {

		            for (int i=1; i <= 10; i++) {
		            	
		            	if(mCurrentPalettex < colorPaletteWidth * i) {
		            		 if(i == 1) {
		            			 canvas.drawText(mpos, mCurrentColorint, spoty + text_yoffset, mpaintForText);
		 	   	              	 
		 	   	            	 canvas.drawCircle(mCurrentColorint, spoty , circleradius, mpaintForCircle);
		            		 }
		            		 else {
			            		 
			            		 canvas.drawText(mpos, (mCurrentColorint + (colorPaletteWidth * (i-1))) , spoty + text_yoffset, mpaintForText);

			            		 canvas.drawCircle((mCurrentColorint + (colorPaletteWidth * (i-1))), spoty , circleradius, mpaintForCircle);
		            		 }
		            		break;
		            		 
		            	}
		            }
		        } else if(mCurrentPalettex > 0 &&  (mCurrentPalettey >= y2 && mCurrentPalettey < y3)) {
		        	   for (int i=1; i <= 10; i++) {
		               	
			            	if(mCurrentPalettex < colorPaletteWidth * i) {
			            		 if(i == 1) {
			            			 canvas.drawText(mpos, mCurrentColorint, spoty + text_yoffset, mpaintForText);
			 	   	              	 
			 	   	              	 canvas.drawCircle(mCurrentColorint, spoty, circleradius, mpaintForCircle);
			            		 }
			            		 else {
				            		 canvas.drawText(mpos, (mCurrentColorint + (colorPaletteWidth * (i-1))), spoty + text_yoffset, mpaintForText);
				            		 canvas.drawCircle(mCurrentColorint + (colorPaletteWidth * (i-1)), spoty , circleradius, mpaintForCircle);
			            		 }
			            		break;
			            		 
			            	}
			            }
		        		
		        }
            }

            //draw separator line
            canvas.drawLine(0, y3-1, totalwidth, y3-1,mpaintForLine);
	           
	    }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	    {
	        // Ignores the measure specs from the parent and always takes the full display size;
	        // onDraw scales the strips and columns to this width.
	        totalwidth = getResources().getDisplayMetrics().widthPixels; 
	        totalheight = getResources().getDisplayMetrics().heightPixels;

	        setMeasuredDimension(totalwidth, totalheight);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event)
	    {
	    	// Handles only down and move events, so dragging updates the selection continuously,
	    	// while up and other actions are consumed without effect.
	    	if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
	    		
	    		float x = event.getX();
	    		float y = event.getY();

	    		mCurrentPalettex = x;
	    		mCurrentPalettey = y;
	    		touchflag = true;
	    	
	    		if(x > 0 && x < totalwidth && (y > 0 && y < y1)) {
	    			
	    			// Example: a touch at half the width gives hue 30, which selects the white
	    			// entry.
	    			mCurrentHue = 60.0f * x / totalwidth;

	    			updateMainColors();
	    		
	    			mListener.colorChanged("", mainColor);
	    		}

	    		int finalcolor = 0;

	    		if(x > 0 && x < totalwidth && (y > y1 && y < y2)) {
	    		   
	    			// Relies on colorPaletteWidth and mpalette1 from the last onDraw. Before any
	    			// draw the width is 0, no column matches, and the listener receives 0.
	    			for (int i=1; i <= 10; i++) 
	    			{	    				
	    				if(x < colorPaletteWidth * i) {
	          
	    					finalcolor = mpalette1[i-1];
	    					
	    			        break;
	    				}
	    			}

	    			   mListener.colorChanged("", finalcolor);
	    		}
	    		
	    		if(x > 0 && x < totalwidth && (y > y2 && y < y3)) {
	 	    		   
	    			for (int i=1; i <= 10; i++) 
	    			{	    				
	    				if(x < colorPaletteWidth * i) {
	          
	    					finalcolor = mpalette2[i-1];
	    			      
	    			        break;
	    				}
	    			}

	    			   mListener.colorChanged("", finalcolor);
	    		}
	    		
	    		// Redraws so that the marker moves to the touched column.
	    		invalidate();
	    	}
	        // Consumes every event so that the view keeps receiving the move events of the
	        // gesture.
	        return true;
	    }
	    
	    
}
