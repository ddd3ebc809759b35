/*
 * Drives the diary screen of an asthma app: it switches the content area between a calendar, a
 * month list and a day list of entries held by the static calendarView, opens entry and self-test
 * dialogs and stores their values, plots a month's entry positions on a map in a sliding drawer,
 * writes and mails a PDF, and shows a pollen forecast ticker. The field body selects the screen
 * and resetUI redraws it, while bodydialog together with the current entity decides which dialog
 * layout getDialogId returns. onPrepareDialog keeps the shown dialog in the dialog field for the
 * date and time pickers, and saveDialog collects the dialog's values, inserts or updates,
 * dismisses and redraws. The ticker button geocodes the device position to a state name,
 * getRegionNumber turns it into the static regionNumber, and the nested TickerAsyncTask downloads
 * two JSON documents and writes the formatted forecast into the static buttonTicker.
 */
package de.quavador.asthmalavista.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import de.quavador.android.app.Activity;
import de.quavador.android.app.AlertDialog;
import de.quavador.android.app.GPSTracker;
import de.quavador.android.content.res.Resources;
import de.quavador.android.maps.MapOverlays;
import de.quavador.android.pdf.PdfCreator;
import de.quavador.android.persistence.Entity;
import de.quavador.android.view.ViewGroup;
import de.quavador.android.widget.Adapter;
import de.quavador.android.widget.CalendarView;
import de.quavador.android.widget.EditText;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.EntryEntities;
import de.quavador.asthmalavista.model.EntryEntity;
import de.quavador.asthmalavista.model.ProfileEntity;
import de.quavador.asthmalavista.view.Entry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides callbacks of its base Activity for radio buttons, clicks, the seek bar, the drawer,
 * location and the date and time pickers; most handlers find the views they change by walking up
 * to the enclosing R.id.dialogRoot rather than keeping them in fields.
 */
@SuppressWarnings("deprecation")
public class DiaryActivity extends Activity{
    
	private static final String TAG = DiaryActivity.class.getSimpleName();
	/**
	 * Name of the PDF that savePdf writes and sendMail attaches; both build the full path from
	 * getFileLocation plus this name.
	 */
	private static String FILENAMEPDF = "Tagebuch.pdf";

	/**
	 * Static so that the static getFrom and getTo can reach it; it holds the selected date, the
	 * selected month and the loaded entries that the lists, the map and the save path read. It is
	 * null until onCreate runs.
	 */
	private static CalendarView calendarView = null;
	/**
	 * Which content resetUI shows: BODY_CALENDAR, BODY_MONTH_LIST or BODY_DAY_LIST. The screen
	 * starts on the month list.
	 */
	private int body = BODY_MONTH_LIST;
	/**
	 * Kind of dialog last requested, DIALOG_DIARY or DIALOG_SELFTEST. getDialogId falls back to it
	 * when no entity is set, and initListForNewEntry uses it to pick the date to select after
	 * saving; 0 means no dialog was requested yet.
	 */
	private int bodydialog = 0;
	private Button buttonLeft = null;

	private Button buttonBarPeakFlowDown = null;
	private Button buttonBarPeakFlowUp = null;
	private SeekBar seekBarPeakFlow = null;
	private TextView textViewPeakFlowOutput = null;
	/**
	 * Scratch value of the peak flow step buttons, recomputed from the seek bar on each tap.
	 */
	private Integer peakFlowProgress = 0;
	private Button buttonRight = null;
	private Button buttonMap = null;
	private Button buttonShare = null;

	private Button buttonSlideHandle = null;

	private RelativeLayout content = null;
	private RelativeLayout contentListMap = null;
	private RelativeLayout contentTicker = null;

	/**
	 * Root view inside contentListMap; initSliderAndMap attaches listeners to all views below it.
	 */
	private View dialogRootView = null;

	private Geocoder geocoder = null;
	private GPSTracker gps = null;
	/**
	 * Flipped by each tap on the ticker button: false means the next tap starts a forecast lookup,
	 * true means it returns the button to its idle text.
	 */
	private Boolean activeTicker = false;
	private static Button buttonTicker = null;
	private RelativeLayout header = null;
	private MapOverlays itemizedoverlay = null;

	private RelativeLayout layoutFooter = null;
	private RelativeLayout layoutHeader = null;
	private RelativeLayout layoutHeaderTicker = null;

	private LocationListener locationListener = null;
	private MapController mapController = null;
	private MapView mapView = null;

	private MyLocationOverlay myLocationOverlay = null;

	private String provider = null;
	private SlidingDrawer slidingDrawer = null;
	private TextView textViewHeader = null;
	private ProfileEntity profile = null;
	private Dialog dialog = null;
	private String location = "";
	private String message = "";
	/**
	 * Set during a ticker tap once geocoding has produced a state name; it decides between
	 * starting the download directly and showing the state list.
	 */
	private boolean runAsyncTask=false;

    private String[] address=null;
    private String url_last=null;
    private List<Address> addresses = null;
    private String[] plz=null;
    /**
     * Static; the last state name the geocoder returned, passed to getRegionNumber.
     */
    private static String bundesland = "";
    /**
     * Static because the static TickerAsyncTask reads it in readForecast. Values 0 to 11 index the
     * task's region tables and 99 means no match; a task reads whatever value is current when it
     * runs.
     */
    private static int regionNumber = 99;
    /**
     * Filled on the ticker tap; startTickerFromList indexes it by list position, so it has to be
     * set before that call.
     */
    private String[] listeBundeslandGoogle=null;
    JSONArray ticker = null;
    JSONArray legende = null;
   
 
	/**
	 * Back from the day list returns to the calendar; on the calendar and the month list a
	 * confirmation dialog is shown instead of leaving.
	 */
	@Override
	public void onBackPressed() {
		if (body == BODY_DAY_LIST) {
			backPressed();
		} else {
			AlertDialog.create(this, getString(R.string.dialogMessageExitMessage),
					R.string.buttonYes, R.string.buttonNo).show();
		}
	}

