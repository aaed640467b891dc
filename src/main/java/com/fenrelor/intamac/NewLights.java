package com.fenrelor.intamac;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen hosted inside MainController that offers the lights not yet in the theme that
 * LightingEditTheme edits.
 */
public class NewLights extends Activity {
	/**
	 * Light names that can still be added. LightingEditTheme.setInitialValues fills it, possibly
	 * before this screen is ever created, and a pick takes the name out.
	 */
	public static List<String> Lightnames = new ArrayList<String>();
	/**
	 * Raised by a pick; LightingEditTheme.onResume then adds FactoryClass.themeLightSelected and
	 * lowers it.
	 */
	public static boolean newlightsflag = false;
	ListView lvNewLights;
	RelativeLayout rlBackToHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newlights);
	}

	/**
	 * Called from every onResume, so the list shows the names as they stand now.
	 */
	private void initActivity() {
		lvNewLights = (ListView) findViewById(R.id.lvNewLights);
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		lvNewLights.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Lightnames));
		lvNewLights.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FactoryClass.themeLightSelected = Lightnames.get(position);
				Lightnames.remove(position);
				newlightsflag = true;
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(LightingEditTheme.class.toString(), false);
			}
		});
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(LightingEditTheme.class.toString(), false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the theme without adding a light.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(LightingEditTheme.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
