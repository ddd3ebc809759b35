package de.quavador.asthmalavista.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.EditText;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.EntryEntity;
import de.quavador.asthmalavista.model.ProfileEntity;

import java.util.Calendar;

public class Entry extends Dialog {
  /**
   * The trigger lists, one per profession group. Index i belongs to item i of R.array.berufsgruppe,
   * so both must keep the same order and length.
   */
  private static final int[] PROFESSION_TRIGGERS = {
    R.array.berufsgruppe_0, R.array.berufsgruppe_1, R.array.berufsgruppe_2,
    R.array.berufsgruppe_3, R.array.berufsgruppe_4, R.array.berufsgruppe_5,
    R.array.berufsgruppe_6, R.array.berufsgruppe_7, R.array.berufsgruppe_8,
    R.array.berufsgruppe_9, R.array.berufsgruppe_10, R.array.berufsgruppe_11,
    R.array.berufsgruppe_12};

  /**
   * Peak flow of a new entry, the same as EntryEntity's default.
   */
  private static final int PEAK_FLOW_DEFAULT_VALUE = 550;

  /**
   * Trend values of the view entry_peak_flow. Any other value, null included, counts as "same".
   */
  private static final String TREND_UP = "up";
  private static final String TREND_DOWN = "down";

  /**
   * Zone limits in percent of peak_flow_max, the same fractions as the dialog's warn banner.
   */
  private static final int ZONE_LIMIT_80 = 80;
  private static final int ZONE_LIMIT_50 = 50;

  /**
   * A self test counts as positive from this many positive answers on, the same rule as the PDF
   * export (count > 5).
   */
  private static final int SELF_TEST_POSITIVE_MINIMUM = 6;

  /**
   * The trigger choices for the profession group stored in the profile. The group is looked up by
   * its text in R.array.berufsgruppe; a group that is null or not in that array throws
   * ArrayIndexOutOfBoundsException.
   */
  public static CharSequence[] getProfession(final Button button) {
    Context context = button.getContext();
    ProfileEntity profile = new ProfileEntity(context.getContentResolver());
    int index = Resources.indexOf(context, R.array.berufsgruppe, profile.getProfessionGroup());
    return Resources.getStringArray(context, PROFESSION_TRIGGERS[index]);
  }

  /**
   * Does nothing when entity is null. A non-null entity must be an EntryEntity.
   */
  public static void setDialog(final View view, final Entity entity) {
    if (entity != null) {
      EntryEntity entry = (EntryEntity) entity;
      setDialog(view,
        entry.getId(),
        entry.getPeakFlow(),
        entry.getCreationDate(),
        entry.getAddress(),
        entry.getLatitude(),
        entry.getLongitude(),
        entry.isWorkdayYes(),
        entry.isWorkdayNo(),
        entry.isMedicationPlanYes(),
        entry.isMedicationPlanNo(),
        entry.isMedicationPlanOnDemandYes(),
        entry.isMedicationPlanOnDemandNo(),
        entry.isSymptomsNo(),
        entry.isSymptomsLittle(),
        entry.isSymptomsHeavy(),
        entry.isSportPlanNo(),
        entry.isSportPlanAsScheduled(),
        entry.isSportPlanMore(),
        entry.isAsthmaIncidentYes(),
        entry.isAsthmaIncidentNo(),
        entry.getSelectedTrigger(),
        entry.getNotes(),
        entry.getBestValue());
    }
  }

  /**
   * Puts back the values of a new entry (see EntryEntity's field defaults): now as date and time,
   * peak flow 550, every text empty, no incident, plan medication taken, no on-demand medication,
   * no symptoms, sport as scheduled, workday.
   */
  public static void resetDialog(final View view) {
    setDialog(view,
      null,
      PEAK_FLOW_DEFAULT_VALUE,
      de.quavador.java.util.Calendar.getNow(),
      null, null, null,
      true, false,
      true, false,
      false, true,
      true, false, false,
      false, true, false,
      false, true,
      null, null, null);
  }

  /**
   * Does nothing when entity is null. A non-null entity must be an EntryEntity whose answers are
   * not null.
   */
  public static void setDialogSelfTest(final View view, final Entity entity) {
    if (entity != null) {
      EntryEntity entry = (EntryEntity) entity;
      setDialogSelfTest(view,
        entry.getId(),
        entry.checkBoxAnswer1(),
        entry.checkBoxAnswer2(),
        entry.checkBoxAnswer3(),
        entry.checkBoxAnswer4(),
        entry.checkBoxAnswer5(),
        entry.checkBoxAnswer6());
    }
  }

  /**
   * Clears the id and unticks all six answers.
   */
  public static void resetDialogSelfTest(final View view) {
    setDialogSelfTest(view, null, false, false, false, false, false, false);
  }