	/**
	 * A yes for an asthma incident forces symptoms to No and sport plan to As scheduled, greys and
	 * locks those radio buttons and unlocks the trigger button; a no reverses the locks and clears
	 * and disables the trigger. Only the newly checked button acts, since the button being
	 * unchecked arrives with isChecked false.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All views are looked up from the enclosing dialogRoot, so the same handler serves
		// whichever dialog holds these radio buttons.
		View parent = findParentById(buttonView, R.id.dialogRoot);
		LinearLayout layout = (LinearLayout) parent
				.findViewById(R.id.linearLayoutEntrySymptomsSportPlan);

		Button buttonEntryTrigger = (Button) parent
				.findViewById(R.id.buttonEntryTrigger);

		TextView textViewEntrySymptoms = (TextView) parent
				.findViewById(R.id.textViewEntrySymptoms);
		TextView textViewEntrySportPlan = (TextView) parent
				.findViewById(R.id.textViewEntrySportPlan);
		TextView textViewEntrySelectedTrigger = (TextView) parent
				.findViewById(R.id.textViewEntrySelectedTrigger);

		RadioButton radioButtonEntrySymptomsNo = (RadioButton) parent
				.findViewById(R.id.radioButtonEntrySymptomsNo);
		RadioButton radioButtonEntrySymptomsLittle = (RadioButton) parent
				.findViewById(R.id.radioButtonEntrySymptomsLittle);
		RadioButton radioButtonEntrySymptomsHeavy = (RadioButton) parent
				.findViewById(R.id.radioButtonEntrySymptomsHeavy);

		RadioButton radioButtonEntrySportPlanNo = (RadioButton) parent
				.findViewById(R.id.radioButtonEntrySportPlanNo);
		RadioButton radioButtonEntrySportPlanAsScheduled = (RadioButton) parent
				.findViewById(R.id.radioButtonEntrySportPlanAsScheduled);
		RadioButton radioButtonEntrySportPlanMore = (RadioButton) parent
				.findViewById(R.id.radioButtonEntrySportPlanMore);

		switch (buttonView.getId()) {
		case R.id.radioButtonEntryAsthmaIncidentNo:
			if (isChecked) {
				textViewEntrySymptoms.setTextColor(Color.DKGRAY);

				radioButtonEntrySymptomsNo.setClickable(true);
				radioButtonEntrySymptomsNo.setTextColor(Color.DKGRAY);
				radioButtonEntrySymptomsLittle.setClickable(true);
				radioButtonEntrySymptomsLittle.setTextColor(Color.DKGRAY);
				radioButtonEntrySymptomsHeavy.setClickable(true);
				radioButtonEntrySymptomsHeavy.setTextColor(Color.DKGRAY);

				radioButtonEntrySportPlanNo.setClickable(true);
				radioButtonEntrySportPlanNo.setTextColor(Color.DKGRAY);

				textViewEntrySportPlan.setTextColor(Color.DKGRAY);

				radioButtonEntrySportPlanAsScheduled.setClickable(true);
				radioButtonEntrySportPlanAsScheduled.setTextColor(Color.DKGRAY);
				radioButtonEntrySportPlanMore.setClickable(true);
				radioButtonEntrySportPlanMore.setTextColor(Color.DKGRAY);

				// Clearing the text also clears the selection that the trigger button's click
				// reads back from this text.
				buttonEntryTrigger.setText("");
				buttonEntryTrigger.setEnabled(false);

				textViewEntrySelectedTrigger.setTextColor(Color.LTGRAY);
			}
			break;
		case R.id.radioButtonEntryAsthmaIncidentYes:
			if (isChecked) {
				textViewEntrySymptoms.setTextColor(Color.LTGRAY);

				// The forced answers are checked before the buttons are locked, so the locked
				// groups keep these answers.
				radioButtonEntrySymptomsNo.setChecked(true);
				radioButtonEntrySportPlanAsScheduled.setChecked(true);

				radioButtonEntrySportPlanAsScheduled.setTextColor(Color.LTGRAY);

				radioButtonEntrySymptomsNo.setClickable(false);
				radioButtonEntrySymptomsNo.setTextColor(Color.LTGRAY);
				radioButtonEntrySymptomsLittle.setClickable(false);
				radioButtonEntrySymptomsLittle.setTextColor(Color.LTGRAY);
				radioButtonEntrySymptomsHeavy.setClickable(false);
				radioButtonEntrySymptomsHeavy.setTextColor(Color.LTGRAY);

				radioButtonEntrySportPlanNo.setClickable(false);
				radioButtonEntrySportPlanNo.setTextColor(Color.LTGRAY);

				textViewEntrySportPlan.setTextColor(Color.LTGRAY);

				radioButtonEntrySportPlanAsScheduled.setClickable(false);

				radioButtonEntrySportPlanMore.setClickable(false);
				radioButtonEntrySportPlanMore.setTextColor(Color.LTGRAY);

				buttonEntryTrigger.setEnabled(true);

				textViewEntrySelectedTrigger.setTextColor(Color.DKGRAY);
			}
			break;
		}
	}

	/**
	 * Dispatches every click of the screen and of its dialogs by view id; an unknown id only sets
	 * body to the calendar without redrawing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonPositiv:
			// Reads the dialog's fields, writes the entity, dismisses the dialog and redraws.
			saveDialog(view);
			break;
		case R.id.buttonNegative:
			dismissDialog();
			break;

		case R.id.buttonBarPeakFlowUp:

			// Despite its id, this button lowers the value by one. The seek bar and its label are
			// looked up again on each tap because they belong to the dialog currently shown.
			View parentSeekBarPeakFlowUp = findParentById(view,
					R.id.dialogRoot);

			textViewPeakFlowOutput = (TextView) parentSeekBarPeakFlowUp
					.findViewById(R.id.textViewPeakFlowOutput);
			seekBarPeakFlow = (SeekBar) parentSeekBarPeakFlowUp
					.findViewById(R.id.seekBarPeakFlow);

			// At progress 0 the candidate is -1 and nothing changes, so the value stops at 0. The
			// label is set here because a setProgress call from code reports fromTouch false,
			// which onProgressChanged ignores, so these buttons do not refresh the warn banner.
			peakFlowProgress = seekBarPeakFlow.getProgress() - 1;

			if (peakFlowProgress != -1) {
				textViewPeakFlowOutput.setText(peakFlowProgress.toString());
				seekBarPeakFlow.setProgress(peakFlowProgress);
			}
			break;

		case R.id.buttonBarPeakFlowDown:

			View parentSeekBarPeakFlowDown = findParentById(view,
					R.id.dialogRoot);

			textViewPeakFlowOutput = (TextView) parentSeekBarPeakFlowDown
					.findViewById(R.id.textViewPeakFlowOutput);

			seekBarPeakFlow = (SeekBar) parentSeekBarPeakFlowDown
					.findViewById(R.id.seekBarPeakFlow);

			// Raises the value by one and stops at 1200: from 1200 the candidate 1201 is rejected.
			peakFlowProgress = seekBarPeakFlow.getProgress() + 1;
			if (peakFlowProgress != 1201) {
				textViewPeakFlowOutput.setText(peakFlowProgress.toString());
				seekBarPeakFlow.setProgress(peakFlowProgress);
			}
			break;
		case R.id.buttonEntryGetPosition: {
			
			View parent = findParentById(view, R.id.dialogRoot);

			// Wraps the place and coordinate fields in the app's EditText helper so the position
			// can be written into them.
			EditText editTextEntryWhere = new EditText(
					parent
					.findViewById(R.id.editTextEntryWhere));
			
			EditText editTextLatitude = new EditText(
					parent
					.findViewById(R.id.editTextLatitude));
			
			EditText editTextLongitude = new EditText(
					parent
					.findViewById(R.id.editTextLongitude));
			
			// A fresh GPSTracker for each tap, stopped right after reading, so the fields get a
			// single fix and no tracking continues.
			LocationManager locationManager =  (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        gps = new GPSTracker(this, locationManager);
	        
	        // Without a location the tracker's settings prompt is shown and the fields keep their
	        // previous values.
	        if(gps.canGetLocation() ){
	        	editTextEntryWhere.setText(gps.getAddress());
	        	editTextLatitude.setText(Double.toString(gps.getLatitude()));
	        	editTextLongitude.setText(Double.toString(gps.getLongitude()));

	        }else{
	        	gps.showSettingsAlert();
	        }
	        gps.stopUsingGPS(locationManager);
	        
	        break;
		}
		case R.id.buttonEntryWhenDate:
			// Seeds mYear, mMonth and mDay from the entity's creation date before the date picker
			// is requested; onDateSet then writes the chosen date into the form.
			mYear = ((EntryEntity) getEntity()).getCreationDate().get(
					Calendar.YEAR);
			mMonth = ((EntryEntity) getEntity()).getCreationDate().get(
					Calendar.MONTH);
			mDay = ((EntryEntity) getEntity()).getCreationDate().get(
					Calendar.DAY_OF_MONTH);
			showDialog(DIALOG_DATE_PICKER);
			break;
		case R.id.buttonEntryWhenTime:
			// Seeds mHour and mMinute from the entity's creation date before the time picker is
			// requested; onTimeSet writes the chosen time into the form.
			mHour = ((EntryEntity) getEntity()).getCreationDate().get(
					Calendar.HOUR_OF_DAY);
			mMinute = ((EntryEntity) getEntity()).getCreationDate().get(
					Calendar.MINUTE);
			showDialog(DIALOG_TIME_PICKER);
			break;
		case R.id.buttonEntryTrigger:
			View parentButtonEntryTrigger = findParentById(view,
					R.id.dialogRoot);

			TextView textViewEntrySelectedTrigger = (TextView) parentButtonEntryTrigger
					.findViewById(R.id.textViewEntrySelectedTrigger);
			Button buttonEntryTrigger = (Button) parentButtonEntryTrigger
					.findViewById(R.id.buttonEntryTrigger);

			// values holds all choices of the multi-select, and selectedValues the ones currently
			// shown on the button.
			CharSequence[] values = Entry.getProfession(buttonEntryTrigger);
			ArrayList<CharSequence> selectedValues = new ArrayList<CharSequence>();

			// the button text holds the current selection, comma separated
			String selectedValueText = (String) buttonEntryTrigger.getText();
			// Normalising ", " to "," before splitting turns "Pollen, Staub" into the two items
			// Pollen and Staub. An empty button text splits into one empty item.
			selectedValueText = selectedValueText.replaceAll(", ", ",");
			CharSequence[] selectedValue = selectedValueText.split(",");
			for (int i = 0; i < selectedValue.length; i++) {
				selectedValues.add(selectedValue[i]);
			}

			AlertDialog.create(this,
					(String) textViewEntrySelectedTrigger.getText(), values,
					selectedValues, buttonEntryTrigger).show();
			break;
		// Toggles between the calendar and the month list and goes back to the calendar from the
		// day list; an open map drawer is closed first.
		case R.id.buttonLeft:
			if (slidingDrawer.isOpened()) {
				slidingDrawer.animateClose();
			}

			switch (body) {
			case BODY_CALENDAR:
				body = BODY_MONTH_LIST;
				resetUI();
				break;

			case BODY_MONTH_LIST:
				body = BODY_CALENDAR;
				resetUI();
				break;

			default:
				backPressed();
				break;
			}
			break;

		// Opens the map drawer and plots every entry of the selected month that has a position,
		// each in its own overlay.
		case R.id.buttonMap:
			buttonMap.setBackgroundResource(R.drawable.selector_button_map_selected);
			slidingDrawer.animateOpen();

			Drawable drawable = getResources().getDrawable(
					R.drawable.marker);

			itemizedoverlay = new MapOverlays(DiaryActivity.this,
					drawable);

			// from and to span day 1 to the last day of the selected month, for example the 1st to
			// the 29th for February of a leap year.
			Calendar from = calendarView.getSelectedMonth();
			from.set(Calendar.DATE, 1);
			Calendar to = calendarView.getSelectedMonth();
			to.set(Calendar.DATE,
					calendarView.getSelectedMonth().getActualMaximum(
							Calendar.DAY_OF_MONTH));
			EntryEntities entries = EntryEntities.getInstance(
					DiaryActivity.this, from, to);

			// bounding box of all entries with a position
			int left = Integer.MAX_VALUE;
			int right = Integer.MIN_VALUE;
			int up = Integer.MIN_VALUE;
			int down = Integer.MAX_VALUE;

			for (int i = 0; i < entries.getCount(); i++) {
				// Coordinates become microdegrees for GeoPoint, so 52.52 becomes 52520000; the int
				// cast truncates toward zero.
				int lat = (int) (((EntryEntity) entries.get(i))
						.getLatitude() * 1E6);
				int lng = (int) (((EntryEntity) entries.get(i))
						.getLongitude() * 1E6);
				// An entry whose latitude or longitude is 0 counts as having no position and is
				// neither plotted nor part of the bounding box.
				if (lat != 0 && lng != 0) {

					GeoPoint point = new GeoPoint(lat, lng);

					// The marker title shows the peak flow in l / min and the snippet shows the
					// stored address.
					OverlayItem overlayitem = new OverlayItem(point,
							"Peak Flow: "
									+ ((EntryEntity) entries
											.get(i)).getPeakFlow()
											.toString() + " l / min",
							((EntryEntity) entries.get(i))
									.getAddress());

					MapOverlays entryOverlay = new MapOverlays(
							DiaryActivity.this, drawable);
					entryOverlay.addOverlay(overlayitem);

					if (entryOverlay.size() > 0) {
						mapView.getOverlays().add(entryOverlay);
					}

					up = Math.max(lat, up);
					down = Math.min(lat, down);
					right = Math.max(lng, right);
					left = Math.min(lng, left);
				}
			}
			// Zoom covers the span of all plotted entries, and the map centres on the box
			// midpoint. For example, latitudes 52520000 and 48140000 centre on 50330000. Without
			// any plotted entry the map stays where it is.
			if (up >= down) {
				mapView.getController().zoomToSpan(Math.abs(up - down),
						Math.abs(right - left));
				mapView.getController().animateTo(
						new GeoPoint((up + down) / 2, (right + left) / 2));
			}
			break;

		case R.id.buttonRight:
			if (slidingDrawer.isOpened()) {
				slidingDrawer.animateClose();
			}

			// A new entry starts at the current time on the calendar and the month list, while the
			// day list keeps its selected day; bodydialog is set so the entry layout is still
			// known once the entity has been cleared.
			if (body == BODY_CALENDAR || body == BODY_MONTH_LIST) {
				calendarView.setSelectedDate(de.quavador.java.util.Calendar.getNow());
			}

			bodydialog = DIALOG_DIARY;
			showDialog(new EntryEntity(calendarView.getSelectedDate(),
					getContentResolver()));
			break;
		case R.id.buttonShare:
			// Offers self-test and mail plus a cancel label; the action behind each item is
			// decided inside AlertDialog.createShare.
			CharSequence[] items=new CharSequence[2];
			items[0]=String.format(Resources.getString(view.getContext(), R.string.dialogMessageSelfTest));
			items[1]=String.format(Resources.getString(view.getContext(), R.string.dialogMessageSendMail));
			AlertDialog.createShare(this, " ", items,String.format(Resources.getString(view.getContext(), R.string.dialogMessageCancel)) ).show();
			
			break;
		case R.id.buttonTicker:
			// First tap: styles the button as active, tries to find the state from the current
			// position, and either starts the download for that state or offers the list of
			// states. The list order must match the names in getRegionNumber, since
			// startTickerFromList turns a position into a name through this array.
			if (activeTicker == false){
				setButtonTicker();
				 
				listeBundeslandGoogle = new String[]{"Baden-Württemberg",
						"Bayern",
						"Berlin",
						"Brandenburg",
						"Bremen",
						"Hamburg", 
						"Hessen",
						"Mecklenburg-Vorpommern",
						"Niedersachsen",
						"Nordrhein-Westfalen",
						"Rheinland-Pfalz",
						"Saarland",
						"Sachsen",
						"Sachsen-Anhalt",
						"Schleswig-Holstein",
						"Thüringen"};
				
				LocationManager locationManager =  (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				gps = new GPSTracker(this, locationManager);
				runAsyncTask=false;
				
				if(gps.canGetLocation() ){

		            try {
		            	// German names, as listeBundeslandGoogle and getRegionNumber expect.
		            	Geocoder geocoder = new Geocoder(this, Locale.GERMANY);
		            	// Up to 3 candidate addresses are requested; only the first is used, and
		            	// its admin area is taken as the state name, compared with the German
		            	// names.
		            	addresses = geocoder.getFromLocation(gps.getLatitude(),gps.getLongitude(),3);
		            	if(addresses!=null && addresses.size()>0){
		            		Address address = addresses.get(0);
		            		bundesland = address.getAdminArea();
		            		// A missing admin area leaves runAsyncTask false, which falls through
		            		// to the manual state list.
		            		if(bundesland!=null){
		            			runAsyncTask=true;
		            			
		            		}            			            		
		            	}
		            	
		            } catch (IOException e) {
		            	 // A geocoder I/O failure also ends in the manual state list.
		            	 e.printStackTrace();
		            }    	
				
	        	}else{
	        		gps.showSettingsAlert();
	        	}
				
		        // The tracker is stopped whether or not a position was found.
		        gps.stopUsingGPS(locationManager);
		        if(runAsyncTask==true){
		        	// A state name that matches none of the 16 names yields 99, and a successful
		        	// download then reports that no data exists for the region.
		        	startTickerWithAddress(getRegionNumber(bundesland));
		        }else{
		        	AlertDialog.createListe(this, "Bundesländer", listeBundeslandGoogle).show();
		        }

				// Set even when only the list was shown, so the next tap switches the ticker off
				// instead of retrying.
				activeTicker=true;
			}else{
				activeTicker=false;
				setButtonTickerOff();
			}
			
			break;
		default:
			body = BODY_CALENDAR;
			break;
		}
	}
    
    /**
     * Maps a position in the state list to a name and then to regionNumber before starting the
     * task; position 5, Hamburg, gives 4. listeBundeslandGoogle must already have been filled by
     * the ticker tap.
     */
    public void startTickerFromList(int position){
    	regionNumber= getRegionNumber(listeBundeslandGoogle[position]);
    	new TickerAsyncTask().execute();
    }
    
