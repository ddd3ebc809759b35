/*
 * Provides an abstract MapActivity base that sends the events of every input widget to the
 * activity itself and reads widget values back out. For a layout dialog, onCreateDialog inflates
 * the layout named by the dialog id. It collects the input widgets under R.id.dialogRoot with
 * getViews, and setListener registers this activity on each one according to its type. getValues
 * walks a view list the same way and maps each widget id to the value that getValue reads. The
 * time and date picker dialogs take their start values from the shared mHour, mMinute, mYear,
 * mMonth and mDay fields, so these must be set before those dialogs are first created.
 */
package de.quavador.android.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.google.android.maps.MapActivity;

import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.java.util.Calendar;
import de.quavador.java.util.Time;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extension of {@link android.app.Activity} for easier registration of (self) implemented listeners.
 * If you would like to implement an own activity do not extend from {@link android.app.Activity} - implement
 * your activity using an object of this class, instead.
 * 
 * @see android.app.Activity
 * @see android.view.View#OnClickListener
 * @see android.widget.RadioGroup#OnCheckedChangeListener
 * @see android.widget.AdapterView#OnItemSelectedListener
 *
 */
public abstract class Activity extends MapActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener, SeekBar.OnSeekBarChangeListener, LocationListener, SlidingDrawer.OnDrawerCloseListener,
		SlidingDrawer.OnDrawerOpenListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{
	
	private final static String TAG = "Activity";
	
	/**
	 * Holds the entity a subclass passes to setEntity; it stays null until then, and getEntity
	 * hands it out publicly.
	 */
	private Entity entity = null;
	
	protected void setEntity(Entity entity) {
		this.entity = entity;
	}
	
	public Entity getEntity() {
		return this.entity;
	}

	/**
	 * In onCreateDialog only DIALOG_TIME_PICKER, DIALOG_DATE_PICKER and DIALOG_ENTRY_TRIGGER get
	 * their own branch; any other id passed there goes to setContentView as a layout resource id.
	 */
	protected final static int BODY_CALENDAR = 1;
	protected final static int BODY_DAY_LIST = 2;
	protected final static int BODY_DIALOG_PROFILE = 3;
	protected final static int BODY_DIALOG_ALLERGY = 4;
	protected final static int BODY_DIALOG_DRUG = 5;
	protected final static int BODY_DIALOG_SPORT = 6;
	protected final static int BODY_MONTH_LIST = 7;
	
	/**
	 * 8 is for date dialog
	 */
	protected final static int DIALOG_DATE_PICKER = 8;

	/**
	 * 9 is for time dialog
	 */
	protected final static int DIALOG_TIME_PICKER = 9;
	
	/**
	 * 10 is for entry dialog
	 */
	protected final static int DIALOG_ENTRY_TRIGGER = 10;
	
	/**
	 * 11 is for reminder list
	 */
	protected final static int BODY_REMINDER_LIST = 11;
	
	/**
	 * 12 is for diary dialog
	 */
	protected final static int DIALOG_DIARY = 12;
	/**
	 * 13 is for selftest dialog
	 */
	protected final static int DIALOG_SELFTEST = 13;
	
	public LocationManager locationManager;
	
	public String provider;
	
	/**
	 * currently selected day
	 */
	protected int mDay;
	/**
	 * currently selected month
	 */
	protected int mMonth;
	/**
	 * currently selected year
	 */
	protected int mYear;
	
	/**
	 * currently selected hour
	 */
	protected int mHour;	
	/**
	 * currently selected minute
	 */
	protected int mMinute;

	
	/**
	 * Set a time picker mode (24h vs. am / pm)
	 */
	private boolean is24HourView = true;
	/**
	 * Concrete activities must implement these; the Entity overload of showDialog is public, so
	 * other classes can open a dialog for a given entity.
	 */
	protected abstract void showDialog();
	public abstract void showDialog (Entity entity);
	public abstract void resetUI();	
	
	/**
	 * Managed dialogs reach onCreateDialog once per id, but onPrepareDialog runs before every
	 * display, so state that changes between showings has to be applied in the subclass here.
	 */
	@Override
	protected abstract void onPrepareDialog(int id, Dialog dialog);

	// Called when a dialog has to be created; all input views of a layout dialog get this activity as listener
	@Override
	protected Dialog onCreateDialog(int id) {
		//turn the layout id into a dialog
		Dialog dialog = null;
		if(id == DIALOG_TIME_PICKER) {
			dialog = new TimePickerDialog(this, this, mHour, mMinute, is24HourView);
		} else if(id == DIALOG_DATE_PICKER) {
			// DatePickerDialog counts months from zero, so mMonth must hold the zero-based month;
			// for example, mMonth 11 opens December.
			dialog = new DatePickerDialog(this, this, mYear, mMonth, mDay);
		}else if (id == DIALOG_ENTRY_TRIGGER){
			// No dialog is built for this id, so onCreateDialog returns null for it.
			dialog = null;
		}
		else {
			
			dialog = new Dialog(this);

			dialog.setOnDismissListener(this);
			// requestWindowFeature must come before setContentView, or Android throws; the title
			// bar is removed so that only the layout is shown.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(id);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
			// The width is set to fill the parent and the height to wrap the content, so the
			// dialog spans the screen width and fits its content vertically.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			dialog.getWindow().setAttributes(params);
			
			// The layout must contain a ViewGroup with id dialogRoot, because it is cast to
			// ViewGroup on the next line.
			View dialogRootView = dialog.findViewById(R.id.dialogRoot);
			
			ArrayList<View> childs = de.quavador.android.view.ViewGroup.getChilds((ViewGroup) dialogRootView);
			
			ArrayList<View> views = getViews(childs);
			
			setListener(views);
		}
		return dialog;
	}

	/**
	 * RadioButton, ToggleButton and CheckBox are Button subclasses through CompoundButton, so they
	 * must be tested before Button; otherwise they would get a click listener instead of a
	 * checked-change listener. SlidingDrawer gets both an open and a close listener, and
	 * DatePicker and TimePicker match no branch, so they get none.
	 */
	protected void setListener(ArrayList<View> views) {
		for(View view : views) {
			if(view instanceof RadioButton) {
				setOnCheckedChangeListenerToRadioButton((RadioButton) view);
			} else if (view instanceof ToggleButton) {
				setOnCheckedChangeListenerToToggleButton((ToggleButton) view);
			} else if (view instanceof CheckBox) {
				setOnCheckedChangeListenerToCheckBox((CheckBox) view);
			} else if(view instanceof Button) {
				setOnClickListenerToButton((Button)view);
			} else if (view instanceof Spinner) {
				setOnItemSelectedListenerToSpinner((Spinner) view);
			} else if (view instanceof ListView) {
				setOnItemClickListenerToListView((ListView) view);
			} else if (view instanceof SeekBar) {
				setOnSeekBarChangeListenerToSeekBar((SeekBar) view);
			} else if (view instanceof SlidingDrawer) {
				setOnDrawerOpenListenerToSlidingDrawer((SlidingDrawer) view);
				setOnDrawerCloseListenerToSlidingDrawer((SlidingDrawer) view);
			}
		}
	}
	
	/**
	 * Each helper is a protected per-type step that setListener calls, so overriding one changes
	 * the registration for that widget type only.
	 */
	protected void setOnDrawerOpenListenerToSlidingDrawer(SlidingDrawer slidingDrawer) {
		slidingDrawer.setOnDrawerOpenListener(this);
	}
	
	protected void setOnDrawerCloseListenerToSlidingDrawer(SlidingDrawer slidingDrawer) {
		slidingDrawer.setOnDrawerCloseListener(this);
	}
	
	protected void setOnSeekBarChangeListenerToSeekBar(SeekBar seekbar) {
		seekbar.setOnSeekBarChangeListener(this);
	}
	
	protected void setOnClickListenerToButton(Button button) {
		button.setOnClickListener(this);
	}
	
	protected void setOnItemSelectedListenerToSpinner(Spinner spinner) {
		spinner.setOnItemSelectedListener(this);
	}
	
	protected void setOnCheckedChangeListenerToToggleButton(ToggleButton toggleButton) {
		toggleButton.setOnCheckedChangeListener(this);
	}
	
	protected void setOnCheckedChangeListenerToCheckBox(CheckBox checkbox) {
		checkbox.setOnCheckedChangeListener(this);
	}
	
	protected void setOnCheckedChangeListenerToRadioButton(RadioButton radioButton) {
		radioButton.setOnCheckedChangeListener(this);
	}
	
	protected void setOnItemClickListenerToListView(ListView listView) {
		listView.setOnItemClickListener(this);
	}

	/**
	 * Views that isLayout accepts are descended into, and their widgets are appended in place, so
	 * the result follows depth-first tree order. For example, a RadioGroup (a LinearLayout)
	 * contributes its RadioButtons but not itself, while a plain TextView or EditText is dropped.
	 */
	protected ArrayList<View> getViews(ArrayList<View> childs) {
		ArrayList<View> views = new ArrayList<View>();
		for(View view : childs) {
			if (isLayout(view)) {
				views.addAll(getViews(de.quavador.android.view.ViewGroup.getChilds((ViewGroup)view)));
			} else if(view instanceof RadioButton) {
				views.add(view);
			} else if (view instanceof ToggleButton) {
				views.add(view);
			} else if (view instanceof CheckBox) {
				views.add(view);
			} else if(view instanceof Button) {
				views.add(view);
			} else if (view instanceof Spinner) {
				views.add(view);
			} else if (view instanceof ListView) {
				views.add(view);
			} else if (view instanceof SeekBar) {
				views.add(view);
			} else if (view instanceof SlidingDrawer) {
				views.add(view);
			} else if (view instanceof DatePicker) {
				views.add(view);
			} else if (view instanceof TimePicker) {
				views.add(view);
			}
		}
		return views;
	}
	
	/**
	 * Realizes access to all values of all properties of the given views. 
	 * @param childs views to get values of its properties. Only views with one property (with a value) are accepted
	 * (primitive data types or strings 
	 * @return the values mapped by view id
	 */
	protected HashMap<Integer, Object> getValues(ArrayList<View> childs) {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		for(View view : childs) {
			if(isLayout(view)){
				// Nested layouts are merged into one map; if two views share an id, the one read
				// later overwrites the earlier value.
				values.putAll(getValues(de.quavador.android.view.ViewGroup.getChilds((ViewGroup) view)));
			} else {
				Object value = getValue(view);
				if (view instanceof ToggleButton) {
					Log.i(TAG, "ToggleButton(...)!");
				}
				// Views that getValue cannot read give null and are left out of the map.
				if(value != null) {
					values.put(view.getId(), value);
				}
				
			}
		}
		return values;
	}
	
	/**
	 * DatePicker and TimePicker extend FrameLayout, so they are excluded here to be read as single
	 * values rather than walked into. A ScrollView, also a FrameLayout, is walked, while ListView,
	 * Spinner and SlidingDrawer are not in the list and count as leaves. The empty branch leaves
	 * the result true.
	 */
	protected boolean isLayout(View view) {
		boolean isLayout = true;
		if((view instanceof AbsoluteLayout) || ((view instanceof FrameLayout) && !(view instanceof DatePicker) && !(view instanceof TimePicker)) || (view instanceof LinearLayout) || (view instanceof RelativeLayout) || (view instanceof TableLayout)) {
			
		} else {
			isLayout = false;
		}
		return isLayout;
	}
	
	/**
	 * Button comes last because RadioButton, ToggleButton and CheckBox are Buttons and would
	 * otherwise return their text instead of their checked state. EditText, Spinner, SeekBar and
	 * ListView give Strings (progress 42 becomes "42"), compound buttons give Booleans and a
	 * Button gives its CharSequence text; any other view gives null.
	 */
	protected Object getValue(View view) {
		Object value = null;
		if(view instanceof EditText) {
			value = ((TextView)view).getText().toString();
		} else if(view instanceof RadioButton) {
			value = ((RadioButton)view).isChecked();
		} else if(view instanceof Spinner) {
			value = ((Spinner)view).getSelectedItem().toString();
		} else if(view instanceof SeekBar) {
			value = String.valueOf(((SeekBar)view).getProgress());
		} else if (view instanceof ListView) {
			value = getValues((ListView) view);
		} else if (view instanceof DatePicker) {
			int year = ((DatePicker) view).getYear();
			int month = ((DatePicker) view).getMonth();
			int day = ((DatePicker) view).getDayOfMonth();
			value = Calendar.getInstance(year, month, day);
		} else if (view instanceof TimePicker) {
			int hour = ((TimePicker) view).getCurrentHour();
			int minute = ((TimePicker) view).getCurrentMinute();
			value = new Time(hour, minute, 0, 0);
		} else if (view instanceof ToggleButton) {
			value = ((ToggleButton) view).isChecked();
		} else if (view instanceof CheckBox) {
			value = ((CheckBox) view).isChecked();
		} else if (view instanceof Button) {
			value = ((Button) view).getText();
		}
		return value;
	}
	
	/**
	 * Joins the adapter items at all checked positions with commas, in ascending position order,
	 * because SparseBooleanArray keeps its keys sorted.
	 */
	private String getValues(ListView listView) {
		SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
		StringBuffer resultBuffer =new StringBuffer();
		// The array is null when the list has no choice mode, and the result is then empty.
		if(checkedItemPositions != null ) {
			for(int i = 0;i < checkedItemPositions.size(); i++) {
				boolean value = checkedItemPositions.valueAt(i);
				// Positions that were checked and then unchecked remain in the array with false,
				// so they are skipped.
				if(value) {
					resultBuffer.append(listView.getAdapter().getItem(checkedItemPositions.keyAt(i)).toString());
					resultBuffer.append(",");
				}
			}
		}
		// The loop leaves a trailing comma, which is removed here; for example, checking positions
		// 0 and 2 of "A","B","C" builds "A,C," and returns "A,C", and with nothing checked the
		// result is "".
		if(resultBuffer.indexOf(",") != -1) {
			resultBuffer.deleteCharAt(resultBuffer.lastIndexOf(","));
		}
		return resultBuffer.toString();
	}
	
	/**
	 * The view itself counts as a match, and otherwise the search climbs one parent per call, so
	 * the view or one of its ancestors must carry the id; for example, a button inside the dialog
	 * searched with R.id.dialogRoot returns the dialog root.
	 */
	protected View findParentById(View view, int id) {
		View parentView = null;
		if(view.getId() == id) {
			parentView = view;
		} else {
			parentView = findParentById((View) view.getParent(), id);
		}
		return parentView;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
		Log.i(TAG, "onItemSelected(...) not implemented yet!");
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.i(TAG, "onNothingSelected(...) not implemented yet!");
	}
  	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, "onItemClick(...) not implemented yet!");
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.i(TAG, "onStartTrackingTouch(...) not implemented yet!");
	}
	
		@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.i(TAG, "onStopTrackingTouch(...) not implemented yet!");
	}
		
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i(TAG, "onCheckedChanged(...) not implemented yet!");
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.i(TAG, "onProgressChanged(...) not implemented yet!");
	}

	
	
	/*	
	 * Für Google-Maps notwendig
	 * @see android.app.Activity#isRouteDisplayed()
	 */
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; false reports that no route is drawn on the map.
		return false;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Log.i(TAG, "onDateSet(...) not implemented yet!");
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Log.i(TAG, "onTimeSet(...) not implemented yet!");
	}
	
	/**
	 * Every layout dialog created in onCreateDialog registers this activity as its dismiss
	 * listener, so concrete subclasses handle the dismissal here.
	 */
	public abstract void onDismiss(DialogInterface dialog);

}
