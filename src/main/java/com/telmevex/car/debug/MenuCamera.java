/*
 * Debug screen that edits three-float vectors kept in the private preferences file "menuCamera".
 * Two spinners pick a category (0 uses car_ keys, 1 person_, 2 daoju_) and an item (0 to 5:
 * in_dir, in_up, in_pos, stop_dir, stop_up, stop_pos). loadCategory shows the stored x, y and z of
 * that pair in the three text fields, and saveFromInputs parses the fields back and writes them
 * under the same keys. A radio group mirrors the camera_debug preference, showing yes when it
 * equals 1. The load and save methods need the text fields found in onCreate before they run.
 */
package com.telmevex.car.debug;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.telmevex.moto11.mtkb.R;

public class MenuCamera extends Activity {
	Spinner categorySpinner;
	Spinner itemSpinner;
	EditText xInput;
	EditText yInput;
	EditText zInput;
	RadioGroup debugRadio;

	/**
	 * Both start at 0, which selects category 0 and item 0.
	 */
	int categoryIndex = 0;
	int itemIndex = 0;

	/**
	 * Reads one float from the menuCamera file; a key that was never saved yields 0, so an
	 * untouched vector shows 0.0 in all three fields.
	 */
	protected float getFloatPref(String key) {
		SharedPreferences settings = getSharedPreferences("menuCamera",
				Context.MODE_PRIVATE);
		float value = settings.getFloat(key, 0);
		return value;
	}

