package de.quavador.asthmalavista.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entity;
import de.quavador.android.view.ViewGroup;
import de.quavador.asthmalavista.R;

/**
 * 
 * {@link MoreActivity} represents all menu points and its contents, which are
 * shown when clicking on a menu point.
 * 
 */
public class MoreActivity extends Activity {

	/**
	 * Refers to the {@link RelativeLayout} of the TextViewHeader_Layout
	 */
	private RelativeLayout header = null;
	/**
	 * Refers to the {@link RelativeLayout} of the content_Layout
	 */
	private RelativeLayout content = null;
	/**
	 * Layout of the header, which is included
	 */
	private RelativeLayout layoutHeader = null;
	/**
	 * TextViewHeader of the header
	 */
	private TextView textViewHeader = null;
	/**
	 * ButtonLeft of the header
	 */
	private Button buttonLeft = null;
	/**
	 * ButtonRight of the header
	 */
	private Button buttonRight = null;
	/**
	 * Refers to the {@link ScrollView} of the menu content
	 */
	private ScrollView mainScrollView = null;
	/**
	 * Refers to the {@link ImageView} of the pop-up
	 */
	private ImageView image = null;

	/**
	 * Id of the last clicked view. It starts as buttonLeft so that a back press before any menu
	 * click leaves for the diary tab. Going back to the menu list sets it to buttonLeft again.
	 */
	private int clickedViewId = R.id.buttonLeft;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_tab_content);

		header = (RelativeLayout) findViewById(R.id.header);
		content = (RelativeLayout) findViewById(R.id.content);

		// The header layout must be inflated into header before layoutHeader and its buttons can
		// be found.
		ViewGroup.addView(this, R.layout.tab_header_more, header);

		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
		textViewHeader = (TextView) layoutHeader
				.findViewById(R.id.textViewHeader);
		textViewHeader.setText(R.string.textViewHeaderDiary);

		// Changes the visibility of the header buttons
		buttonLeft = (Button) layoutHeader.findViewById(R.id.buttonLeft);
		buttonLeft.setVisibility(View.INVISIBLE);

		buttonRight = (Button) layoutHeader.findViewById(R.id.buttonRight);
		buttonRight.setVisibility(View.INVISIBLE);

		// The menu list goes into content first, so initActivity has a child at index 0 to
		// replace.
		ViewGroup.addView(this, R.layout.contentmore, content);
		// Applies the menu-page state: empty header text and a hidden left button.
		initActivity(R.layout.contentmore, View.INVISIBLE);

	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	@Override
	public void showDialog(Entity entity) {

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

	}

	/**
	 * For the back-button functionality.
	 */
	private void backPressed() {
		// The menu list shows again, so the next back press leaves for the diary tab.
		clickedViewId = R.id.buttonLeft;
		// Rebuilds the menu list in place of the open page.
		initActivity(R.layout.contentmore, View.INVISIBLE);
		// Replacing the content inflates a new scroll view, so it is looked up again before
		// scrolling it to the top.
		mainScrollView = (ScrollView) findViewById(R.id.more_scroll_view);
		mainScrollView.fullScroll(View.FOCUS_UP);
	}

	@Override
	public void resetUI() {
		
	}

	@Override
	public void onClick(View view) {
		// Stored so onBackPressed can tell whether a page or the menu list is showing.
		clickedViewId = view.getId();
		switch (clickedViewId) {
			case R.id.buttonAsthmalavistaInformation :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_asthmalavista, View.VISIBLE);
				break;
	
			case R.id.buttonAsthmalavistaBedienhilfe :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_hilfe, View.VISIBLE);
				break;
			// The content is not replaced here, but clickedViewId no longer equals buttonLeft, so
			// the next back press rebuilds the menu instead of leaving.
			case R.id.buttonEvaluation :
				// Ruft Uri auf um die App in GooglePlay bewerten zu können
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=de.quavador.asthmalavista"));
				startActivity(intent);
				break;
			case R.id.buttonHowToPeakflow :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_anleitung_pf, View.VISIBLE);
				break;
			case R.id.buttonPeakflowBw :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_pfbw, View.VISIBLE);
				break;
			case R.id.buttonSymptoms :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_symptome, View.VISIBLE);
				break;
			case R.id.buttonSport :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_lebenma_sport, View.VISIBLE);
				break;
			case R.id.buttonWork :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_lebenma_arbeit, View.VISIBLE);
				break;
			case R.id.buttonProfession :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_berufe, View.VISIBLE);
				break;
			case R.id.buttonTermsOfUse :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_nutzungsbedingungen, View.VISIBLE);
				break;
			case R.id.buttonLegalDetails :
				initActivity(R.layout.contentmoreimageview,
						R.drawable.more_impressum, View.VISIBLE);
				break;
			case R.id.buttonLeft :
				backPressed();
				break;
			default :
				break;
		}

	}

	/**
	 * The image layout must replace the content before the popup image view can be found in
	 * content.
	 */
	private void initActivity(int resource, int imageResourceId,
			int buttonLeftVisibility) {
		initActivity(resource, buttonLeftVisibility);
		initiatePopup(content, imageResourceId);
	}

	/**
	 * Replaces child 0 of content with the given layout and sets the header text and left button
	 * for it.
	 */
	private void initActivity(int resource, int buttonLeftVisibility) {
		textViewHeader.setText(R.string.textViewHeaderEmpty);

		buttonLeft.setVisibility(buttonLeftVisibility);
		buttonLeft.setBackgroundResource(R.drawable.selector_button_back);

		ViewGroup.replaceView(this, resource, content, 0);
	}

	private void initiatePopup(RelativeLayout view, int imageResourceId) {
		image = (ImageView) view.findViewById(R.id.more_popup_image_content);
		image.setImageResource(imageResourceId);
	}

	/**
	 * A back press from a page returns to the menu list; from the menu list it switches to the
	 * diary tab.
	 */
	@Override
	public void onBackPressed() {
		//if clickedViewId is anything but buttonLeft then perform backPressed(), 
		//else show DiaryTab
		if(clickedViewId != R.id.buttonLeft){
			backPressed();
		}
		else {
			TabActivity.setDiaryTab();
		}
	}

	@Override
	protected void showDialog() {

	}

	@Override
	public void onLocationChanged(Location location) {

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

	@Override
	public void onDrawerClosed() {

	}

	@Override
	public void onDrawerOpened() {

	}

}
