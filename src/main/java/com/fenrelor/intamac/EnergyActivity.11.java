package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.crashlytics.android.Crashlytics;
import com.example.latestgraphswann.charts.LineChart;
import com.example.latestgraphswann.data.Entry;
import com.example.latestgraphswann.renderer.LineChartRenderer;
import com.example.latestgraphswann.renderer.XAxisRenderer;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.UsageDetails;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {

	boolean tabletSize;
	Context mContext;
	RelativeLayout myProgressBar;
	ArrayList<UsageDetails> mUsageDetails;
	public List<ZonesEntity> mCachedPropertyZones;
	ViewFlipper mViewFlipper;
	/**
	 * This value is static, so it is shared by every instance of the activity.
	 */
	public static int mrefreshCount = 0;
	int CURRENT_PANEL_MODE = 8;
	public static int mainLineChartFlag = 0;
	int red = 25;
	int listPosition;
	int globalPosition = 0;
	int hideCount = 0;
	/**
	 * -1 means that no row is expanded.
	 */
	int expandedPosition = -1;
	float totalusage = 0;
	public boolean isRefresh, isexpanded, isListexpanded;
	ArrayList<Entry> e1;
	LineChart linechartforlist;

	public static final class OrientationHelper {
		@TargetApi(9)
		public static void setRequestedOrientationSensorPortrait(Activity paramActivity) {
			// Sensor portrait exists from API 9, and older releases fall back to fixed portrait.
			if (Build.VERSION.SDK_INT > 8) {
				paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		@TargetApi(9)
		public void setRequestedOrientationSensorLandscape(Activity paramActivity) {
			if (Build.VERSION.SDK_INT > 8) {
				paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	public class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		Context mContext;
		@Override
		public Object getItem(int pos) {
			// Rows are bound by position straight from mUsageDetails, so no item object is
			// returned.
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public int getCount() {
			// A null or empty list yields no rows.
			if (mUsageDetails != null && mUsageDetails.size() > 0) {
				return mUsageDetails.size();
			} else {
				return 0;
			}
		}

		ListAdapter(EnergyActivity context) {
			mContext = context;
			inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		@SuppressLint({"ViewHolder", "NewApi"})
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, so every view state below must be set on each bind.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.energylistitems, parent, false);

			// The tag is reset on every bind because recycled views keep the tag of their previous
			// row.
			convertView.setTag(Integer.valueOf(position));
			final TextView TxtListItem = (TextView) convertView.findViewById(R.id.txtListItem);
			final TextView ToggleStatus = (TextView) convertView.findViewById(R.id.tvStatuslist);
			TextView listText1 = (TextView) convertView.findViewById(R.id.listtext1);
			final ImageView imgMoreButton = (ImageView) convertView.findViewById(R.id.imgMoreButton);
			final ImageView imgTypeEnergy = (ImageView) convertView.findViewById(R.id.imgTypeEnergy);
			final ImageView lineIcon = (ImageView) convertView.findViewById(R.id.line_icon);
			final Button txtHide = (Button) convertView.findViewById(R.id.txtHide);
			final RelativeLayout rlFull = (RelativeLayout) convertView.findViewById(R.id.rlFull);
			final RelativeLayout chartLayout1 = (RelativeLayout) convertView.findViewById(R.id.rlchart);
			final RelativeLayout chartLayout2 = (RelativeLayout) convertView.findViewById(R.id.rlchart1);
			final ToggleButton mbtnSmartPlug = (ToggleButton) convertView.findViewById(R.id.tgStatus);
			linechartforlist = (LineChart) convertView.findViewById(R.id.chart);

			// The row header copies the title of the page currently shown in the flipper.
			final TextView headText = (TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1);
			listText1.setText(headText.getText().toString());

			// These layout params keep the divider at the bottom with no margin.
			final RelativeLayout.LayoutParams lpimgHeader = new RelativeLayout.LayoutParams(lineIcon.getLayoutParams());

			lpimgHeader.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpimgHeader.setMargins(0, 0, 0, 0);

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineIcon.getLayoutParams());

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins(85, 0, 0, 0);
			ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.grey_color));
			FactoryClass.setBackgroundWrapper(mContext, mbtnSmartPlug,R.drawable.togglebuttonstate);
			mbtnSmartPlug.setClickable(true);
			// Removing the transformation shows the button text exactly as the string resource
			// gives it.
			txtHide.setTransformationMethod(null);
			// Any exception here, such as a position past the end of mCachedPropertyZones, is
			// logged, and the row is returned as far as it was bound.
			try {
				if (mCachedPropertyZones != null) {
					if (mCachedPropertyZones.size() > 0) {

						// PowerStatus is checked for null first because unboxing a null Boolean
						// would throw.
						if (mCachedPropertyZones.get(position) != null && mCachedPropertyZones.get(position).PowerStatus != null && mCachedPropertyZones.get(position).PowerStatus) {
							mbtnSmartPlug.setChecked(true);
							ToggleStatus.setText(getResources().getString(R.string.status_on));
						} else {

							mbtnSmartPlug.setChecked(false);
							ToggleStatus.setText(getResources().getString(R.string.status_off));
						}

						// While the panel is offline every toggle is disabled, and only zones that
						// are themselves offline also get the red offline label.
						if (FactoryClass.isPanelOffline) {

							mbtnSmartPlug.setEnabled(false);
							mbtnSmartPlug.setClickable(false);

							if (mCachedPropertyZones.get(position) != null && !mCachedPropertyZones.get(position).IsOnline) {
								ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.alertred));
								ToggleStatus.setText(getResources().getString(R.string.smalloffline));

							}

						} else {

							if (mCachedPropertyZones.get(position) != null && !mCachedPropertyZones.get(position).IsOnline) {

								mbtnSmartPlug.setEnabled(false);
								mbtnSmartPlug.setClickable(false);
								ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.alertred));
								ToggleStatus.setText(getResources().getString(R.string.smalloffline));
							} else {
								mbtnSmartPlug.setEnabled(true);
								mbtnSmartPlug.setClickable(true);

							}

						}

					} else {
						// An empty zone list hides the toggle and its status. A null list leaves
						// them as set above.
						mbtnSmartPlug.setVisibility(View.GONE);
						ToggleStatus.setVisibility(View.GONE);
					}
				}

				if (mUsageDetails.size() > 0) {

					// The last row shows no divider line below it.
					if (position == mUsageDetails.size() - 1) {
						lineIcon.setVisibility(View.GONE);
					} else {

						lineIcon.setVisibility(View.VISIBLE);
					}
				}

				TxtListItem.setText(mUsageDetails.get(position).getPlugname());
				imgTypeEnergy.setBackgroundDrawable(mUsageDetails.get(position).getImgTypeEnergy());



				// Every other row hides its chart explicitly, because a recycled view may still
				// show one.
				if (position == expandedPosition) {

					if (isexpanded) {
						chartLayout1.setVisibility(View.GONE);
						chartLayout2.setVisibility(View.GONE);
					} else {
						// The renderer flag is set before drawing so the chart is rendered in list
						// mode.
						mainLineChartFlag = 1;
						LineChartRenderer.circleListFlag(mainLineChartFlag);
						drawLineChartforlist(position);
						chartLayout1.setVisibility(View.VISIBLE);
						chartLayout2.setVisibility(View.VISIBLE);

					}

				} else {

					chartLayout1.setVisibility(View.GONE);
					chartLayout2.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				Crashlytics.logException(new Throwable(e.getMessage()));
			}

			mbtnSmartPlug.setOnClickListener(new View.OnClickListener() {

				String value = "";

				@Override
				public void onClick(View v) {

					myProgressBar.setVisibility(View.VISIBLE);
					// Any count from 1 to 105 is raised to 105. Zero and counts of 106 or more are
					// left unchanged.
					if (mrefreshCount > 0 && mrefreshCount < 106) {
						mrefreshCount = 105;
					}
					listPosition = position;
					if (mCachedPropertyZones != null && mCachedPropertyZones.size() > 0) {
						for (int i = 0; i < mCachedPropertyZones.size(); i++) {
							mbtnSmartPlug.setEnabled(false);
						}
					}

					// PlugState 1 becomes 0 with mode 6, and any other value becomes 1 with mode
					// 7. The local state and label change before setSmartPlugStatus is called.
					if (mCachedPropertyZones.get(position).PlugState == 1) {

						mCachedPropertyZones.get(position).PlugState = 0;
						CURRENT_PANEL_MODE = 6;
						ToggleStatus.setText(getResources().getString(R.string.status_off));
						value = "0";

					} else {
						mCachedPropertyZones.get(position).PlugState = 1;
						CURRENT_PANEL_MODE = 7;
						ToggleStatus.setText(getResources().getString(R.string.status_on));
						value = "1";

					}
					setSmartPlugStatus(position, value);

				}
			});

			imgMoreButton.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {

					if (!isRefresh) {

						rlFull.setBackgroundColor(FactoryClass.getColorWrapper(mContext,R.color.grey_list_select));

						// Row 0 has no row above it whose divider could be moved flush with the
						// bottom.
						if (position != 0) {
							NestedListView list = (NestedListView) mViewFlipper.getCurrentView().findViewById(R.id.list);
							final View currenView = list.getChildAt(position - 1);
							final ImageView linBreak = (ImageView) currenView.findViewById(R.id.line_icon);
							linBreak.setLayoutParams(lpimgHeader);
						}
						if (txtHide.getVisibility() == View.VISIBLE) {
							txtHide.setVisibility(View.GONE);
							imgTypeEnergy.setVisibility(View.VISIBLE);
							imgMoreButton.setVisibility(View.VISIBLE);
						} else {
							imgMoreButton.setVisibility(View.GONE);
							if (mUsageDetails.get(position).isVisible()) {
								txtHide.setText(getResources().getString(R.string.hide));
								txtHide.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red));
								txtHide.setVisibility(View.VISIBLE);
								imgTypeEnergy.setVisibility(View.GONE);

							} else {
								txtHide.setText(getResources().getString(R.string.show));
								txtHide.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.green));
								txtHide.setVisibility(View.VISIBLE);
								imgTypeEnergy.setVisibility(View.GONE);

							}

						}


					}
				}
			});

			txtHide.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try {
						float usagevalue = 0;
						if (!isRefresh) {

							if (mUsageDetails.get(position).isVisible()) {

								// hideCount counts hidden rows and must mirror the decrement in
								// the show branch.
								hideCount += 1;
								mUsageDetails.get(position).isVisible = false;
								txtHide.setText(getResources().getString(R.string.show));
								txtHide.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.green));
								imgTypeEnergy.setVisibility(View.GONE);
								FactoryClass.setBackgroundWrapper(mContext,imgTypeEnergy, R.drawable.round_grey);
								TxtListItem.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.grey));

								// A null or empty UsageKWH counts as 0. Text that is not a number
								// throws and is caught below.
								if (mUsageDetails.get(position).UsageKWH != null && !mUsageDetails.get(position).UsageKWH.equals("")) {
									usagevalue = Float.parseFloat(mUsageDetails.get(position).UsageKWH);
								}
								// A total that is not positive is reset to 0 instead of being
								// reduced. For example, 12.5 with a row of 2.5 gives 10.0.
								if (totalusage > 0) {
									totalusage = totalusage - usagevalue;

								} else {
									totalusage = 0;
								}

							} else {

								hideCount -= 1;
								mUsageDetails.get(position).isVisible = true;
								txtHide.setText(getResources().getString(R.string.hide));
								txtHide.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red));
								imgTypeEnergy.setVisibility(View.GONE);
								imgTypeEnergy.setBackgroundDrawable(mUsageDetails.get(position).getImgTypeEnergy());
								TxtListItem.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));

								if (mUsageDetails.get(position).UsageKWH != null && !mUsageDetails.get(position).UsageKWH.equals("")) {
									usagevalue = Float.parseFloat(mUsageDetails.get(position).UsageKWH);
								}
								totalusage = totalusage + usagevalue;
							}

							// globalPosition is set before the redraw so drawPieChart sees the row
							// just changed.
							globalPosition = position;
							drawPieChart(true);
						}
					} catch (Exception e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
					}

				}
			});

			// Shows a popup with the usage value when a chart point near the touch is pressed
			chartLayout1.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("NewApi")
				@Override
				public boolean onTouch(View view, MotionEvent event) {

					// A null event is consumed without any other action.
					if (event == null)
						return true;

					float xMain;
					float yMain;
					float yAxisValueStart;
					float yAxisValueEnd;
					float circlexSubitem = 0;
					int i, j = 0;
					String dateString = "";
					float circleyValue = 0;
					View currentView = null;

					xMain = event.getX();
					yMain = event.getY();
					View currenView = (View) mViewFlipper.getCurrentView().findViewById(R.id.list);
					currentView = ((NestedListView) currenView).getChildAt(expandedPosition);
					boolean circleFlag = false;

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:

						for (i = 0; i < XAxisRenderer.xAxisVal.size(); i++) {
							for (j = 0; j < LineChartRenderer.circleListSubitems.size(); j++) {

								yAxisValueStart = XAxisRenderer.xAxisVal.get(i).xAxisValue;

								if (i + 1 < XAxisRenderer.xAxisVal.size())
									yAxisValueEnd = XAxisRenderer.xAxisVal.get(i + 1).xAxisValue;
								else
									yAxisValueEnd = XAxisRenderer.xAxisVal.get(i).xAxisValue;

								circlexSubitem = LineChartRenderer.circleListSubitems.get(j).circlexValue;
								circleyValue = LineChartRenderer.circleListSubitems.get(j).yValue;

								dateString = XAxisRenderer.xAxisVal.get(i).xAxisText;

								float diffxAxis = Math.abs(xMain - circlexSubitem);
								float diffyAxis = Math.abs(yMain - circleyValue);
								// A hit needs the touch within 20 px of the circle on both axes,
								// and the circle must lie in [start, end) of the x-axis label i,
								// whose text becomes the popup subtitle.
								if (diffxAxis < 20 && diffyAxis < 20 && circlexSubitem >= yAxisValueStart && circlexSubitem < yAxisValueEnd) {
									circleFlag = true;
									break;
								}
							}

							if (circleFlag) {
								break;
							}
						}

						if (circleFlag) {
							// j still holds the matched circle because both loops break as soon as
							// a hit is found. Without either break, j would point past the match.
							float floatUsage = (float) LineChartRenderer.circleListSubitems.get(j).yAxisLabelValue;

							// Locale.US keeps '.' as the decimal separator on every device locale.
							// For example, 1.5 becomes "1.500".
							String usage = String.format(Locale.US, "%.03f", floatUsage);

							float xPoint = 0;
							float yPoint = 0;

							if (currentView != null) {

								currentView.findViewById(R.id.rlpopuplayout).setVisibility(View.VISIBLE);
								xPoint = xMain;
								yPoint = yMain;

								// Places the popup 5 px left of and 30 px above the touch point.
								xPoint = xPoint - 5;
								yPoint = yPoint - 30;

								currentView.findViewById(R.id.rlpopuplayout).setX(xPoint);
								currentView.findViewById(R.id.rlpopuplayout).setY(yPoint);
								TextView tvHead = (TextView) currentView.findViewById(R.id.txtHead);
								tvHead.setText(usage + "kw ");
								TextView tvSubHead = (TextView) currentView.findViewById(R.id.txtSubHead);
								tvSubHead.setText(dateString);

							}
						}

						break;

					case MotionEvent.ACTION_UP:
						if (currentView != null)
							currentView.findViewById(R.id.rlpopuplayout).setVisibility(View.GONE);
						break;

					}
					// Consuming the event, including ACTION_DOWN, is what makes the later
					// ACTION_UP arrive here to hide the popup.
					return true;
				}

			});

			rlFull.setOnTouchListener(new SwipeListenerforList(mContext) {

				@SuppressWarnings("deprecation")
				public void onSwipeLeft() {

					// A left swipe reveals the hide button in place of the icons, and a right
					// swipe restores them.
					if (txtHide.getVisibility() == View.GONE) {
						txtHide.setVisibility(View.VISIBLE);
						imgTypeEnergy.setVisibility(View.GONE);
						imgMoreButton.setVisibility(View.GONE);
					}

				}

				public void onSwipeRight() {

					if (txtHide.getVisibility() == View.VISIBLE) {
						txtHide.setVisibility(View.GONE);
						imgTypeEnergy.setVisibility(View.VISIBLE);
						imgMoreButton.setVisibility(View.VISIBLE);
					}

				}

				public void onSwipeClick() {
					int listSize = 0;

					// Each row takes 60 dp on phones and 75 dp on tablets.
					if (!tabletSize) {
						listSize = mUsageDetails.size() * 60;
					} else {
						listSize = mUsageDetails.size() * 75;
					}

					// getView shows the chart of expandedPosition only while isexpanded is false,
					// so the extra chart height is added in the same branch that clears it.
					if (isexpanded) {
						isexpanded = false;
						isListexpanded = true;
						if (!tabletSize) {
							listSize = listSize + 350;
						} else {
							listSize = listSize + 550;
						}

					} else {
						isexpanded = true;
						isListexpanded = false;
					}

					// Converts dp to pixels and rounds to the nearest pixel. For example, 5 rows
					// on a phone with the chart open give 5*60+350 = 650 dp, and at density 2.0
					// that is 1300.5, which becomes 1300 px.
					final float scale = mContext.getResources().getDisplayMetrics().density;
					int pixels = (int) (listSize * scale + 0.5f);
					setLayoutheight(pixels);

					expandedPosition = position;
					// Rebinding the rows applies the new expandedPosition and isexpanded in
					// getView.
					notifyDataSetChanged();
				}

			});

			return convertView;

		}

	}
	
}
