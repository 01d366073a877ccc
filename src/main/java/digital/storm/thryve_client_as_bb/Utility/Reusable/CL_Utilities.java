package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: progress dialogs, the backend error message, the password
 * hash, keyboard, image and date checks.
 */
@SuppressWarnings("deprecation")
public class CL_Utilities {

    private static final long _DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    //region Dialogs
    /** "Loading..." shown while a screen loads; the caller shows and dismisses it. */
    public static Dialog PPageloadIdicatorDialog(Context PR_Context) {
        return MIndicatorDialog(PR_Context, "Loading...");
    }

    /** "Saving..." shown while a screen saves; the caller shows and dismisses it. */
    public static Dialog PSavingDialog(Context PR_Context) {
        return MIndicatorDialog(PR_Context, "Saving...");
    }

    public static ProgressDialog PAnyGeneralProgressDialog(Context PR_Context, String PR_Message) {
        return MProgressDialog(PR_Context, PR_Message);
    }

    /** PR_IsClockIn is true when the user is clocking in, false when clocking out. */
    public static ProgressDialog PClockInOutDialog(Context PR_Context, boolean PR_IsClockIn) {
        return MProgressDialog(PR_Context, PR_IsClockIn ? "Clocking in..." : "Clocking out...");
    }

    public static ProgressDialog PAddingMoodLogsDialog(Context PR_Context) {
        return MProgressDialog(PR_Context, "Adding mood logs...");
    }

    private static ProgressDialog MProgressDialog(Context PR_Context, String PR_Message) {
        ProgressDialog _Dialog = new ProgressDialog(PR_Context);
        _Dialog.setMessage(PR_Message);
        _Dialog.setIndeterminate(true);
        _Dialog.setCancelable(false);
        return _Dialog;
    }

    private static Dialog MIndicatorDialog(Context PR_Context, String PR_Message) {
        Dialog _Dialog = new Dialog(PR_Context);
        _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _Dialog.setCancelable(false);

        LinearLayout _Layout = new LinearLayout(PR_Context);
        _Layout.setOrientation(LinearLayout.HORIZONTAL);
        _Layout.setGravity(Gravity.CENTER_VERTICAL);
        int _Padding = (int) (24 * PR_Context.getResources().getDisplayMetrics().density);
        _Layout.setPadding(_Padding, _Padding, _Padding, _Padding);
        _Layout.addView(new ProgressBar(PR_Context));
        TextView _Text = new TextView(PR_Context);
        _Text.setText(PR_Message);
        _Text.setPadding(_Padding, 0, 0, 0);
        _Layout.addView(_Text);

        _Dialog.setContentView(_Layout);
        return _Dialog;
    }
    //endregion

    /** Shows the message for a backend error (an error code or the server's own text). */
    public static void PGeneralAPIError(String PR_ErrorMsg, Context PR_Context, CL_Constants_Globals PR_Constants) {
        if (PR_Context == null) return;
        Toast.makeText(PR_Context, CL_Constants_Globals.PDetermineErrorMsg(PR_ErrorMsg), Toast.LENGTH_LONG).show();
    }

    /** The password as the backend keeps it: SHA-256 of its UTF-8 bytes, in lower-case hex. */
    public static String PComputeHash(String PR_Plain) {
        try {
            MessageDigest _Digest = MessageDigest.getInstance("SHA-256");
            byte[] _Hash = _Digest.digest(PR_Plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder _Hex = new StringBuilder();
            for (byte b : _Hash) {
                _Hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return _Hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void PHideKeyboard(View PR_View, Context PR_Context) {
        if (PR_View == null || PR_Context == null) return;
        InputMethodManager _Manager = (InputMethodManager) PR_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (_Manager != null) {
            _Manager.hideSoftInputFromWindow(PR_View.getWindowToken(), 0);
        }
    }

    /** Every tab shows its label, whether selected or not. */
    public static void PDisableShiftMode(BottomNavigationView PR_View) {
        PR_View.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public static String PConvertBitmap_To_String(Bitmap PR_Bitmap) {
        ByteArrayOutputStream _Stream = new ByteArrayOutputStream();
        PR_Bitmap.compress(Bitmap.CompressFormat.JPEG, 80, _Stream);
        return Base64.encodeToString(_Stream.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap PConvertString_To_BitMap(String PR_Encoded) {
        try {
            byte[] _Bytes = Base64.decode(PR_Encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(_Bytes, 0, _Bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    //region Dates
    /**
     * True when more than 24 hours have passed since the given date and time ("HH:mm"). With no
     * time ("") the task lasts the whole day, so the 24 hours count from the end of that day.
     */
    public static boolean PHas24HrsPassed(String PR_Time, String PR_Date, Context PR_Context, CL_Constants_Globals PR_Constants) {
        Date _When = MParseDateTime(PR_Date, PR_Time == null || PR_Time.isEmpty() ? "23:59" : PR_Time);
        return _When != null && System.currentTimeMillis() - _When.getTime() > _DAY_IN_MILLIS;
    }

    /** True when the given date (yyyy-MM-dd) and time (HH:mm) lie in the future. */
    public static boolean PIsFutureDate(String PR_Time, String PR_Date, Context PR_Context, CL_Constants_Globals PR_Constants) {
        Date _When = MParseDateTime(PR_Date, PR_Time == null || PR_Time.isEmpty() ? "00:00" : PR_Time);
        return _When != null && _When.getTime() > System.currentTimeMillis();
    }

    private static Date MParseDateTime(String PR_Date, String PR_Time) {
        try {
            SimpleDateFormat _Format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            _Format.setLenient(false);
            return _Format.parse(PR_Date + " " + PR_Time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
    //endregion

    /** Tasks can be actioned only while clocked in; otherwise the user is told so. */
    public static boolean MIsClockIn(CL_SharedPreferences PR_SharedPreferences, Context PR_Context, CL_Constants_Globals PR_Constants) {
        if (PR_SharedPreferences.is_Last_Clock_Value()) {
            return true;
        }
        Toast.makeText(PR_Context, "Please clock in before actioning a task.", Toast.LENGTH_LONG).show();
        return false;
    }
}