    /**
     * Starts the download for a region index that has already been computed.
     */
    public void startTickerWithAddress(int regionIndex){
    	regionNumber= regionIndex;
    	new TickerAsyncTask().execute();
    }
    
    /**
     * Maps a state name, matched exactly and case sensitively, to the index of its forecast group
     * in TickerAsyncTask's region table; states sharing a group share an index, so Berlin and
     * Brandenburg both give 8 and Hamburg gives 4. A null or unknown name gives 99.
     */
    public int getRegionNumber(String bundesland){
		  String[] listeBundeslandGoogle={"Baden-Württemberg",
					"Bayern",
					"Berlin",
					"Brandenburg", "Bremen",
					"Hamburg",
					"Hessen", "Mecklenburg-Vorpommern", "Niedersachsen",
					"Nordrhein-Westfalen", "Rheinland-Pfalz",
					"Saarland", "Sachsen",
					"Sachsen-Anhalt",
					"Schleswig-Holstein",
					"Thüringen"};
		
		// index of each state into the ticker's region list;
		// Nordrhein-Westfalen keeps the default 0
		int[] regionIndices = new int[16]; 
		
        // regionIndices runs parallel to the name array above: entry i belongs to name i.
        regionIndices[0]=2;
        regionIndices[1]=10;
        regionIndices[2]=8;
        regionIndices[3]=8;
        regionIndices[4]=5;
        regionIndices[5]=4;
        regionIndices[6]=11;
        regionIndices[7]=9;
        regionIndices[8]=5;
        regionIndices[10]=6;
        regionIndices[11]=6;
        regionIndices[12]=7;
        regionIndices[13]=3;
        regionIndices[14]=4;
        regionIndices[15]=1;
            
			int erg=99;
			
			if(bundesland != null) {
			 for (int i = 0; i < listeBundeslandGoogle.length; i++)
				  {
				     if(bundesland.equals(listeBundeslandGoogle[i])){
				    	 erg=regionIndices[i];
				     }
				  }
			 return erg;
			}else{
				return erg;
			}
	}
    