  /**
   * Fills rowlayout_entry_selftest for a self test and rowlayout_entry otherwise, the same choice
   * the diary adapters make for the layout. With isDateShown the row shows the date as well as the
   * time (the month list), without it only the time (the day list).
   */
  public static void setListViewItem(final View view, final Entity entity,
    final boolean isDateShown) {
    // The entity must be an EntryEntity, or the cast throws ClassCastException.
    EntryEntity entry = (EntryEntity) entity;

    if (entry.getSelfTest()) {
      setListViewItemSelfTest(view, entry, isDateShown);
    } else {
      setListViewItemDiary(view, entry, isDateShown);
    }
  }

  private static void setListViewItemDiary(final View view, final EntryEntity entry,
    final boolean isDateShown) {
    Context context = view.getContext();

    // date, time and place
    TextView textViewEntryWhenDate =
      (TextView) view.findViewById(R.id.textViewEntryWhenDate);
    textViewEntryWhenDate.setText(
      de.quavador.java.util.Calendar.format(
        entry.getCreationDate(), Entity.PATTERN_DATE_HUMAN_READABLE));
    // GONE in the day list, where every row has the same date.
    textViewEntryWhenDate.setVisibility(isDateShown ? View.VISIBLE : View.GONE);

    TextView textViewEntryWhenTime =
      (TextView) view.findViewById(R.id.textViewEntryWhenTime);
    textViewEntryWhenTime.setText(
      de.quavador.java.util.Calendar.format(entry.getCreationDate(), Entity.PATTERN_TIME));

    TextView textViewEntryWhere =
      (TextView) view.findViewById(R.id.textViewEntryWhere);
    textViewEntryWhere.setText(entry.getAddress());

    // peak flow, best value so far and the rating icon
    de.quavador.android.widget.TextView.setText(
      (TextView) view.findViewById(R.id.textViewEntryPeakFlowValue), entry.getPeakFlow());
    de.quavador.android.widget.TextView.setText(
      (TextView) view.findViewById(R.id.textViewEntryBestwertValue), entry.getPeak_flow_max());

    ImageView imageViewPeakFlowRating =
      (ImageView) view.findViewById(R.id.imageViewPeakFlowRating);
    imageViewPeakFlowRating.setImageResource(
      getPeakFlowRating(entry.getTrend(), entry.getPeak_flow_max_percent()));

    // The icons of the collapsed row only show or hide; their images are set in the layout.
    // INVISIBLE keeps their space, so the icons stay in their columns.
    setVisible(view.findViewById(R.id.imageViewWorkday), entry.isWorkdayYes());
    setVisible(view.findViewById(R.id.imageViewPill),
      entry.isMedicationPlanYes() || entry.isMedicationPlanOnDemandYes());
    setVisible(view.findViewById(R.id.imageViewSport),
      entry.isSportPlanAsScheduled() || entry.isSportPlanMore());
    setVisible(view.findViewById(R.id.imageViewNote), isFilled(entry.getNotes()));

    // expandable part: one text per topic
    TextView textViewWarnTrianglText =
      (TextView) view.findViewById(R.id.textViewWarnTrianglText);
    if (entry.isAsthmaIncidentYes()) {
      // The incident line is followed by the chosen triggers, e.g. "<yes text>\n<trigger label> A, B".
      String trigger;
      if (isFilled(entry.getSelectedTrigger())) {
        trigger = Resources.getString(context, R.string.labelExtendedPossibleTrigger) + " " +
          entry.getSelectedTrigger();
      } else {
        trigger = Resources.getString(context, R.string.labelExtendedPossibleTriggerNo);
      }
      textViewWarnTrianglText.setText(
        Resources.getString(context, R.string.labelExtendedAsthmaIncidentYes) + "\n" + trigger);
    } else {
      textViewWarnTrianglText.setText(R.string.labelExtendedAsthmaIncidentNo);
    }

    TextView textViewPillText = (TextView) view.findViewById(R.id.textViewPillText);
    textViewPillText.setText(
      Resources.getString(context, entry.isMedicationPlanYes() ?
        R.string.labelExtendedMedicationPlanYes : R.string.labelExtendedMedicationPlanNo) + "\n" +
      Resources.getString(context, entry.isMedicationPlanOnDemandYes() ?
        R.string.labelExtendedMedicationOnDemandYes : R.string.labelExtendedMedicationOnDemandNo));

    // Heavy beats little beats no, as in the PDF export.
    TextView textViewSymptomsText = (TextView) view.findViewById(R.id.textViewSymptomsText);
    if (entry.isSymptomsHeavy()) {
      textViewSymptomsText.setText(R.string.labelExtendedSymptomsHeavy);
    } else if (entry.isSymptomsLittle()) {
      textViewSymptomsText.setText(R.string.labelExtendedSymptomsLittle);
    } else {
      textViewSymptomsText.setText(R.string.labelExtendedSymptomsNo);
    }

    // The first true flag wins, in the PDF export's order.
    TextView textViewSportText = (TextView) view.findViewById(R.id.textViewSportText);
    if (entry.isSportPlanAsScheduled()) {
      textViewSportText.setText(R.string.labelExtendedSportPlanAsScheduled);
    } else if (entry.isSportPlanMore()) {
      textViewSportText.setText(R.string.labelExtendedSportPlanMore);
    } else {
      textViewSportText.setText(R.string.labelExtendedSportPlanNo);
    }

    TextView textViewNoteText = (TextView) view.findViewById(R.id.textViewNoteText);
    if (isFilled(entry.getNotes())) {
      textViewNoteText.setText(entry.getNotes());
    } else {
      textViewNoteText.setText(R.string.labelExtendedNoteNo);
    }
  }

