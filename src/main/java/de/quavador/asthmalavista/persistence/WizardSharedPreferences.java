package de.quavador.asthmalavista.persistence;

import android.content.Context;

import de.quavador.android.content.SharedPreferences;

/**
 * Helper class for putting and getting values, which are used for a valid status
 * through the wizard flow states. It usually needs a Context to edit
 * SharedPreferences or to retrieve them.
 * 
 */
public class WizardSharedPreferences extends SharedPreferences {
  // class attributes
  /**
   * File key for the named SharedPreferences file.
   */
  private static final String FILE_NAME = "WizardSettings";

  /**
   * SharedPreferences key for finalized wizard flow state value.
   */
  private static final String KEY_IS_FINALIZED = "isFinalized";

  /**
   * SharedPreferences key for step in wizard flow state value.
   */
  private static final String KEY_STEP = "step";

  /**
   * Helper method for retrieving the finalized value from the wizard flow state
   * of the SharedPreferences.
   * 
   * @see #putIsFinalized(Context,boolean)
   * @param context
   *          Context
   * @return the finalized wizard flow state value
   */
  public static boolean getIsFinalized(final Context context) {
    // Reads from the "WizardSettings" file, which also holds the step, so both wizard values are
    // kept in one preferences file.
    return getBoolean(context, FILE_NAME, KEY_IS_FINALIZED);
  }

  /**
   * Helper method for writing the finalized value to the wizard flow state of
   * the SharedPreferences.
   * 
   * @see #getIsFinalized(Context)
   * @param context
   *          Context
   * @param value
   *          finalized wizard flow state value
   */
  public static void putIsFinalized(final Context context, final boolean value) {
    // Overwrites any earlier finalized flag under the same key.
    putBoolean(context, FILE_NAME, KEY_IS_FINALIZED, value);
  }

  /**
   * Helper method for retrieving the step in wizard flow state of the
   * SharedPreferences.
   * 
   * @see #putStep(Context,int)
   * @param context
   *          Context
   * @return the step in wizard flow state value
   */
  public static int getStep(final Context context) {
    // Shares the file with the finalized flag. The value returned when no step was stored depends
    // on the base class getInt.
    return getInt(context, FILE_NAME, KEY_STEP);
  }

  /**
   * Helper method for writing the step in wizard flow state to the
   * SharedPreferences.
   * 
   * @see #getStep(Context)
   * @param context
   *          Context
   * @param value
   *          step in wizard flow state value
   */
  public static void putStep(final Context context, final int value) {
    // Overwrites the stored step under "step".
    putInt(context, FILE_NAME, KEY_STEP, value);
  }
}