    /**
     * Opens the self-test dialog for a new self-test entity, moving the selection to now unless
     * the day list is showing. bodydialog is set so getDialogId still returns the self-test layout
     * after the entity has been cleared.
     */
    public void selfTest() {
		if (body == BODY_CALENDAR || body == BODY_MONTH_LIST) {
			calendarView.setSelectedDate(de.quavador.java.util.Calendar.getNow());
		}

		bodydialog = DIALOG_SELFTEST;
		setEntity(new EntryEntity(calendarView.getSelectedDate(),
				getContentResolver(), true));

		showDialog();
	}



	/**
	 * Builds the header, places the calendar view in the content area, and keeps the list-and-map
	 * layout inflated but detached until a list is shown. It then wires the drawer and the map and
	 * draws the starting month list and the idle ticker. initSliderAndMap has to run before
	 * resetUI and before onResume, which use the map and its location overlay.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_tab_content);

		header = (RelativeLayout) findViewById(R.id.header);
		content = (RelativeLayout) findViewById(R.id.content);

		contentListMap = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.content_list_map, null);

		ViewGroup.addView(this, R.layout.tab_header_diary, header);
		// Replaces the static instance with one bound to this activity; getFrom and getTo read
		// this instance from now on.
		calendarView = new CalendarView(this, EntryEntities.class);

		content.addView(calendarView);
		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
		layoutFooter = (RelativeLayout) findViewById(R.id.layoutFooter);
		layoutHeaderTicker = (RelativeLayout) findViewById(R.id.layoutHeaderTicker);
		

		textViewHeader = (TextView) layoutHeader
				.findViewById(R.id.textViewHeader);
		textViewHeader.setText(R.string.textViewHeaderDiary);

		buttonLeft = (Button) layoutHeader.findViewById(R.id.buttonLeft);
		buttonLeft.setVisibility(View.INVISIBLE);

		buttonRight = (Button) layoutHeader.findViewById(R.id.buttonRight);
		buttonRight.setVisibility(View.VISIBLE);

		// The profile supplies the optimum peak flow that the warn banner in onProgressChanged
		// compares against.
		profile = new ProfileEntity(getApplication().getContentResolver());

		buttonMap = (Button) layoutHeader.findViewById(R.id.buttonMap);
		buttonMap.setVisibility(View.INVISIBLE);

		buttonShare = (Button) layoutHeader.findViewById(R.id.buttonShare);
		buttonShare.setVisibility(View.VISIBLE);

		
		buttonTicker =  (Button) layoutHeaderTicker.findViewById(R.id.buttonTicker);
		
		geocoder = new Geocoder(this, Locale.getDefault());

		initSliderAndMap();
		resetUI();
		setButtonTickerOff();
	}

	
	
	/**
	 * Offers the PDF at the path savePdf writes through a share chooser, with subject and text
	 * taken from string resources. This method only references the file by URI and does not write
	 * it; savePdf does that. The recipient list is left empty.
	 */
	public void sendMail() {
		android.content.res.Resources resources = getResources();

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] recipients = null;