	/**
	 * Writes one float and commits it synchronously before returning, so saving a vector makes
	 * three separate commits, one per component.
	 */
	protected void putFloatPref(String key, float value) {
		SharedPreferences settings = getSharedPreferences("menuCamera",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	/**
	 * Fills the x, y and z fields with the car_ vector for item index 0 to 5; any other index
	 * leaves all three at 0 and shows 0.0.
	 */
	protected void loadCameraValues(int index) {
		float x = 0;
		float y = 0;
		float z = 0;
		switch (index) {
		case 0:
			x = getFloatPref("car_in_dir_x");
			y = getFloatPref("car_in_dir_y");
			z = getFloatPref("car_in_dir_z");
			break;
		case 1:
			x = getFloatPref("car_in_up_x");
			y = getFloatPref("car_in_up_y");
			z = getFloatPref("car_in_up_z");
			break;
		case 2:
			x = getFloatPref("car_in_pos_x");
			y = getFloatPref("car_in_pos_y");
			z = getFloatPref("car_in_pos_z");
			break;
		case 3:
			x = getFloatPref("car_stop_dir_x");
			y = getFloatPref("car_stop_dir_y");
			z = getFloatPref("car_stop_dir_z");
			break;
		case 4:
			x = getFloatPref("car_stop_up_x");
			y = getFloatPref("car_stop_up_y");
			z = getFloatPref("car_stop_up_z");
			break;
		case 5:
			x = getFloatPref("car_stop_pos_x");
			y = getFloatPref("car_stop_pos_y");
			z = getFloatPref("car_stop_pos_z");
			break;
		default:
			break;
		}

		// Concatenating with an empty string uses Float.toString, so a stored 2 appears as "2.0",
		// which Float.parseFloat in saveFromInputs reads back unchanged.
		xInput.setText(x + "");
		yInput.setText(y + "");
		zInput.setText(z + "");
	}

	/**
	 * Writes x, y and z under the car_ keys chosen by index, matching loadCameraValues key for
	 * key; an index outside 0 to 5 writes nothing.
	 */
	protected void saveCameraValues(int index, float x, float y, float z) {
		switch (index) {
		case 0:
			putFloatPref("car_in_dir_x", x);
			putFloatPref("car_in_dir_y", y);
			putFloatPref("car_in_dir_z", z);
			break;
		case 1:
			putFloatPref("car_in_up_x", x);
			putFloatPref("car_in_up_y", y);
			putFloatPref("car_in_up_z", z);
			break;
		case 2:
			putFloatPref("car_in_pos_x", x);
			putFloatPref("car_in_pos_y", y);
			putFloatPref("car_in_pos_z", z);
			break;

		case 3:
			putFloatPref("car_stop_dir_x", x);
			putFloatPref("car_stop_dir_y", y);
			putFloatPref("car_stop_dir_z", z);
			break;
		case 4:
			putFloatPref("car_stop_up_x", x);
			putFloatPref("car_stop_up_y", y);
			putFloatPref("car_stop_up_z", z);
			break;
		case 5:
			putFloatPref("car_stop_pos_x", x);
			putFloatPref("car_stop_pos_y", y);
			putFloatPref("car_stop_pos_z", z);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the three fields and routes them by category to the matching save method (0 car_, 1
	 * person_, 2 daoju_). A blank or whitespace-only field counts as 0, but one unparseable field
	 * cancels the whole save: inputs "1.5", "", "2" store (1.5, 0, 2), while "1.5", "", "abc"
	 * store nothing.
	 */
	protected void saveFromInputs(int categoryIndex, int itemIndex) {
		float x = 0, y = 0, z = 0;
		try {
			if (xInput.getText().toString().trim().length() > 0) {
				x = Float.parseFloat(xInput.getText().toString().trim());
			}
			if (yInput.getText().toString().trim().length() > 0) {
				y = Float.parseFloat(yInput.getText().toString().trim());
			}
			if (zInput.getText().toString().trim().length() > 0) {
				z = Float.parseFloat(zInput.getText().toString().trim());
			}
		} catch (NumberFormatException e) {
			return;
		}
		// The parameters shadow the fields of the same names, so the values passed in pick the
		// keys; a category outside 0 to 2 stores nothing.
		if (categoryIndex == 0) {
			saveCameraValues(itemIndex, x, y, z);
		} else if (categoryIndex == 1) {
			savePersonValues(itemIndex, x, y, z);
		} else if (categoryIndex == 2) {
			saveItemValues(itemIndex, x, y, z);
		}
	}

	/**
	 * Same layout as loadCameraValues, but over the daoju_ keys.
	 */
	protected void loadItemValues(int index) {
		float x = 0;
		float y = 0;
		float z = 0;

		switch (index) {
		case 0:
			x = getFloatPref("daoju_in_dir_x");
			y = getFloatPref("daoju_in_dir_y");
			z = getFloatPref("daoju_in_dir_z");
			break;
		case 1:
			x = getFloatPref("daoju_in_up_x");
			y = getFloatPref("daoju_in_up_y");
			z = getFloatPref("daoju_in_up_z");
			break;
		case 2:
			x = getFloatPref("daoju_in_pos_x");
			y = getFloatPref("daoju_in_pos_y");
			z = getFloatPref("daoju_in_pos_z");
			break;
		case 3:
			x = getFloatPref("daoju_stop_dir_x");
			y = getFloatPref("daoju_stop_dir_y");
			z = getFloatPref("daoju_stop_dir_z");
			break;
		case 4:
			x = getFloatPref("daoju_stop_up_x");
			y = getFloatPref("daoju_stop_up_y");
			z = getFloatPref("daoju_stop_up_z");
			break;
		case 5:
			x = getFloatPref("daoju_stop_pos_x");
			y = getFloatPref("daoju_stop_pos_y");
			z = getFloatPref("daoju_stop_pos_z");
			break;
		default:
			break;
		}

		xInput.setText(x + "");
		yInput.setText(y + "");
		zInput.setText(z + "");
	}

	/**
	 * Counterpart of loadItemValues, writing the daoju_ keys for index 0 to 5.
	 */
	protected void saveItemValues(int index, float x, float y, float z) {
		switch (index) {
		case 0:
			putFloatPref("daoju_in_dir_x", x);
			putFloatPref("daoju_in_dir_y", y);
			putFloatPref("daoju_in_dir_z", z);
			break;
		case 1:
			putFloatPref("daoju_in_up_x", x);
			putFloatPref("daoju_in_up_y", y);
			putFloatPref("daoju_in_up_z", z);
			break;
		case 2:
			putFloatPref("daoju_in_pos_x", x);
			putFloatPref("daoju_in_pos_y", y);
			putFloatPref("daoju_in_pos_z", z);
			break;

		case 3:
			putFloatPref("daoju_stop_dir_x", x);
			putFloatPref("daoju_stop_dir_y", y);
			putFloatPref("daoju_stop_dir_z", z);
			break;
		case 4:
			putFloatPref("daoju_stop_up_x", x);
			putFloatPref("daoju_stop_up_y", y);
			putFloatPref("daoju_stop_up_z", z);
			break;
		case 5:
			putFloatPref("daoju_stop_pos_x", x);
			putFloatPref("daoju_stop_pos_y", y);
			putFloatPref("daoju_stop_pos_z", z);
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes the fields through the load method of the given category; a category other than 0,
	 * 1 or 2 leaves the fields as they were.
	 */
	protected void loadCategory(int categoryIndex, int itemIndex) {
		if (categoryIndex == 0) {
			loadCameraValues(itemIndex);
		} else if (categoryIndex == 1) {
			loadPersonValues(itemIndex);
		} else if (categoryIndex == 2) {
			loadItemValues(itemIndex);
		}
	}

	/**
	 * Same layout as loadCameraValues, over the person_ keys.
	 */
	protected void loadPersonValues(int index) {
		float x = 0;
		float y = 0;
		float z = 0;

		switch (index) {
		case 0:
			x = getFloatPref("person_in_dir_x");
			y = getFloatPref("person_in_dir_y");
			z = getFloatPref("person_in_dir_z");
			break;
		case 1:
			x = getFloatPref("person_in_up_x");
			y = getFloatPref("person_in_up_y");
			z = getFloatPref("person_in_up_z");
			break;
		case 2:
			x = getFloatPref("person_in_pos_x");
			y = getFloatPref("person_in_pos_y");
			z = getFloatPref("person_in_pos_z");
			break;
		case 3:
			x = getFloatPref("person_stop_dir_x");
			y = getFloatPref("person_stop_dir_y");
			z = getFloatPref("person_stop_dir_z");
			break;
		case 4:
			x = getFloatPref("person_stop_up_x");
			y = getFloatPref("person_stop_up_y");
			z = getFloatPref("person_stop_up_z");
			break;
		case 5:
			x = getFloatPref("person_stop_pos_x");
			y = getFloatPref("person_stop_pos_y");
			z = getFloatPref("person_stop_pos_z");
			break;
		default:
			break;
		}

		xInput.setText(x + "");
		yInput.setText(y + "");
		zInput.setText(z + "");
	}

	/**
	 * Counterpart of loadPersonValues for the person_ keys.
	 */
	protected void savePersonValues(int index, float x, float y, float z) {
		switch (index) {
		case 0:
			putFloatPref("person_in_dir_x", x);
			putFloatPref("person_in_dir_y", y);
			putFloatPref("person_in_dir_z", z);
			break;
		case 1:
			putFloatPref("person_in_up_x", x);
			putFloatPref("person_in_up_y", y);
			putFloatPref("person_in_up_z", z);
			break;
		case 2:
			putFloatPref("person_in_pos_x", x);
			putFloatPref("person_in_pos_y", y);
			putFloatPref("person_in_pos_z", z);
			break;

		case 3:
			putFloatPref("person_stop_dir_x", x);
			putFloatPref("person_stop_dir_y", y);
			putFloatPref("person_stop_dir_z", z);
			break;
		case 4:
			putFloatPref("person_stop_up_x", x);
			putFloatPref("person_stop_up_y", y);
			putFloatPref("person_stop_up_z", z);
			break;
		case 5:
			putFloatPref("person_stop_pos_x", x);
			putFloatPref("person_stop_pos_y", y);
			putFloatPref("person_stop_pos_z", z);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 横竖屏设置
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// Landscape is requested only when it is not already the requested orientation, so it
			// is not asked for again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// The layout is inflated after the orientation request, and every findViewById below
		// depends on it.
		setContentView(R.layout.menucamera);

		categorySpinner = (Spinner) findViewById(R.id.spinner1);
		itemSpinner = (Spinner) findViewById(R.id.spinner2);

		// The category array feeds the first spinner and the item array the second. Their
		// positions are the indexes the load and save methods switch on, so reordering either
		// array changes which keys a selection maps to.
		String[] category = getResources().getStringArray(R.array.menu_camera);
		String[] items = getResources().getStringArray(
				R.array.menu_camera_items);

		ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, category);
		ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, items);

		categorySpinner.setAdapter(categoryAdapter);
		itemSpinner.setAdapter(itemAdapter);

		// Each listener receives this activity. The text fields are assigned further down, so any
		// listener that calls a load method relies on them being set before it first fires.
		categorySpinner
				.setOnItemSelectedListener(new CameraFirstSpinnerListener(this));
		itemSpinner
				.setOnItemSelectedListener(new CameraSecondSpinnerListener(this));

		((Button) findViewById(R.id.save))
				.setOnClickListener(new CameraClickListener(this));

		xInput = (EditText) findViewById(R.id.edt_x);
		yInput = (EditText) findViewById(R.id.edt_y);
		zInput = (EditText) findViewById(R.id.edt_z);
		debugRadio = (RadioGroup) findViewById(R.id.radio);
		// camera_debug is stored as a float flag: exactly 1 checks Yes, while any other value,
		// including the 0 returned when the key is absent, checks No.
		float cameraDebug = getFloatPref("camera_debug");
		if (cameraDebug == 1f) {
			debugRadio.check(R.id.radioYes);
		} else {
			debugRadio.check(R.id.radioNo);
		}
		// The change listener is attached after the initial check, so restoring the saved state
		// here does not pass through it.
		debugRadio
				.setOnCheckedChangeListener(new CameraDebugListener(this));
	}

}
