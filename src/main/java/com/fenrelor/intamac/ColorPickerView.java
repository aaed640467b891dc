/*
 * Draws a full-screen colour picker and reports picks to an OnColorChangedListener. The picker has
 * a hue bar across the top three quarters of the given height, then a row of tints and a row of
 * shades of the chosen hue. The listener constructor turns the start colour into a 0..255 hue
 * position, builds the bar colours and sets the layout. onDraw paints everything and fills
 * mpalette1 and mpalette2, which onTouchEvent reads to pick a cell. Touches on the bar recompute
 * the hue through updateMainColors, and releases also set static state in Lightingcolor.
 */
package com.fenrelor.intamac;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

	public class ColorPickerView  extends View {
		public interface OnColorChangedListener {
			void colorChanged(String key, int color);
		}
		
		private OnColorChangedListener mListener;
		private Paint mPaint;
		
		/**
		 * Hue position on the bar's 0..255 scale, one unit per bar column; its integer part
		 * indexes getCurrentMainColor and places the marker in onDraw.
		 */
		private float mCurrentHue = 0;
		
		private float mCurrentPalettex = 0;
		private float mCurrentPalettey = 0;
		/**
		 * Label drawn above the marker: the constructor's pos plus one, so pos 0 shows "1".
		 */
		private String mpos;
		
		private float colorPaletteWidth;
		private float pickerWidth;
		

		/**
		 * The listener constructor overwrites this default; the bar spans y 0..y1, tints y1..y2
		 * and shades y2..y3.
		 */
		private int textpos_y = 100;
		private int  y1,y2,y3;

		private int totalwidth;
		private int totalheight;
		private int circlepos_y, circleradius,mainColor;
	
		/**
		 * Static, so each listener-constructed view resets it for every instance: 30 dp on
		 * tablets, 20 dp otherwise.
		 */
		private static float MYTEXTSIZE = 30;
		
		private int lightColors[] = new int[10];
		/**
		 * Filled by onDraw from lightColors and darkColors and read by onTouchEvent, so a row tap
		 * before the first draw finds zeros.
		 */
		private int mpalette1[] = new int[10];
		private int mpalette2[] = new int[10];
		/**
		 * Six gradient runs of 43 steps each (0..252 by 6) fill exactly 258 entries.
		 */
		private final int[] mHueBarColors = new int[258];
		private final int[] mHueBarColors2 = new int[258];


		private int darkColors[] = new int[10];
		
		private Context mContext;
		
		
		/**
		 * These three constructors set no listener, bar colours or layout; only the listener
		 * constructor below prepares them.
		 */
		public ColorPickerView(Context context) {
			super(context);
		}
		
		public ColorPickerView(Context context, AttributeSet attr) {
			super(context, attr);
		}
		
		public ColorPickerView(Context context, AttributeSet attr, int defStyle) {
			super(context, attr, defStyle);
		}
		
		ColorPickerView(Context context, OnColorChangedListener listener, int color,int device,int pos,int lightbottom){
			super(context);
			Lightingcolor.colorflag = true;
			mContext = context;
			mListener = listener;
			mpos = String.valueOf(pos+1);
			float[] mcolorVal = new float[3];
			Color.colorToHSV(color, mcolorVal);
			// Map the hue from 0..360 degrees onto the picker's 0..255 range
			mCurrentHue = mcolorVal[0];
			mCurrentHue = mCurrentHue * 256f / 360f;
			// Example: pure green, hue 120, maps to 85.33, bar column 85, which
			// getCurrentMainColor resolves to rgb(3,255,0).
			if(mCurrentHue<256f)
				updateMainColors();
			else{
				mCurrentHue = 255f;
				updateMainColors();
			}
			int x = 0;
	       // Each run holds two channels fixed and ramps the third, going red to magenta, to blue,
	       // to cyan, to green, to yellow, back to red.
	       for(float i=0f ; i<256f ;i+=6f)
	    	   mHueBarColors[x++] = Color.rgb(255,0,(int)i);  
	       for(float i=0f ; i<256f ;i+=6f)
	    	   mHueBarColors[x++] = Color.rgb(255-(int)i,0,255);      
	       for(float i=0f ; i<256f ;i+=6f)
	    	   mHueBarColors[x++] = Color.rgb(0,(int)i,255);     
	       for(float i=0f ; i<256f ;i+=6f)
	    	   mHueBarColors[x++] = Color.rgb(0,255,255-(int)i);  
	       for(float i=0f ; i<256f ;i+=6f)
	    	   mHueBarColors[x++] =  Color.rgb((int)i,255,0);  
	       for(float i=0f ; i<256f ;i+=6f)
	    	   mHueBarColors[x++] =  Color.rgb(255,255-(int)i,0); 
	        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        mPaint.setTextAlign(Paint.Align.CENTER);
	        // lightbottom is the picker height in pixels; for example 800 gives y1 600, y2 700, y3
	        // 800, text at 300 and a radius-45 ring centred at 280.
	        y1 = lightbottom*3/4;
	        y2 = y1+(lightbottom-y1)/2;
	        y3 = lightbottom;
	        int colorRectHeight = (y2-y1)/2;
	        int shadeRectHeight = (y3-y2)/2;
	        textpos_y = y1/2;
	        if(lightbottom < 500){
	        	circlepos_y = y1/2 - 10;
	        	circleradius = 35;
	        }
	        else{
	        	circlepos_y = y1/2 - 20;
	        	circleradius = 45;
	        }
	        if(mContext.getResources().getBoolean(R.bool.isTablet))
	        	MYTEXTSIZE = 30f;
	        else
	        	MYTEXTSIZE = 20f;
	        // The hue bar is drawn in reverse order
	        for(int j=0,i=257;j<258;j++)
        		mHueBarColors2[j] = mHueBarColors[i--];
		}
		
		/**
		 * Walks six 43-step runs (i from 255 down to 3 by 6) with a running index and returns the
		 * colour at translatedHue. Example: hue 127 falls in the third run at offset 41, so i is 9
		 * and the result is rgb(0,255,246). Indices past 257 fall through to red.
		 */
		private int getCurrentMainColor() {
			int translatedHue = (int)mCurrentHue;
			int index = 0;
			
			for (float i = 255; i > 0; i-=6) {
				if (index == translatedHue)
					return Color.rgb(255,255-(int) i, 0);
		            index++;
			}

			for (float i = 255; i > 0; i-=6) {
				if (index == translatedHue)
					return Color.rgb((int) i,255, 0);
		            index++;
			}

			for (float i = 255; i > 0; i-=6) {
				if (index == translatedHue)
					return Color.rgb( 0,255,255-(int) i);
		            index++;
			}

			
			for (float i = 255; i > 0; i-=6) {
				if (index == translatedHue)
					return Color.rgb( 0,(int) i,255);
		            index++;
			}

			
			for (float i = 255; i > 0; i-=6) {
				if (index == translatedHue)
					return Color.rgb( 255-(int) i,0,255);
		            index++;
			}
			
			
			for (float i = 255; i > 0; i-=6) {
				if (index == translatedHue)
					return Color.rgb( 255,0,(int) i);
		            index++;
			}
			return Color.RED;
		}
		
		/**
		 * darkColors runs from 90% darkened (index 0) to the main colour itself (index 9);
		 * lightColors runs from the main colour (index 0) to 90% toward white (index 9).
		 */
		private void updateMainColors() {	
			mainColor = getCurrentMainColor();			
			int index = 0;
			for (int i = 9; i >= 0; i--) {
				darkColors[index++] = darken(mainColor,i / 10.0);
			}
			for (int i = 9; i >= 0; i--) {
				lightColors[i] = lightColor(mainColor,i / 10.0);
			}
			}

		
		/**
		 * Subtracts fraction of full scale from each channel, clamped at 0. Example: red with 0.9
		 * gives 255 - 229.5 = 25.5, rounded to 26, so rgb(26,0,0).
		 */
		public static int darken(int color, double fraction) {
			int red = Color.red(color);
			red = (int)Math.round(Math.max(0, red - fraction * 255));
			int green = Color.green(color);
			green = (int)Math.round(Math.max(0, green - fraction * 255));
			int blue = Color.blue(color);
			blue = (int)Math.round(Math.max(0, blue - fraction * 255));
			
			return Color.rgb(red, green, blue);
		}
		
		/**
		 * Moves each channel that fraction of the way to 255, truncating. Example: red with 0.5
		 * gives green and blue of 127, so rgb(255,127,127).
		 */
		public static int lightColor(int color, double fraction) {
			int red = Color.red(color)+(int)((255 - Color.red(color))*fraction);
			int green = Color.green(color)+(int)((255 - Color.green(color))*fraction);
			int blue = Color.blue(color)+(int)((255 - Color.blue(color))*fraction);
			return Color.rgb(red, green, blue);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			int translatedHue = (int)mCurrentHue;
			int i=0; 	
			// Columns step by width/255, the same scale a touch uses to map x to a hue, and the
			// stroke is rounded up so neighbouring columns leave no gaps.
			pickerWidth = (float)totalwidth / 255f;
	        float startX = 0f;
	        float posX = 0f;
			for (int hue : mHueBarColors2) {
	            mPaint.setColor(hue);
	            mPaint.setStrokeWidth((float)Math.ceil(pickerWidth));
	            canvas.drawLine(startX, 0f, startX, y1, mPaint);
	            // Remembers the column of the current hue so the label and ring sit over it.
	            if(translatedHue==i){	 	        	
	            	posX = startX;
	            }
	            startX += pickerWidth ;
	            i++;		
	        }
			
			// The position label and ring are drawn only in Lightingcolor modes 1 and 2.
			if(Lightingcolor.ColorMode ==1  || Lightingcolor.ColorMode ==2){
				 Resources r = getResources();
				 float   px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						 MYTEXTSIZE, 
						 r.getDisplayMetrics());
				 // Converts the dp text size to pixels, rounding to nearest.
				 int MYTEXTSIZEPIXELS = (int) (px + 0.5f);
				 Paint tPaint = new Paint();  
				 tPaint.setColor(Color.WHITE);   
				 tPaint.setTextSize(MYTEXTSIZEPIXELS);  
				 tPaint.setTypeface(Typeface.SANS_SERIF);
			     tPaint.setTextAlign(Paint.Align.CENTER);  
				 canvas.drawText(mpos , posX , textpos_y , tPaint);
				 mPaint.setColor(Color.WHITE);
				 mPaint.setAntiAlias(true);
				 mPaint.setStyle(Paint.Style.STROKE);
				 mPaint.setStrokeWidth(4.5f);
				 canvas.drawCircle(posX, circlepos_y, circleradius, mPaint);
			}
			 
	        // Ten cells, each the ceiling of a tenth of the width, so together they cover the full
	        // width. Each line is drawn at a cell centre with a stroke equal to the cell width;
	        // 1080 px gives 108-pixel cells centred at 54, 162 and so on.
	        colorPaletteWidth = (float)Math.ceil(totalwidth / 10f);
	        startX = colorPaletteWidth/2;
	        i=0;
	        for (int color :  lightColors) {
	            mPaint.setColor(color);
	            mPaint.setStrokeWidth(colorPaletteWidth);
	            canvas.drawLine(startX, y1, startX, y2, mPaint);
	            startX += colorPaletteWidth;
	            // Kept so onTouchEvent can map a cell back to the colour drawn there.
	            mpalette1[i] = color;
	            i++;
	        }
	        startX = colorPaletteWidth/2;
	        i=0;
	        for (int color :  darkColors) {
	            mPaint.setColor(color);
	            mPaint.setStrokeWidth(colorPaletteWidth);
	            canvas.drawLine(startX, y2, startX, y3, mPaint);
	            startX += colorPaletteWidth;
	            mpalette2[i] = color;
	            i++;
	        }
	       
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the measure specs and always takes the full display size, which onDraw and
			// onTouchEvent use as totalwidth.
			totalwidth = getContext().getResources().getDisplayMetrics().widthPixels;
			totalheight = getContext().getResources().getDisplayMetrics().heightPixels;
			setMeasuredDimension(totalwidth,totalheight);
		}
		

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int selectedColor = 0;
			   // Returning true for every action, ACTION_DOWN included, keeps the following MOVE
			   // and UP events coming to this view.
			   switch(event.getAction()) {
	            case MotionEvent.ACTION_MOVE:
	            	Lightingcolor.actionmoveflag = true;
	                mCurrentPalettex = event.getX();
	                mCurrentPalettey = event.getY();
	                // Only touches strictly inside the bar change the hue, as x*255/width; for
	                // example 540 on a 1080-wide screen gives 127.5.
	                if (mCurrentPalettex > 0 && mCurrentPalettex < totalwidth && mCurrentPalettey > 0 && mCurrentPalettey < y1){
			    	   mCurrentHue = ((mCurrentPalettex * 255 )/ totalwidth);
			    	   updateMainColors();
						mListener.colorChanged("", mainColor);
	     		   }
	                invalidate();
	                break;
			   
	            case MotionEvent.ACTION_UP:
	            	// Clears the drag flag set during ACTION_MOVE.
	            	Lightingcolor.actionmoveflag = false;
	            	float x = event.getX();
	                float y = event.getY();
	                mCurrentPalettex = x;
	                mCurrentPalettey = y;
	                if (x > 0 && x < totalwidth && y > 0 && y < y1){
			    	   mCurrentHue = ((x * 255 )/ totalwidth);
			    	   updateMainColors();
						mListener.colorChanged("", mainColor);
	     		   }
	                // A release exactly on y1, y2 or y3 matches no region.
	                if (x > 0 && x < totalwidth && y > y1 && y < y2){
	            		
	                	// Takes the first cell whose right edge lies past x; if none matches,
	                	// selectedColor stays 0, as happens before onDraw has set
	                	// colorPaletteWidth.
	                	for (int i=1; i<=10; i++) {
	                		if (x < colorPaletteWidth * i) {  	
	                			
	                			selectedColor = mpalette1[i-1];
	                			// Cell 1, the untinted main colour, stores 255, and each cell
	                			// nearer white stores less, down to 10 at cell 10.
	                			switch(i)
	                			{
	                			case 1:
	                			  Lightingcolor.Saturation = 255;
	                			  break;
	                			case 2:                			
	                			  Lightingcolor.Saturation = 225;
	                			  break;
	                			case 3:
	                	  		  Lightingcolor.Saturation = 200;
	                			  break;
	                			case 4:          			
	                			  Lightingcolor.Saturation = 175;
	                				 break;
	                			case 5:
	                			  Lightingcolor.Saturation = 150;
	                		      break;
	                			case 6:
	                			  Lightingcolor.Saturation = 130;
	                			  break;
	                			case 7:
	                			  Lightingcolor.Saturation = 100;
	                			  break;
	                			case 8:
	                			   Lightingcolor.Saturation = 70;
	                			   break;
	                			case 9:
	         		        	   Lightingcolor.Saturation = 40;
	         			           break;
	                			case 10:        			
	                			   Lightingcolor.Saturation = 10;
	                				 break;
	                			
	                			}
	                			break;
	                		}
	                	}
						mListener.colorChanged("", selectedColor);
	                }        
	                if (x > 0 && x < totalwidth && y > y2 && y < y3) {
	                	
	                		// Same cell lookup on the shade row, whose leftmost cell is darkest;
	                		// no saturation is set here.
	                		for (int i=1; i<=10; i++) {		
	                		if (x < colorPaletteWidth * i) {  		
	                			selectedColor = mpalette2[i-1];
	                			break;
	                		}
		                	}
					mListener.colorChanged("", selectedColor);
	                }
	               
			    	
	 			    invalidate();
	                break;
			   }
			return true;
		}
		
	}
