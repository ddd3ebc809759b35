/*
 * Drives the diary tab of a Robolectric-built TabActivity through four user jobs: exporting the
 * diary as a PDF and handing it to a mail chooser, marking entries that have coordinates on a map,
 * opening a peak-flow chart when the screen turns, and fetching a pollen forecast over HTTP. Each
 * test begins in openDiary, which resets the process, stores a finalized wizard flag and a
 * profile, and opens the diary tab. Diary entries are typed through the entry dialog by enter. The
 * ticker tests start a local python3 server whose address goes into the "ticker.host" system
 * property; stopServer kills that process and clears the property after each test. Nearly every
 * step idles the main looper so posted work has finished before the test checks anything.
 */
package de.quavador.asthmalavista.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.afree.chart.AFreeChart;
import org.afree.chart.plot.XYPlot;
import org.afree.data.xy.XYDataset;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import de.quavador.android.maps.MapOverlays;
import de.quavador.asthmalavista.Host;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.chart.XYPeakFlowChartView;
import de.quavador.asthmalavista.model.ProfileEntity;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

/** The diary tab's PDF export and mail, map, chart and pollen ticker (jobs 12 to 15). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.DeviceDialogs.class, DiaryActivityTest.HostGeocoder.class })
public class DiaryExportMapChartTickerTest {

	private final Context app = RuntimeEnvironment.getApplication();
	// Computed when JUnit creates the test instance, so once per test; every entry is made on this
	// same day, so each PDF row is expected to start with this date.
	private final String today = de.quavador.java.util.Calendar.format(Calendar.getInstance(), "dd.MM.yyyy");
	private ActivityController<TabActivity> tab;
	private DiaryActivity diary;
	// Stays null unless startServer ran, which is why stopServer checks it.
	private Process server;

	@Before
	public void openDiary() throws Exception {
		Host.freshProcess();
		// The wizard flag and the profile row are both written before the TabActivity is built.
		WizardSharedPreferences.putIsFinalized(app, true);
		HashMap<Integer, Object> profile = new HashMap<Integer, Object>();
		profile.put(R.id.editTextHeight, "170");
		profile.put(R.id.editTextDateOfBirth, "01.02.1980");
		profile.put(R.id.spinnerGender, "weiblich");
		profile.put(R.id.editTextOptimumValuePF, "500");
		profile.put(R.id.spinnerProfessionGroup, "Bäckerei/Lebensmittel");
		// The profile is keyed by the wizard's view ids; its optimum peak flow of 500 is not what
		// the chart's reference lines use (see the chart test).
		new ProfileEntity(profile, app.getContentResolver()).insert();
		// setup() runs the activity through create, start and resume.
		tab = Robolectric.buildActivity(TabActivity.class).setup();
		diary = (DiaryActivity) Host.currentTab(tab.get());
		idle();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.destroy();
		}
		// Cleared so that no later test reads the host of a server that has already been
		// destroyed.
		System.clearProperty("ticker.host");
	}

	// Runs the main-looper tasks that are due at the current fake clock time; it does not move the
	// clock forward, so delayed posts need idleFor.
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		diary.findViewById(id).performClick();
		idle();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** An entry typed into the entry dialog: peak flow stepped down from 550 with the "-" button. */
	private void enter(int peakFlow, String time, String where, String latitude, String longitude) {
		click(R.id.buttonRight);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clicks until the seek bar's progress is no longer above peakFlow, so the entry keeps the
		// first value it reaches at or below the target.
		while (((SeekBar) dialog.findViewById(R.id.seekBarPeakFlow)).getProgress() > peakFlow) {
			click(dialog, R.id.buttonBarPeakFlowUp);
		}
		((EditText) dialog.findViewById(R.id.editTextEntryWhenTime)).setText(time);
		((EditText) dialog.findViewById(R.id.editTextEntryWhere)).setText(where);
		((EditText) dialog.findViewById(R.id.editTextLatitude)).setText(latitude);
		((EditText) dialog.findViewById(R.id.editTextLongitude)).setText(longitude);
		click(dialog, R.id.buttonPositiv);
	}

	// Opens the share menu and taps the item at this index: the tests use 0 for the self test and
	// 1 for the PDF export.
	private void share(int item) {
		click(R.id.buttonShare);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	// Job 12
	@Test
	public void pdfHoldsEveryEntryAndTheSelfTestAndGoesToTheMailChooser() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// mkdirs returns false when the folder already exists, so isDirectory covers that case.
		assertTrue(downloads.mkdirs() || downloads.isDirectory());
		enter(430, "08:15", "Backstube", "", "");
		enter(380, "19:40", "Zuhause", "", "");
		share(0);
		Dialog selfTest = ShadowDialog.getLatestDialog();
		// All six answers are ticked; the row expected later shows the entryselbsttestPositiv text
		// for this combination.
		for (int id : new int[] { R.id.checkBoxAnswer1, R.id.checkBoxAnswer2, R.id.checkBoxAnswer3, R.id.checkBoxAnswer4,
				R.id.checkBoxAnswer5, R.id.checkBoxAnswer6 }) {
			click(selfTest, id);
		}
		click(selfTest, R.id.buttonPositiv);

		share(1);
		assertEquals("Tagebuch.pdf wurde im Ordner Downloads gespeichert.", ShadowToast.getTextOfLatestToast());
		File pdf = new File(downloads, "Tagebuch.pdf");
		PdfReader reader = new PdfReader(pdf.getPath());
		// Only page 1 is read, which is enough for two entries and the self-test row.
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		// a row per entry (date, time, workday, place ... peak flow, best so far) and the self test's row
		assertTrue(text, Pattern.compile("^" + today + " 08:15 Ja Backstube Nein .* 430 430$", Pattern.MULTILINE).matcher(text).find());
		assertTrue(text, Pattern.compile("^" + today + " 19:40 Ja Zuhause Nein .* 380 430$", Pattern.MULTILINE).matcher(text).find());
		// The self test is stamped with the clock time when it is saved, so any two-digit hour and
		// minute is accepted.
		assertTrue(text, Pattern.compile("^" + today + " \\d\\d:\\d\\d Selbsttest: " + diary.getString(R.string.entryselbsttestPositiv) + "$",
				Pattern.MULTILINE).matcher(text).find());

		// The export must have started exactly one activity, a chooser that wraps the real send
		// intent in EXTRA_INTENT.
		Intent chooser = shadowOf(tab.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The attachment must be the same file that was just read back, referenced by a file Uri.
		assertEquals(Uri.fromFile(pdf), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(diary.getString(R.string.EmailSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(diary.getString(R.string.EmailText), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	// Job 13
	@Test
	public void mapMarksEveryEntryWithAPositionUntilTheDrawerCloses() throws Exception {
		enter(430, "08:15", "Berlin", "52.52", "13.405");
		// This entry has no coordinates, so only two markers are expected from three entries.
		enter(400, "12:30", "", "", "");
		enter(380, "19:40", "Hamburg", "53.55", "9.99");
		click(R.id.buttonMap);
		// Moves the fake clock forward two seconds so that the drawer's delayed and animated work
		// runs before its state is checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		SlidingDrawer drawer = (SlidingDrawer) diary.findViewById(R.id.slidingDrawerMapView);
		assertTrue(drawer.isOpened());
		MapView map = (MapView) diary.findViewById(R.id.mapview);
		List<String> markers = new ArrayList<String>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof MapOverlays) {
				// Each MapOverlays is asked reflectively for its item 0, so the test reads one
				// item from each overlay.
				OverlayItem item = ReflectionHelpers.callInstanceMethod(overlay, "createItem", ClassParameter.from(int.class, 0));
				markers.add(item.getPoint().getLatitudeE6() + "," + item.getPoint().getLongitudeE6() + " " + item.getTitle()
						+ " " + item.getSnippet());
			}
		}
		// Expected E6 values use the same truncating int cast of degrees × 1E6, for example 52.52
		// gives 52520000; the title carries the peak flow and the snippet the place.
		assertEquals(List.of((int) (52.52 * 1E6) + "," + (int) (13.405 * 1E6) + " Peak Flow: 430 l / min Berlin",
				(int) (53.55 * 1E6) + "," + (int) (9.99 * 1E6) + " Peak Flow: 380 l / min Hamburg"), markers);

		// a tap on the handle closes the drawer, which takes the markers off the map
		View handle = diary.findViewById(R.id.buttonSlideHandle);
		// The centre of the handle in its parent's coordinates, which is what the drawer's
		// dispatchTouchEvent receives.
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = handle.getTop() + handle.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A DOWN and UP at the same point, 50 ms apart, counts as a tap rather than a drag, which
		// is what makes the drawer toggle.
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertFalse(drawer.isOpened());
		assertTrue(map.getOverlays().isEmpty());
	}

	// Job 15
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void landscapeOpensThePeakFlowChartAndPortraitClosesIt() throws Exception {
		enter(430, "08:15", "", "", "");
		enter(380, "19:40", "", "", "");
		Configuration turned = new Configuration(app.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Only the orientation differs from the current configuration, because it was copied
		// above; the diary reacts by starting the chart activity.
		tab.configurationChange(turned);
		Intent intent = shadowOf(tab.get()).getNextStartedActivity();
		assertEquals(XYPeakFlowChartActivity.class.getName(), intent.getComponent().getClassName());
		// The range sent to the chart is DiaryActivity's static from and to, formatted with the
		// chart's own PATTERN, so both sides parse the same text.
		assertEquals(de.quavador.java.util.Calendar.format(DiaryActivity.getFrom(), XYPeakFlowChartActivity.PATTERN),
				intent.getStringExtra(XYPeakFlowChartActivity.EXTRA_FROM));
		assertEquals(de.quavador.java.util.Calendar.format(DiaryActivity.getTo(), XYPeakFlowChartActivity.PATTERN),
				intent.getStringExtra(XYPeakFlowChartActivity.EXTRA_TO));

		// The chart is built from the intent that was actually sent, so it loads the same date
		// range.
		ActivityController<XYPeakFlowChartActivity> chart = Robolectric.buildActivity(XYPeakFlowChartActivity.class, intent).setup();
		XYPeakFlowChartView view = (XYPeakFlowChartView) ((ViewGroup) chart.get().findViewById(android.R.id.content)).getChildAt(0);
		// The AFreeChart is read reflectively from the view's private "chart" field.
		XYPlot plot = ((AFreeChart) ReflectionHelpers.getField(view, "chart")).getPlot();
		assertEquals("Peak Flow: 430.0 380.0", series(plot.getDataset(0), 0));
		// The reference lines are computed from the best value entered, not from the profile's
		// 500: 430 × 0.8 = 344 and 430 × 0.5 = 215, with one point for each entry.
		assertEquals("Max: 430.0 430.0", series(plot.getDataset(1), 0));
		assertEquals("80%: 344.0 344.0", series(plot.getDataset(1), 1));
		assertEquals("50%: 215.0 215.0", series(plot.getDataset(1), 2));

		// GraphicsMode NATIVE makes draw produce real pixels; the view is laid out by hand because
		// it is drawn outside any window.
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		view.layout(0, 0, 800, 480);
		view.draw(new Canvas(bitmap));
		// the chart's background over the whole view, the plot on system_background_plot, the lines in their colours
		assertEquals(Color.rgb(252, 250, 242), bitmap.getPixel(0, 0));
		assertEquals(Color.rgb(252, 250, 242), bitmap.getPixel(799, 479));
		int[] colors = { Color.rgb(232, 238, 244), Color.rgb(120, 169, 0), Color.rgb(236, 235, 14), Color.rgb(220, 51, 0) };
		for (int color : colors) {
			// Thresholds rather than exact counts keep the check independent of anti-aliasing;
			// each colour only has to cover more than 50 pixels.
			assertTrue(Integer.toHexString(color), count(bitmap, color) > 50);
		}
		assertTrue(count(bitmap, Color.GRAY) > 200);

		turned.orientation = Configuration.ORIENTATION_PORTRAIT;
		chart.configurationChange(turned);
		// Turning back to portrait must make the chart activity finish itself.
		assertTrue(chart.get().isFinishing());
	}

	// Renders one series as its key followed by its y values, for example "Max: 430.0 430.0";
	// values print as doubles.
	private static String series(XYDataset dataset, int series) {
		StringBuilder text = new StringBuilder(dataset.getSeriesKey(series) + ":");
		for (int i = 0; i < dataset.getItemCount(series); i++) {
			text.append(" ").append(dataset.getYValue(series, i));
		}
		return text.toString();
	}

	// Counts exact ARGB matches over the whole bitmap, which is 800 × 480 = 384000 getPixel calls
	// for this chart.
	private static int count(Bitmap bitmap, int color) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				count += bitmap.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return count;
	}

	/** Starts the ticker stand-in on a folder holding the index and today's forecast for the given states. */
	private void startServer(Object... stateSubregionsLevels) throws Exception {
		// A new temporary folder per call becomes the server's document root, holding
		// weather/pollen/latest.json and heute.json.
		File folder = Files.createTempDirectory("ticker").toFile();
		File pollen = new File(folder, "weather/pollen");
		pollen.mkdirs();
		// The index names the forecast's path, and the forecast is written next to it as
		// heute.json.
		Files.writeString(new File(pollen, "latest.json").toPath(), "{\"document_url\": \"/weather/pollen/heute.json\"}");
		JSONObject forecast = new JSONObject().put("sender_date", System.currentTimeMillis()).put("forecasts", 2);
		// The varargs come in triples of state name, String[] of subregions, and pollen name; a
		// wrong type in any slot throws ClassCastException.
		for (int i = 0; i < stateSubregionsLevels.length; i += 3) {
			JSONObject state = new JSONObject();
			for (String subregion : (String[]) stateSubregionsLevels[i + 1]) {
				JSONObject levels = new JSONObject();
				for (String name : new String[] { "Roggen", "Gräser", "Esche", "Erle", "Birke", "Ambrosia", "Hasel", "Beifuss" }) {
					// Every pollen gets a two-element array; the named one has 6 as its first
					// value and the others 1, and only the named pollen is expected in the ticker
					// text.
					levels.put(name, new JSONArray().put(name.equals(stateSubregionsLevels[i + 2]) ? 6 : 1).put(0));
				}
				state.put(subregion, levels);
			}
			forecast.put((String) stateSubregionsLevels[i], state);
		}
		Files.write(new File(pollen, "heute.json").toPath(), forecast.toString().getBytes(StandardCharsets.UTF_8));
		// The script receives the folder and "0"; stderr is merged so that its first output line,
		// whichever stream it came from, can be read.
		server = new ProcessBuilder("python3", "stubs/pollenticker/server.py", folder.getPath(), "0").redirectErrorStream(true).start();
		// Blocks until the server prints a line; if the process exits without output, readLine
		// returns null and the matcher throws NullPointerException.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		Matcher address = Pattern.compile("http://127\\.0\\.0\\.1:\\d+").matcher(line);
		assertTrue(line, address.find());
		// The address is kept as the "ticker.host" system property until stopServer clears it.
		System.setProperty("ticker.host", address.group());
	}

	/** Taps the ticker, picks the state from the list if the app offers it, and waits for the ticker's text. */
	private String ticker(String state) throws Exception {
		TextView button = (TextView) diary.findViewById(R.id.buttonTicker);
		// Any text other than the idle label means a forecast is showing, and one tap puts the
		// ticker back before the real request.
		if (!button.getText().toString().equals("Pollenflugdaten abrufen")) {
			click(R.id.buttonTicker);
		}
		// Kept so that a tap which opens no new alert dialog is not mistaken for the state list.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(R.id.buttonTicker);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The state is chosen only when this tap opened a new dialog that has list items;
		// otherwise the state is taken from the device location.
		if (list != before && list != null && shadowOf(list).getItems() != null) {
			shadowOf(list).clickOnItem(List.of(shadowOf(list).getItems()).indexOf(state));
		}
		// The fetch finishes off the main thread, so this polls for up to 200 × 50 ms = 10 s of
		// real time, idling each round so the posted result reaches the button.
		for (int i = 0; i < 200 && button.getText().toString().equals("Pollenflugdaten abrufen"); i++) {
			Thread.sleep(50);
			idle();
		}
		return button.getText().toString();
	}

	// Job 14
	@Test
	public void tickerShowsTheForecastOfTheStateWhereTheDeviceIs() throws Exception {
		// Bavaria has four subregions with Birke raised and Hesse two with Hasel; a Munich fix
		// must yield Bavaria's four lines and nothing from Hesse.
		startServer("Bayern", new String[] { "Bayern n. der Donau, o. Bayr. Wald, o. Mainfranken", "Donauniederungen",
				"Mainfranken", "Allgäu, Oberbayern, Bay. Wald" }, "Birke", "Hessen",
				new String[] { "Rhein-Main", "Nordhessen und hess. Mittelgebirge" }, "Hasel");
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.137);
		fix.setLongitude(11.575);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address munich = new Address(Locale.GERMANY);
		munich.setAdminArea("Bayern");
		// A static answer on the geocoder shadow, which is read by the tests that follow in the
		// same process; the next test sets it again.
		DiaryActivityTest.HostGeocoder.answer = List.of(munich);

		// null because no list is expected; the state comes from the GPS fix and the geocoder's
		// admin area.
		assertEquals("+ Bayern n. der Donau, o. Bayr. Wald, o. Mainfranken: Birke:mäßiger bis starker Pollenflug  +"
				+ "+ Donauniederungen: Birke:mäßiger bis starker Pollenflug  +"
				+ "+ Mainfranken: Birke:mäßiger bis starker Pollenflug  +"
				+ "+ Allgäu, Oberbayern, Bay. Wald: Birke:mäßiger bis starker Pollenflug  +", ticker(null));
		// the device's language is English; the state is asked for in German, as the list names it
		assertEquals(Locale.GERMANY, DiaryActivityTest.HostGeocoder.locale);
		// a second tap puts the ticker back
		click(R.id.buttonTicker);
		assertEquals("Pollenflugdaten abrufen", ((TextView) diary.findViewById(R.id.buttonTicker)).getText().toString());
	}

	/** A state from the list, the shared "kombiniert" region, a state the forecast lacks and no server. */
	@Test
	public void tickerStatesFromTheListAndItsErrorTexts() throws Exception {
		startServer("Brandenburg und Berlin", new String[] { "kombiniert" }, "Erle", "Mecklenburg-Vorpommern",
				new String[] { "kombiniert" }, "Gräser");
		// With no address from the geocoder, ticker() picks the state from the app's list instead.
		DiaryActivityTest.HostGeocoder.answer = null;
		// Picking "Brandenburg" shows the "Brandenburg und Berlin" forecast with " Berlin" in
		// place of the "kombiniert" key, while Mecklenburg-Vorpommern keeps "kombiniert".
		assertEquals("+  Berlin: Erle:mäßiger bis starker Pollenflug  +", ticker("Brandenburg"));
		assertEquals("+ kombiniert: Gräser:mäßiger bis starker Pollenflug  +", ticker("Mecklenburg-Vorpommern"));

		// a location whose state the geocoder names in another language
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(48.2);
		fix.setLongitude(16.37);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address vienna = new Address(Locale.GERMANY);
		vienna.setAdminArea("Wien");
		DiaryActivityTest.HostGeocoder.answer = List.of(vienna);
		// Wien is a state the forecast lacks, so the app shows its no-data text.
		assertEquals("Es wurden keine Pollenflugdaten für ihre Region gefunden!", ticker(null));

		server.destroy();
		// Waiting for the process to end makes sure the port is closed before the next request,
		// which must end in the connection-error text.
		server.waitFor();
		assertEquals("Keine Verbindung zum Server!", ticker(null));
	}
}