  private static void setListViewItemSelfTest(final View view, final EntryEntity entry,
    final boolean isDateShown) {
    TextView textViewSelfTest = (TextView) view.findViewById(R.id.textViewSelfTest);
    textViewSelfTest.setText(
      de.quavador.java.util.Calendar.format(
        entry.getCreationDate(),
        isDateShown ? Entity.PATTERN_DATE_TIME_HUMAN_READABLE : Entity.PATTERN_TIME));

    TextView textViewSelfTestErg = (TextView) view.findViewById(R.id.textViewSelfTestErg);
    if (entry.sumPositivAnswert() >= SELF_TEST_POSITIVE_MINIMUM) {
      textViewSelfTestErg.setText(R.string.entryselbsttestPositiv);
    } else {
      textViewSelfTestErg.setText(R.string.entryselbsttestNegativ);
    }
  }

  /**
   * The icon listenicons_<trend>_<zone>: zone 100 from 80 % of peak_flow_max on, 80 from 50 % on,
   * 50 below. peakFlowMaxPercent must not be null; rows read from entry_peak_flow always carry it.
   */
  private static int getPeakFlowRating(final String trend, final Integer peakFlowMaxPercent) {
    int rating;
    if (TREND_UP.equals(trend)) {
      if (peakFlowMaxPercent >= ZONE_LIMIT_80) {
        rating = R.drawable.listenicons_up_100;
      } else if (peakFlowMaxPercent >= ZONE_LIMIT_50) {
        rating = R.drawable.listenicons_up_80;
      } else {
        rating = R.drawable.listenicons_up_50;
      }
    } else if (TREND_DOWN.equals(trend)) {
      if (peakFlowMaxPercent >= ZONE_LIMIT_80) {
        rating = R.drawable.listenicons_down_100;
      } else if (peakFlowMaxPercent >= ZONE_LIMIT_50) {
        rating = R.drawable.listenicons_down_80;
      } else {
        rating = R.drawable.listenicons_down_50;
      }
    } else {
      if (peakFlowMaxPercent >= ZONE_LIMIT_80) {
        rating = R.drawable.listenicons_same_100;
      } else if (peakFlowMaxPercent >= ZONE_LIMIT_50) {
        rating = R.drawable.listenicons_same_80;
      } else {
        rating = R.drawable.listenicons_same_50;
      }
    }
    return rating;
  }

  private static boolean isFilled(final String text) {
    return text != null && !text.equals("");
  }

  private static void setVisible(final View view, final boolean isVisible) {
    view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
  }

