// Stand-in for the achartengine charting library (not served here): a view that draws a doughnut
// chart, one ring per category from the outside in, each slice in its series renderer's colour
// with its title beside it, and the renderer's caption in the hole.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

	/** The ring's width, as a part of the outer radius. */
	private static final float RING = 0.4f;

	private final MultipleCategorySeries dataset;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	GraphicalView(Context context, MultipleCategorySeries dataset, DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] margins = renderer.getMargins();
		float left = margins[1];
		float top = margins[0];
		float right = getWidth() - margins[3];
		float bottom = getHeight() - margins[2];
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		// Room is left around the rings for the slice titles.
		float radius = Math.min(right - left, bottom - top) * 0.35f * renderer.getScale();
		int categories = dataset.getCategoriesCount();
		float ringWidth = radius * RING / Math.max(categories, 1);
		paint.setTextSize(renderer.getLabelsTextSize());
		for (int c = 0; c < categories; c++) {
			float outer = radius - c * ringWidth;
			drawRing(canvas, cx, cy, outer, outer - ringWidth, dataset.getValues(c), dataset.getTitles(c), c == 0);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		if (renderer.isDrawCenterHeaderText()) {
			paint.setTextSize(renderer.getCenterHeaderTextSize());
			canvas.drawText(renderer.getCenterHeaderText(), cx, cy - paint.descent(), paint);
		}
		if (renderer.isDrawCenterText()) {
			paint.setTextSize(renderer.getCenterTextSize());
			canvas.drawText(renderer.getCenterText(), cx, cy - paint.ascent(), paint);
		}
	}

	/** Titles are drawn for the outer ring only, outside it at the middle of each slice. */
	private void drawRing(Canvas canvas, float cx, float cy, float outer, float inner, double[] values, String[] titles, boolean withTitles) {
		double total = 0;
		for (double value : values) {
			total += value;
		}
		if (total <= 0) {
			return;
		}
		float width = outer - inner;
		float middle = (outer + inner) / 2;
		oval.set(cx - middle, cy - middle, cx + middle, cy + middle);
		float angle = renderer.getStartAngle();
		for (int i = 0; i < values.length; i++) {
			float sweep = (float) (values[i] / total * 360);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(width);
			paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
			canvas.drawArc(oval, angle, sweep, false, paint);
			if (withTitles && renderer.isShowLabels() && i < titles.length) {
				double mid = Math.toRadians(angle + sweep / 2);
				float tx = cx + (float) Math.cos(mid) * (outer + paint.getTextSize() / 2);
				float ty = cy + (float) Math.sin(mid) * (outer + paint.getTextSize() / 2);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(renderer.getLabelsColor());
				paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
				canvas.drawText(titles[i], tx, ty - (paint.ascent() + paint.descent()) / 2, paint);
			}
			angle += sweep;
		}
	}
}
