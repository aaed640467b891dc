// Stand-in for the spinner-wheel library (not served here): hears when the user starts and stops
// turning a wheel.
package com.swann.spinnerwheel;

public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