  private static void setDialog(
      final View view,
      final Integer id,
      final int peakFlow,
      final Calendar creationDate,
      final String address,
      final Double latitude,
      final Double longitude,
      final boolean isWorkdayYes,
      final boolean isWorkdayNo,
      final boolean isMedicationPlanYes,
      final boolean isMedicationPlanNo,
      final boolean isMedicationOnDemandYes,
      final boolean isMedicationOnDemandNo,
      final boolean isSymptomsNo,
      final boolean isSymptomsLittle,
      final boolean isSymptomsHeavy,
      final boolean isSportPlanNo,
      final boolean isSportPlanAsScheduled,
      final boolean isSportPlanMore,
      final boolean isAsthmaIncidentYes,
      final boolean isAsthmaIncidentNo,
      final String selectedTrigger,
      final String notes,
      final Integer bestValue) {
    Dialog.setDialog(view, id);

    // peak flow: seek bar and its output. The banner is only set while the bar is touched, so
    // every opening starts without it.
    final SeekBar seekBarPeakFlow = (SeekBar) view.findViewById(R.id.seekBarPeakFlow);
    seekBarPeakFlow.setProgress(peakFlow);
    de.quavador.android.widget.TextView.setText(
      (TextView) view.findViewById(R.id.textViewPeakFlowOutput), peakFlow);

    final TextView textViewEntryWarnBanner =
      (TextView) view.findViewById(R.id.textViewEntryWarnBanner);
    textViewEntryWarnBanner.setText("");
    textViewEntryWarnBanner.setBackgroundResource(R.drawable.warn_banner_disabled);

    // where: the coordinates are shown as text, e.g. 52.52 as "52.52", and a null one as empty
    new EditText(view.findViewById(R.id.editTextEntryWhere)).setText(address);
    new EditText(view.findViewById(R.id.editTextLatitude)).setText(
      (latitude != null) ? latitude.toString() : null);
    new EditText(view.findViewById(R.id.editTextLongitude)).setText(
      (longitude != null) ? longitude.toString() : null);

    // when
    new EditText(view.findViewById(R.id.editTextEntryWhenDate)).setText(
      de.quavador.java.util.Calendar.format(creationDate, Entity.PATTERN_DATE_HUMAN_READABLE));
    new EditText(view.findViewById(R.id.editTextEntryWhenTime)).setText(
      de.quavador.java.util.Calendar.format(creationDate, Entity.PATTERN_TIME));

    // Each radio button gets its own flag, so a group shows exactly what the entry holds.
    setChecked(view, R.id.radioButtonEntryWorkdayYes, isWorkdayYes);
    setChecked(view, R.id.radioButtonEntryWorkdayNo, isWorkdayNo);
    setChecked(view, R.id.radioButtonEntryMedicationPlanYes, isMedicationPlanYes);
    setChecked(view, R.id.radioButtonEntryMedicationPlanNo, isMedicationPlanNo);
    setChecked(view, R.id.radioButtonEntryMedicationOnDemandYes, isMedicationOnDemandYes);
    setChecked(view, R.id.radioButtonEntryMedicationOnDemandNo, isMedicationOnDemandNo);
    setChecked(view, R.id.radioButtonEntrySymptomsNo, isSymptomsNo);
    setChecked(view, R.id.radioButtonEntrySymptomsLittle, isSymptomsLittle);
    setChecked(view, R.id.radioButtonEntrySymptomsHeavy, isSymptomsHeavy);
    setChecked(view, R.id.radioButtonEntrySportPlanNo, isSportPlanNo);
    setChecked(view, R.id.radioButtonEntrySportPlanAsScheduled, isSportPlanAsScheduled);
    setChecked(view, R.id.radioButtonEntrySportPlanMore, isSportPlanMore);
    // The incident goes after symptoms and sport: the activity's listener locks those groups
    // when "yes" gets checked, and clears and disables the trigger button when "no" does.
    setChecked(view, R.id.radioButtonEntryAsthmaIncidentYes, isAsthmaIncidentYes);
    setChecked(view, R.id.radioButtonEntryAsthmaIncidentNo, isAsthmaIncidentNo);

    // The trigger text is set after the incident, which may have cleared it. It holds the chosen
    // triggers joined by ", ", as the trigger dialog writes them.
    final Button buttonEntryTrigger = (Button) view.findViewById(R.id.buttonEntryTrigger);
    buttonEntryTrigger.setText(selectedTrigger);

    new EditText(view.findViewById(R.id.editTextEntryNotes)).setText(notes);
    new EditText(view.findViewById(R.id.editTextBestValue)).setText(bestValue);
  }

  private static void setDialogSelfTest(
      final View view,
      final Integer id,
      final boolean isAnswer1Checked,
      final boolean isAnswer2Checked,
      final boolean isAnswer3Checked,
      final boolean isAnswer4Checked,
      final boolean isAnswer5Checked,
      final boolean isAnswer6Checked) {
    Dialog.setDialog(view, id);

    ((CheckBox) view.findViewById(R.id.checkBoxAnswer1)).setChecked(isAnswer1Checked);
    ((CheckBox) view.findViewById(R.id.checkBoxAnswer2)).setChecked(isAnswer2Checked);
    ((CheckBox) view.findViewById(R.id.checkBoxAnswer3)).setChecked(isAnswer3Checked);
    ((CheckBox) view.findViewById(R.id.checkBoxAnswer4)).setChecked(isAnswer4Checked);
    ((CheckBox) view.findViewById(R.id.checkBoxAnswer5)).setChecked(isAnswer5Checked);
    ((CheckBox) view.findViewById(R.id.checkBoxAnswer6)).setChecked(isAnswer6Checked);
  }

  private static void setChecked(final View view, final int id, final boolean isChecked) {
    ((RadioButton) view.findViewById(id)).setChecked(isChecked);
  }
}
