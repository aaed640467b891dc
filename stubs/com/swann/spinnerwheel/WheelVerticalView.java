// Stand-in for the spinner-wheel library (not served here): the wheel that layouts name, turning
// up and down.
package com.swann.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
