package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;
import com.example.latestgraphswann.charts.LineChart;
import com.example.latestgraphswann.components.XAxis;
import com.example.latestgraphswann.components.YAxis;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.UsageDetails;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {
   
    float denominator;
    public static int addDif = 0;
    GraphicalView gv;
    private DecimalFormat decimalFormat;
    ArrayList<UsageDetails> mUsageDetails;
    ViewFlipper mViewFlipper;

    LineChart linechartforlist;
    RelativeLayout rl;
    boolean tabletSize =false;
    Context mContext;
    float totalusage=0;

    private void drawPieChart(boolean inViewFlipper) {
         	try {
        	denominator=0;
        	// sum the usage of the visible, non-zero entries
        	int visibleUsages=0;
            if (mUsageDetails !=null && mUsageDetails.size() >0 ){

            	for(int i=0; i<mUsageDetails.size(); i++){

                    if(mUsageDetails.get(i).isVisible&&mUsageDetails.get(i).getUsage()!=0&&!Double.isNaN(mUsageDetails.get(i).getUsage()) ){
                      denominator=(float) (denominator+ mUsageDetails.get(i).getUsage());
                      visibleUsages++;
                    }
           	    }
            }
                 
             double [] myvalues = null;


             List<double[]> values = new ArrayList<double[]>();
             List<String[]> items = new ArrayList<String[]>();
             int [] colors = null;
             String[] percentagelabel = null;

             // With a null or empty list, colors and the labels stay null; building the renderer
             // then throws, the catch logs it and no chart is added.
             if (mUsageDetails !=null && mUsageDetails.size() >0 ){
             	 myvalues = new double[visibleUsages];
             	items = new ArrayList<String[]>();
             	 colors = new int[visibleUsages];percentagelabel=new String[visibleUsages];
            	 int step=0;

      	    	for(int i=0; i<mUsageDetails.size(); i++){

                    if(mUsageDetails.get(i).isVisible&&mUsageDetails.get(i).getUsage()!=0&&!Double.isNaN(mUsageDetails.get(i).getUsage()) ){
                      
                      // Same filter as the summing loop, so step never passes visibleUsages.
                      // Example: usages 3 and 1 give denominator 4, so slices of 75 and 25
                      // percent.
                      myvalues[step]=(double) (((double)     mUsageDetails.get(i).getUsage()/denominator)*100);

                      // The rounded text is parsed back to a float before the percent sign is
                      // appended, so the label shows the float form of the rounded value.
                      percentagelabel[step]=Float.parseFloat(decimalFormat.format( (((double)  mUsageDetails.get(i).getUsage()/denominator)*100) ))+"%";
                      colors[step]=   mUsageDetails.get(i).getColor();
                      step++;
                    }
           	    }

             }

              items.add((String[]) percentagelabel);
              values.add(myvalues);
        	  gv= (GraphicalView) createIntent(values,colors, items);
        	// Inside the flipper the chart goes into the current page's doughnut container,
        	// otherwise into rl.
        	if(inViewFlipper){
				 RelativeLayout rlForDoughnutChart=(RelativeLayout)mViewFlipper.getCurrentView().findViewById(R.id.rlDougnutChart);
				 rlForDoughnutChart.addView(gv);
        	}else{
        	  rl.addView(gv);
        	}
        	// Reset only after the chart has been attached; an exception leaves addDif unchanged.
        	addDif = 0;
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
		}


      
    }

    private void drawLineChart() {
    	try {
		
    	((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).setDescription("");
        ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).setDrawGridBackground(false);
        
        XAxis xAxis = ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#BFC0C2"));
        if(tabletSize){
        	xAxis.setAxisLineWidth(10f);
        	  xAxis.setTextSize(14f);

        }else{
        	xAxis.setAxisLineWidth(6f);
        }
      
        xAxis.disableGridDashedLine();
        xAxis.setTextColor(Color.GRAY);
        
        
        YAxis leftAxis = ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.disableGridDashedLine();
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setTextColor(Color.GRAY);
        if(tabletSize){
        	leftAxis.setTextSize(12f);

        }
        leftAxis.setGridColor(Color.TRANSPARENT);
        // The right axis draws only transparent text, lines and grid, so it adds no visible marks;
        // only the left axis shows labels.
        YAxis rightAxis = ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).getAxisRight();
        rightAxis.setLabelCount(5);
        rightAxis.setDrawGridLines(true);
        rightAxis.disableGridDashedLine();
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setGridColor(Color.TRANSPARENT);
        rightAxis.setGridLineWidth(50f);
        rightAxis.setAxisLineWidth(5f);
        

        // Same grey as Color.rgb(223, 224, 225) used behind the doughnut chart: DF, E0, E1 are
        // 223, 224, 225.
        mViewFlipper.getCurrentView().findViewById(R.id.chart).setBackgroundColor(Color.parseColor("#DFE0E1"));
        ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).setData(generateDataLine());
        mViewFlipper.getCurrentView().findViewById(R.id.chart).invalidate();
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
		}
       
    }
    
    /**
     * Same styling as drawLineChart but on linechartforlist, and without a catch, so exceptions
     * reach the caller.
     */
    private void drawLineChartforlist(int intposition) {
    
    	
    	
        linechartforlist.setDescription("");
        linechartforlist.setDrawGridBackground(false);
        
        XAxis xAxis = linechartforlist.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#BFC0C2"));
        if(tabletSize){
        	xAxis.setAxisLineWidth(10f);
        	  xAxis.setTextSize(14f);

        }else{
        	xAxis.setAxisLineWidth(6f);
        }
      
        xAxis.disableGridDashedLine();
        xAxis.setTextColor(Color.GRAY);
        
        
        YAxis leftAxis = linechartforlist.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.disableGridDashedLine();
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setTextColor(Color.GRAY);
        if(tabletSize){
        	leftAxis.setTextSize(12f);

        }
        leftAxis.setGridColor(Color.TRANSPARENT);
        YAxis rightAxis = linechartforlist.getAxisRight();
        rightAxis.setLabelCount(5);
        rightAxis.setDrawGridLines(true);
        rightAxis.disableGridDashedLine();
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setGridColor(Color.TRANSPARENT);
        rightAxis.setGridLineWidth(50f);
        rightAxis.setAxisLineWidth(5f);
        

        linechartforlist.setBackgroundColor(Color.parseColor("#DFE0E1"));
		linechartforlist.setData(generateDataLineforlist(intposition));
		linechartforlist.invalidate();

       
    }

    /**
     * Builds a category renderer to use the provided colors.
     * 
     * @param colors
     *            the colors
     * @return the category renderer
     */
    protected DefaultRenderer buildCategoryRenderer(int[] colors) {
	DefaultRenderer renderer = new DefaultRenderer();
	DisplayMetrics metrics = getResources().getDisplayMetrics();

	float labelsTextSize=0;float totaltextsize=0;
	if(tabletSize){
		 // Sizes are given in sp and converted to pixels; at a scaled density of 2, 10 sp becomes
		 // 20 px.
		 labelsTextSize= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,metrics);
		 totaltextsize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,metrics);
	}else{
    labelsTextSize= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,metrics);
	totaltextsize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,metrics);
	}
		renderer.setLabelsTextSize(labelsTextSize);
		// Raw pixel size, not scaled; createIntent hides the legend anyway.
		renderer.setLegendTextSize(15);
		renderer.setMargins(new int[]{0,0,0,0});
		renderer.setPanEnabled(false);
		renderer.setScale(1.2f);
		renderer.setCenterHeaderTextSize(totaltextsize);
		renderer.setDrawCenterHeaderText(true);
		renderer.setDrawCenterHeaderText(true);
		renderer.setCenterHeaderText(getResources().getString(R.string.total));
		renderer.setCenterTextSize(totaltextsize);
		renderer.setDrawCenterText(true);
		renderer.setDrawCenterText(true);
		// Locale.US keeps a dot as the decimal separator on every device; 12.5 shows as "12.500".
		renderer.setCenterText(String.format(Locale.US, "%.03f", totalusage));
		renderer.setZoomEnabled(false);
	// One series renderer per color, in the same order as the slice values.
	for (int color : colors) {
	    SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	    r.setColor(color);
	    renderer.addSeriesRenderer(r);
	} 
		return renderer;
    }

    /**
     * Builds a multiple category dataset using the provided values.
     * 
     * @param title
     *            the dataset title
     * @param titles
     *            the series titles
     * @param values
     *            the values
     * @return the category dataset
     */
    protected MultipleCategorySeries buildMultipleCategoryDataset(String title,
	    List<String[]> titles, List<double[]> values) {
    	
	MultipleCategorySeries series = new MultipleCategorySeries(title);
	int k = 0;
	for (double[] value : values) {
	    // Category names run 2007, 2008 and so on; titles needs at least as many entries as values
	    // or get(k) throws.
	    series.add(2007 + k + "", titles.get(k), value);
	    k++;
	}

	return series;
    }
    
    public GraphicalView createIntent(
      	    List<double[]> values, int[] colors, List<String[]> items) {

    	
    	DefaultRenderer renderer = buildCategoryRenderer(colors);
    	renderer.setApplyBackgroundColor(true);
    	renderer.setShowLegend(false);
    	renderer.setShowLabels(true);
    	// 270 degrees puts the start of the first slice at the top of the ring.
    	renderer.setStartAngle(270);
		renderer.setBackgroundColor(Color.rgb(223, 224, 225));
		renderer.setLabelsColor(Color.BLACK);
        return ChartFactory.getDoughnutChartView(this,
    		    buildMultipleCategoryDataset("Project budget", items, values),
    		    renderer);
     }

}
