// Stand-in for the achartengine charting library (not served here): how a doughnut chart is drawn,
// with a caption (a header over a text) in the hole. The stand-in chart draws no legend and
// cannot be panned or zoomed, so those settings are not kept.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private int backgroundColor = Color.WHITE;
	private boolean applyBackgroundColor;
	private int labelsColor = Color.BLACK;
	private float labelsTextSize = 10;
	private boolean showLabels = true;
	private int[] margins = new int[4];
	private float scale = 1;
	private float startAngle;
	private String centerHeaderText = "";
	private float centerHeaderTextSize = 10;
	private boolean drawCenterHeaderText;
	private String centerText = "";
	private float centerTextSize = 10;
	private boolean drawCenterText;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	/** The margins around the chart: top, left, bottom, right, in pixels. */
	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Where the first slice starts, in degrees clockwise from three o'clock. */
	public float getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public String getCenterHeaderText() {
		return centerHeaderText;
	}

	public void setCenterHeaderText(String text) {
		centerHeaderText = text;
	}

	public float getCenterHeaderTextSize() {
		return centerHeaderTextSize;
	}

	public void setCenterHeaderTextSize(float textSize) {
		centerHeaderTextSize = textSize;
	}

	public boolean isDrawCenterHeaderText() {
		return drawCenterHeaderText;
	}

	public void setDrawCenterHeaderText(boolean draw) {
		drawCenterHeaderText = draw;
	}

	public String getCenterText() {
		return centerText;
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	public float getCenterTextSize() {
		return centerTextSize;
	}

	public void setCenterTextSize(float textSize) {
		centerTextSize = textSize;
	}

	public boolean isDrawCenterText() {
		return drawCenterText;
	}

	public void setDrawCenterText(boolean draw) {
		drawCenterText = draw;
	}

	public void setLegendTextSize(float textSize) {
	}

	public void setShowLegend(boolean showLegend) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setZoomEnabled(boolean enabled) {
	}
}