		// create file and generate URI from it
		File file = new File(getFileLocation(), FILENAMEPDF);
		Uri uri = Uri.fromFile(file);

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				String.format(resources.getString(R.string.EmailSubject)));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				String.format(resources.getString(R.string.EmailText)));
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		emailIntent.setType("text/plain");
		startActivity(Intent.createChooser(emailIntent,
				String.format(resources.getString(R.string.EmailMessage))));
	}

	/**
	 * Returns the public Downloads directory with a trailing separator, so callers can append a
	 * file name directly.
	 */
	public String getFileLocation() {
		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		String fileLocation = path + File.separator;

		Log.d(TAG, fileLocation);
		return fileLocation;
	}

	/**
	 * Writes a landscape Letter PDF with title, subject, keywords, author, creator and the title
	 * page from PdfCreator, then shows a toast naming the file. Any failure is only printed, and
	 * no toast appears.
	 */
	@SuppressWarnings("unused")
	public void savePdf() {
		android.content.res.Resources resources = getResources();
		PdfCreator pdfcreator = new PdfCreator();

		try {
			Document document = new Document(PageSize.LETTER.rotate());

			PdfWriter.getInstance(document, new FileOutputStream(
					getFileLocation() + FILENAMEPDF));
			document.open();

			document.addTitle(resources.getString(R.string.pdf_title));
			document.addSubject(resources.getString(R.string.pdf_subject));
			document.addKeywords(resources.getString(R.string.pdf_keyword));
			document.addAuthor(resources.getString(R.string.pdf_author));
			document.addCreator(resources.getString(R.string.pdf_creator));
			pdfcreator.addTitlePage(document, resources, this);

			document.close();
			Toast toast = Toast.makeText(
					this,
					String.format(resources.getString(R.string.ToastSavePDF),
							FILENAMEPDF), Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Active look of the ticker: red single-line text that scrolls as a marquee; setSelected(true)
	 * is what lets the marquee run.
	 */
	public void setButtonTicker(){
		buttonTicker.setEnabled(true);
		buttonTicker.setSelected(true);
		buttonTicker.setTextColor(Color.RED);
		buttonTicker.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		buttonTicker.setSingleLine(true);	
		buttonTicker.setVisibility(View.VISIBLE);
	}
	
    /**
     * Idle look of the ticker: grey text truncated at the start with the prompt label. It is used
     * at startup and on the tap that switches the ticker off.
     */
    public void setButtonTickerOff(){
    	buttonTicker.setEnabled(true);
    	buttonTicker.setSelected(true);
    	buttonTicker.setTextColor(Color.DKGRAY);  
    	buttonTicker.setEllipsize(TextUtils.TruncateAt.START);
    	buttonTicker.setSingleLine(true);
    	buttonTicker.setVisibility(View.VISIBLE);
    	buttonTicker.setText("Pollenflugdaten abrufen");

	}
	
	public void onDayClick(View view) {
		Log.d(TAG, "onDayClick");
	}

	/**
	 * Resets the dialog's fields for its layout and then clears the entity. getDialogId is read
	 * before setEntity(null), because afterwards it could only answer from bodydialog.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		View dialogRootView = ((Dialog) dialog).findViewById(R.id.dialogRoot);

		switch (getDialogId()) {
		case R.layout.dialogentry:
			Entry.resetDialog(dialogRootView);
			break;
		case R.layout.dialogselftest:
			Entry.resetDialogSelfTest(dialogRootView);
			break;
		}
		setEntity(null);
	}

	/**
	 * Clearing removes every overlay, the entry markers and the location overlay alike, so each
	 * opening starts empty; onDrawerOpened adds the location overlay back.
	 */
	@Override
	public void onDrawerClosed() {
		buttonMap.setBackgroundResource(R.drawable.selector_button_map);
		mapView.getOverlays().clear();
		mapView.invalidate();
	}

	@Override
	public void onDrawerOpened() {
		mapView.getOverlays().add(myLocationOverlay);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	public void onMonthNextClick(View view) {
		Log.d(TAG, "onMonthNextClick");
	}

	public void onMonthPreviousClick(View view) {
		Log.d(TAG, "onMonthPreviousClick");
	}

	/**
	 * Only user drags update the label and the banner: below half of the profile's optimum the
	 * first warning appears, below 80 percent the second, and otherwise the banner is emptied and
	 * disabled. With an optimum of 500, a value of 240 gives the 50 percent warning, 300 the 80
	 * percent warning, and 400 clears it.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

		View parent = findParentById(seekBar, R.id.dialogRoot);

		TextView entryPeakFlowValueOutput = (TextView) parent
				.findViewById(R.id.textViewPeakFlowOutput);

		TextView entryWarnBanner = (TextView) parent
				.findViewById(R.id.textViewEntryWarnBanner);

		if (fromTouch) {
			entryPeakFlowValueOutput.setText(Integer.toString(progress));

			if (progress < profile.getOptimumValue() * 0.5) {
				entryWarnBanner.setText(getResources().getString(
						R.string.labelEntryWarnBannerLess50));
				entryWarnBanner.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.warn_banner));
			} else {
				if (progress < profile.getOptimumValue() * 0.8) {
					entryWarnBanner.setText(getResources().getString(
							R.string.labelEntryWarnBannerLess80));
					entryWarnBanner.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.warn_banner));
				} else {

					entryWarnBanner.setText("");
					entryWarnBanner.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.warn_banner_disabled));
				}
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Redraws header and content for body: the calendar view, or the shared list-and-map layout
	 * with a day adapter or a month adapter. It runs after each change of body, on resume, and
	 * after saving or cancelling a dialog.
	 */
	@Override
	public void resetUI() {
		switch (body) {
		case BODY_CALENDAR:
			buttonMap.setVisibility(View.INVISIBLE);
			// Resource 1 tells initActivity to show the calendar view instead of the list layout.
			initActivity(Resources.getString(this, R.string.textViewHeaderDiary), R.string.empty, View.VISIBLE, 1);
			break;
		case BODY_DAY_LIST:
			buttonMap.setVisibility(View.VISIBLE);
			// The day list title is the selected date, and the adapter receives the calendar's
			// entities together with the day to show.
			refreshList(
					de.quavador.java.util.Calendar.format(calendarView.getSelectedDate(),
							Entity.PATTERN_DATE_HUMAN_READABLE),
							R.string.buttonBack, View.VISIBLE, View.VISIBLE,
					R.layout.content_list_map, new DiaryAdapter(this,
							calendarView.getEntities(),
							calendarView.getSelectedDate()));
			break;
		case BODY_MONTH_LIST:
			buttonMap.setVisibility(View.VISIBLE);
			Calendar from = calendarView.getSelectedMonth();
			from.set(Calendar.DATE, 1);
			Calendar to = calendarView.getSelectedMonth();
			to.set(Calendar.DATE, calendarView.getSelectedMonth()
					.getActualMaximum(Calendar.DAY_OF_MONTH));
			refreshList(
					de.quavador.java.util.Calendar.format(calendarView.getSelectedMonth(),
							Entity.PATTERN_DATE_LONG_MONTH), R.string.empty,
					View.VISIBLE, View.VISIBLE, R.layout.content_list_map,
					new DiaryAdapterMonth(this, calendarView.getEntities()));
			break;
		}
	}

	/**
	 * Switches to the day list for the calendar's selected date.
	 */
	public void showDay() {
		body = BODY_DAY_LIST;
		resetUI();
	}

	/**
	 * The entity has to be set before the dialog id is chosen, because getDialogId reads its
	 * selfTest flag.
	 */
	@Override
	public void showDialog(Entity entity) {
		setEntity(entity);

		showDialog();
	}

	/**
	 * Fills the dialog from the current entity each time it is shown and keeps it in the dialog
	 * field, which onDateSet and onTimeSet read. Dialog ids here are layout resource ids.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		View dialogRootView = dialog.findViewById(R.id.dialogRoot);

		switch (id) {
		case R.layout.dialogentry:
			Entry.setDialog(dialogRootView, getEntity());
			this.dialog = dialog;
			break;
		case R.layout.dialogselftest:
			Entry.setDialogSelfTest(dialogRootView, getEntity());
			this.dialog = dialog;
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is followed only while the diary is shown; onResume enables it again.
		myLocationOverlay.disableMyLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resetUI();
		// A fresh geocoder with the current default locale after each resume.
		geocoder = new Geocoder(this, Locale.getDefault());
		myLocationOverlay.enableMyLocation();
	}

	/**
	 * Does nothing when getDialogId yields null, that is, with no entity set and no dialog kind
	 * requested.
	 */
	@Override
	protected void showDialog() {
		Integer dialogId = getDialogId();
		if (dialogId != null) {
			showDialog(dialogId);
		}
	}

	/**
	 * Inserts when the values mark a new entry and otherwise updates the current entity; self-test
	 * inserts pass an extra true. It must run while the entity is still set, before the dialog is
	 * dismissed.
	 */
	private void add(HashMap<Integer, Object> values) {
		switch (getDialogId()) {
		case R.layout.dialogentry:
			if (de.quavador.asthmalavista.view.Dialog.isInsert(values)) {
				((EntryEntities) calendarView.getEntities()).insert(values,
						getContentResolver());
			} else {
				calendarView.getEntities().update(getEntity(), values);
			}
			break;
		case R.layout.dialogselftest:
			if (de.quavador.asthmalavista.view.Dialog.isInsert(values)) {
				((EntryEntities) calendarView.getEntities()).insert(values,
						getContentResolver(), true);
			} else {
				calendarView.getEntities().update(getEntity(), values);
			}
			break;
		}
	}

	/**
	 * Shared by the back key and the left button on the day list.
	 */
	private void backPressed() {
		body = BODY_CALENDAR;
		resetUI();
	}

	/**
	 * Calls the base class's onBackPressed directly and so bypasses the confirmation in this
	 * class's override.
	 */
	public void onDialogPositivPressed() {
		super.onBackPressed();
	}

	public void onDialogNegativPressed() {
		return;
	}

	/**
	 * Dismisses whichever dialog getDialogId names and then redraws the content.
	 */
	private void dismissDialog() {
		Integer dialogId = getDialogId();
		if (dialogId != null) {
			dismissDialog(dialogId);
		}
		resetUI();
	}

	/**
	 * With an entity set, its selfTest flag picks the layout; without one, bodydialog does, and
	 * any other bodydialog gives null. The entity is cast to EntryEntity, so only entry entities
	 * can be set while this runs.
	 */
	private Integer getDialogId() {
		Integer dialogId = null;

		Entity entity = getEntity();
		
		if (entity == null) {
			if (bodydialog == DIALOG_DIARY) {
				dialogId = R.layout.dialogentry;
			}
			if (bodydialog == DIALOG_SELFTEST) {
				dialogId = R.layout.dialogselftest;
			}
		} else {
			   
				if (((EntryEntity) entity).getSelfTest() == true) {
					dialogId = R.layout.dialogselftest;
				} else {
					dialogId = R.layout.dialogentry;
				}
		}
		return dialogId;
	}

	/**
	 * Sets the header text and the left button, choosing its icon by body: a back arrow by
	 * default, a calendar icon on the month list and a list icon on the calendar. It then puts
	 * either the calendar or the list layout at position 0 of the content area.
	 */
	private void initActivity(String textViewHeaderText, int buttonLeftLabel,
			int buttonLeftVisibility, int resource) {

		textViewHeader.setText(textViewHeaderText);
		buttonLeft.setVisibility(buttonLeftVisibility);
		buttonLeft.setBackgroundResource(R.drawable.selector_button_back);
		buttonMap.setBackgroundResource(R.drawable.selector_button_map);

		if (body == BODY_MONTH_LIST) {
			buttonLeft.setBackgroundResource(R.drawable.selector_button_calendar);
			buttonMap.setVisibility(View.VISIBLE);
		}

		if (body == BODY_CALENDAR) {
			buttonLeft.setBackgroundResource(R.drawable.selector_button_list);
			buttonMap.setVisibility(View.INVISIBLE);
		}

		calendarView.refresh();

		if (resource == 1) {
			calendarView.refresh();
			ViewGroup.replaceView(this, calendarView, content, 0);
		} else {
			ViewGroup.replaceView(this, contentListMap, content, 0);
		}

	}

	private void initList(Adapter adapter, ListView listView) {
		listView.setClickable(true);
		listView.setAdapter(adapter);
	}

	/**
	 * Attaches listeners to all views under the list layout's dialogRoot, then sets up the drawer,
	 * the map at zoom 8 and the location overlay, which centres the map on its first position fix.
	 */
	private void initSliderAndMap() {

		dialogRootView = contentListMap.findViewById(R.id.dialogRoot);
		ArrayList<View> childs = ViewGroup
				.getChilds((android.view.ViewGroup) dialogRootView);

		ArrayList<View> views = getViews(childs);
		setListener(views);

		slidingDrawer = (SlidingDrawer) contentListMap
				.findViewById(R.id.slidingDrawerMapView);
		mapView = (MapView) contentListMap.findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setZoom(8);

		myLocationOverlay = new MyLocationOverlay(this, mapView);
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				try {
					mapView.getController().animateTo(
							myLocationOverlay.getMyLocation());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the list layout through initActivity and then sets the adapter on its list view.
	 */
	private void refreshList(String textViewHeaderText, int buttonLeftLabel,
			int buttonLeftVisibility, int buttonRightVisibility, int resource,
			Adapter adapter) {
		initActivity(textViewHeaderText, buttonLeftLabel, buttonLeftVisibility,
				resource);

		ListView listView = (ListView) contentListMap
				.findViewById(R.id.listView);

		initList(adapter, listView);

		de.quavador.asthmalavista.view.List.refreshList(this);

		ViewGroup.getChilds(listView);
	}
	
	/**
	 * The order matters: values are collected from the dialog while it is shown, stored while the
	 * entity is still set, the dialog is dismissed, the calendar selection moves to the saved
	 * entry's date, and the content is redrawn. The keys of values are view ids.
	 */
	private void saveDialog(View view) {
		View parent = findParentById(view, R.id.dialogRoot);

		ArrayList<View> childs = ViewGroup
				.getChilds((android.view.ViewGroup) parent);

		HashMap<Integer, Object> values = getValues(childs);

		add(values);

		dismissDialog();
		
		// Uses the values read before dismissal, since dismissing resets the dialog's fields.
		initListForNewEntry(values);
		
		dialog = null;

		resetUI();
	}

	/**
	 * After a diary save the calendar selects the date and time typed into the form, parsed from
	 * the human-readable date field and the time field; after a self-test save it selects now.
	 */
	private void initListForNewEntry(HashMap<Integer, Object> values) {
		Calendar entryDate = de.quavador.java.util.Calendar.getNow();
		if (bodydialog == DIALOG_DIARY) {
			if (values != null) {
				entryDate = de.quavador.java.util.Calendar.getInstance((String) values
						.get(Integer.valueOf(R.id.editTextEntryWhenDate)),
						Entity.PATTERN_DATE_HUMAN_READABLE,
						(String) values
						.get(Integer.valueOf(R.id.editTextEntryWhenTime)),
						Entity.PATTERN_TIME);
			}
			calendarView.setSelectedDate(entryDate);
		}	
		if (bodydialog == DIALOG_SELFTEST) {
			if (values != null) {
				Log.d(TAG, "values :" + values.toString());
			}
			calendarView.setSelectedDate(entryDate);
		}	
	}
	
	/**
	 * Returns null until an activity instance has created calendarView; getTo behaves the same
	 * way.
	 */
	public static Calendar getFrom() {
		Calendar from = null;
		if (calendarView != null) {
			from = calendarView.getFrom();
		}
		return from;
	}

	public static Calendar getTo() {
		Calendar to = null;
		if (calendarView != null) {
			to = calendarView.getTo();
		}
		return to;
	}
	
	/**
	 * Writes the picked date into the date field of the dialog stored by onPrepareDialog, so that
	 * dialog must have been prepared first.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar selectedDate = de.quavador.java.util.Calendar.getInstance(year, monthOfYear,
				dayOfMonth);
		View parent = dialog.findViewById(R.id.dialogRoot);
		android.widget.EditText entryDate = (android.widget.EditText) parent
				.findViewById(R.id.editTextEntryWhenDate);
		if (selectedDate != null && entryDate != null) {
			entryDate.setText(de.quavador.java.util.Calendar.format(selectedDate,
					Entity.PATTERN_DATE_HUMAN_READABLE));
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Only hour and minute matter here; the date parts are zero because only the time pattern
		// is formatted.
		Calendar selectedTime = de.quavador.java.util.Calendar.getInstance(0, 0, 0, hourOfDay, minute);
		View parent = dialog.findViewById(R.id.dialogRoot);
		android.widget.EditText entryTime = (android.widget.EditText) parent
				.findViewById(R.id.editTextEntryWhenTime);
		if (selectedTime != null && entryTime != null) {
			entryTime.setText(de.quavador.java.util.Calendar.format(selectedTime, Entity.PATTERN_TIME));
		}
	}

	/**
     * Downloads the latest pollen forecast and shows it in the ticker button.
     */
    static class TickerAsyncTask extends AsyncTask<String, Integer, String> {

        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
		// The host is a setting (system property ticker.host), read for each task.
		private final String HOST_ADDRESS= System.getProperty("ticker.host", "http://ticker.example");
		/**
		 * Index document whose document_url names the current forecast document.
		 */
		private final String URL_ADDRESS=HOST_ADDRESS+"/weather/pollen/latest.json";
		
        /**
         * Key of the forecast document's path, which is appended to HOST_ADDRESS for the second
         * request.
         */
        private static final String TAG_JSON_DOCUMENT_URL = "document_url";
        /**
         * Issue time of the forecast, read as epoch milliseconds so that elapsed whole days can be
         * counted.
         */
        private static final String TAG_SENDER_DATE = "sender_date";
        /**
         * Number of days that each pollen array covers.
         */
        private static final String TAG_FORECASTS = "forecasts";
       
        private static final String TAG_POLLENDATA_NOTFOUND = "Es sind keine Pollenflugdaten vorhanden!";
        private static final String TAG_REGION_NOTFOUND = "Es wurden keine Pollenflugdaten für ihre Region gefunden!";
		private static final String TAG_DOWNLOAD_CANCELLED = "Download Abgebrochen";
		private static final String TAG_TIME_STORE = "__oid";
		
		/**
		 * Pollen names used as keys inside each subregion object.
		 */
		private static final String TAG_POLLEN1 = "Roggen";
		private static final String TAG_POLLEN2 = "Gräser";
		private static final String TAG_POLLEN3 = "Esche";
		private static final String TAG_POLLEN4 = "Erle";
		private static final String TAG_POLLEN5 = "Birke";
		private static final String TAG_POLLEN6 = "Ambrosia";
		private static final String TAG_POLLEN7 = "Hasel";
		private static final String TAG_POLLEN8 = "Beifuss";
		
		/**
		 * Level texts indexed by the numeric level from 0 to 7; levels 0 and 1 are never shown.
		 */
		private static final String TAG_0="keine Flugsaison";
		private static final String TAG_1="kein Pollenflug";
		private static final String TAG_2="geringer Pollenflug";
		private static final String TAG_3="schwacher Pollenflug";
		private static final String TAG_4="schwach bis mäßiger Pollenflug";
		private static final String TAG_5="mäßiger Pollenflug";
		private static final String TAG_6="mäßiger bis starker Pollenflug";
		private static final String TAG_7="starker Pollenflug";
		
	    /**
	     * Region keys in the order that getRegionNumber's indices address them: 0 is TAG_B1 and 11
	     * is TAG_B12.
	     */
	    private static final String TAG_B1 = "Nordrhein-Westfalen";
	    private static final String TAG_B2 = "Thüringen";
		private static final String TAG_B3 = "Baden-Württemberg";
		private static final String TAG_B4 = "Sachsen-Anhalt";
		private static final String TAG_B5 = "Schleswig-Holstein und Hamburg";
		private static final String TAG_B6 = "Niedersachsen und Bremen";
		private static final String TAG_B7 = "Rheinland-Pfalz und Saarland";
		private static final String TAG_B8 = "Sachsen";
		private static final String TAG_B9 = "Brandenburg und Berlin";
		private static final String TAG_B10= "Mecklenburg-Vorpommern";
		private static final String TAG_B11= "Bayern";
		private static final String TAG_B12= "Hessen";
		/**
		 * Subregion keys nested inside each region object; each of the two "kombiniert" entries is
		 * the only subregion of its region.
		 */
		private static final String TAG_B1_REGION1 = "Rhein.-Westfäl. Tiefland";
		private static final String TAG_B1_REGION2 = "Ostwestfalen"; 
		private static final String TAG_B1_REGION3 = "Mittelgebirge NRW";
		private static final String TAG_B2_REGION1 = "Tiefland Thüringen";
		private static final String TAG_B2_REGION2 = "Mittelgebirge Thüringen";
		private static final String TAG_B3_REGION1 = "Mittelgebirge Baden-Württemberg";
		private static final String TAG_B3_REGION2 = "Oberrhein und unteres Neckartal";
		private static final String TAG_B3_REGION3 = "Hohenlohe, mittlerer Neckar, Oberschwaben";
		private static final String TAG_B4_REGION1 = "Harz"; 
		private static final String TAG_B4_REGION2 = "Tiefland Sachsen-Anhalt";
		private static final String TAG_B5_REGION1 = "Inseln und Marschen";
		private static final String TAG_B5_REGION2 = "Geest, Schleswig-Holstein und Hamburg";
		private static final String TAG_B6_REGION1 = "Östl. Niedersachsen";
		private static final String TAG_B6_REGION2 = "Westl. Niedersachsen, Bremen";		
		private static final String TAG_B7_REGION1 = "Mittelgebirgsbereich Rheinland-Pfalz";
		private static final String TAG_B7_REGION2 = "Rhein, Pfalz, Nahe und Mosel";
		private static final String TAG_B7_REGION3 = "Saarland";
		private static final String TAG_B8_REGION1 = "Tiefland Sachsen";
		private static final String TAG_B8_REGION2 = "Mittelgebirge Sachsen";
		private static final String TAG_B9_REGION1 = "kombiniert";
		private static final String TAG_B10_REGION1 = "kombiniert";
		private static final String TAG_B11_REGION1 = "Bayern n. der Donau, o. Bayr. Wald, o. Mainfranken";
		private static final String TAG_B11_REGION2 = "Donauniederungen";
		private static final String TAG_B11_REGION3 = "Mainfranken";
		private static final String TAG_B11_REGION4 = "Allgäu, Oberbayern, Bay. Wald";
		private static final String TAG_B12_REGION1 = "Rhein-Main";
		private static final String TAG_B12_REGION2 = "Nordhessen und hess. Mittelgebirge";
		
		/**
		 * Static, so all tasks share the stream, the raw text and the parsed document.
		 */
		static InputStream is = null;
		static JSONObject jObj = null;		
		static String json = "";
		HttpResponse response;

		private static final String TAG_ERROR_MESSAGE = "Keine Verbindung zum Server!";
	  			
 
		/**
		 * Fetches the index JSON with a POST, takes its document_url, fetches that document from
		 * the same host with a second POST and turns it into the ticker text. The arguments are
		 * ignored, and each line read is joined with a newline before parsing.
		 */
		@Override 
        protected String doInBackground(String... args) {
			
			String message = null;
				
				try {
					
					DefaultHttpClient httpClient = new DefaultHttpClient();
			        HttpPost httpPost = new HttpPost(URL_ADDRESS);
			        StringBuilder sb = new StringBuilder();

			        HttpResponse httpResponse = httpClient.execute(httpPost);
			        is= httpResponse.getEntity().getContent();           
			        
			         
        	        BufferedReader reader = new BufferedReader(new InputStreamReader(
									                        is, "utf-8"), 8);
	
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					json = sb.toString();
					
					jObj = new JSONObject(json);

					// the index document points to the current forecast document
					String url = jObj.getString(TAG_JSON_DOCUMENT_URL);
		     	    													
					HttpPost httpPost2 = new HttpPost(HOST_ADDRESS+url);
			        HttpResponse httpResponse2 = httpClient.execute(httpPost2);
			        is= httpResponse2.getEntity().getContent();
			        
			        
			        BufferedReader reader2 = new BufferedReader(new InputStreamReader(
							is, "utf-8"), 8);
			        
			        StringBuilder sb2 = new StringBuilder();
					String line2 = null;
					while ((line2 = reader2.readLine()) != null) {
						sb2.append(line2 + "\n");
					}
					is.close();
					json = sb2.toString();
					
					jObj = new JSONObject(json);
					
					message=readForecast(jObj, url);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
					message=TAG_POLLENDATA_NOTFOUND;
				} catch (java.io.IOException e) {
					// I/O failures produce the connection-error text and unreadable documents the
					// no-data text. Every other caught failure leaves message null, and that null
					// reaches onPostExecute.
					message=TAG_ERROR_MESSAGE;
				}catch (Exception e) {
					Log.e("Buffer Error", "Error converting result " + e.toString());
				}
			return message;
        }
		
		
		/**
		 * Builds text such as "+ Ostwestfalen: Birke:geringer Pollenflug  +" for every subregion
		 * of the chosen region, listing only pollen whose level for the day offset lies from 2 to
		 * 7. The offset counts whole days since sender_date, so 1.5 days gives 1. An offset at or
		 * beyond the forecast count, or a missing key, yields the no-data text.
		 */
		private String readForecast(JSONObject jObj, String url){
			String[] pollen={TAG_POLLEN1,TAG_POLLEN2,TAG_POLLEN3,TAG_POLLEN4,TAG_POLLEN5,TAG_POLLEN6,TAG_POLLEN7,TAG_POLLEN8};
			String[] pollenMessage={TAG_0,TAG_1,TAG_2,TAG_3,TAG_4,TAG_5,TAG_6,TAG_7};
			String[] region={TAG_B1,TAG_B2,TAG_B3,TAG_B4,TAG_B5,TAG_B6,TAG_B7,TAG_B8,TAG_B9,TAG_B10,TAG_B11,TAG_B12};
			String[][] subregion={{TAG_B1_REGION1, TAG_B1_REGION2, TAG_B1_REGION3},
																{TAG_B2_REGION1, TAG_B2_REGION2},
																{TAG_B3_REGION1, TAG_B3_REGION2, TAG_B3_REGION3},
																{TAG_B4_REGION1, TAG_B4_REGION2},
																{TAG_B5_REGION1, TAG_B5_REGION2},
																{TAG_B6_REGION1, TAG_B6_REGION2},
																{TAG_B7_REGION1, TAG_B7_REGION2, TAG_B7_REGION3},
																{TAG_B8_REGION1,TAG_B8_REGION2},
																{TAG_B9_REGION1},
																{TAG_B10_REGION1},
																{TAG_B11_REGION1, TAG_B11_REGION2, TAG_B11_REGION3, TAG_B11_REGION4},
																{TAG_B12_REGION1, TAG_B12_REGION2}};
			String message=null;
			// 99 is the value getRegionNumber returns for a null or unmatched state name.
			if (regionNumber == 99) {
				// keine Daten für diese Region
				message= TAG_REGION_NOTFOUND;
			}else{
				message="";
		 		long now = de.quavador.java.util.Calendar.getNow().getTimeInMillis();
		 		try {
		 			long timeStamp = jObj.getLong(TAG_SENDER_DATE);
		 			int forecastCount= jObj.getInt(TAG_FORECASTS);
		 			int dayOffset=0;
		 			if((now-timeStamp)==0){
		 				dayOffset=0;
		 			}else{
		 			     dayOffset = (int) ((now-timeStamp) / ( TimeUnit.DAYS.toMillis( 1 ) ));
		 			}
					// A negative offset, from a sender date later than now, passes this check;
					// optInt then returns 0 for that index and nothing is listed.
					if(dayOffset<forecastCount){
					// regionNumber comes from getRegionNumber and indexes both region and
					// subregion, which stay parallel: 12 states and 12 subregion rows. Any value
					// other than 99 must be 0 to 11.
					for (int y=0; y<subregion[regionNumber].length; y++){
					JSONObject subregionForecast = jObj.getJSONObject(region[regionNumber]);
					subregionForecast = subregionForecast.getJSONObject(subregion[regionNumber][y]);

		 			// Brandenburg and Berlin share the single subregion "kombiniert", which is
		 			// shown as Berlin. Mecklenburg-Vorpommern's "kombiniert" keeps its name.
		 			if(region[regionNumber].equals(TAG_B9)){
		 				message+= "+ "+" Berlin"+":";	 	
		 			}else{
		 				message+= "+ "+subregion[regionNumber][y]+":";
		 	        }

					for(int i=0;i<pollen.length;i++){
						// optInt gives 0 for a missing or non-numeric day, which is below the
						// range shown; a missing pollen array throws instead and ends in the
						// no-data text.
						int level = subregionForecast.getJSONArray(pollen[i]).optInt(dayOffset);
						if(level>1 && level<pollenMessage.length){
		 					message+= " "+pollen[i] +":"+pollenMessage[level]	+" ";
		 					Log.d(TAG,pollen[i] +":"+pollenMessage[level]);
						 	}
		 				}
		 			message+= " +";
					}
					}else{
						message=TAG_POLLENDATA_NOTFOUND;
					}
		 			} catch (JSONException e) {
		 				e.printStackTrace();
		 				message=TAG_POLLENDATA_NOTFOUND;
		 			}
			}
			return message;		
		}
       


        /**
         * Shows the cancellation text in the ticker button.
         */
        @Override
        protected void onCancelled() {
            buttonTicker.setText(TAG_DOWNLOAD_CANCELLED);
        }
        
		/**
		 * Runs on the UI thread, which is why the static ticker button can be changed here.
		 */
		@Override
        protected void onPostExecute(String tickerText) {
        	buttonTicker.setText(tickerText);
        }

		
    }
    
}
