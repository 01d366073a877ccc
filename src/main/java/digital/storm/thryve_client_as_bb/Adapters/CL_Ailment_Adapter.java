/*
 * Shows a list of ailments, each with a bold heading, an optional additional-info line and a
 * resolve button shown only for ailments flagged to be stopped. Pressing resolve opens a confirm
 * dialog; confirming posts the ailment's daily log ID to the server through Retrofit while a
 * progress dialog is up. A successful reply with an empty error message asks the hosting
 * Activity_Main to reload its daily schedules; any other reply shows an error or a toast, and the
 * list here is left as it was. The context must be an Activity_Main for that reload cast to work.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Models.MDL_Ailment;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_RemoveAilment_Result;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CL_Ailment_Adapter extends RecyclerView.Adapter<CL_Ailment_Adapter.ViewHolder> {
    private List<MDL_Ailment> _ListData;
    private LayoutInflater mInflater;
    /**
     * Used for dialogs, toasts and resources, and cast to Activity_Main after a successful
     * removal.
     */
    private Activity _CONTEXT;
    private CL_Constants_Globals _CONSTANTS;
    private CL_SharedPreferences _SHAREDPREFERENCE;
    /**
     * Holds the progress dialog opened by MShowProgressDialog(true) so the later hide call can
     * dismiss it; null once hidden.
     */
    ProgressDialog _PAnyGeneralProgressDialog;
    /**
     * Rebuilt on each removal request rather than in the constructor.
     */
    INF_Retrofit_API_Interface _APIInterface;
    Retrofit _Retrofit;

    public CL_Ailment_Adapter(Activity context, ArrayList<MDL_Ailment> data) {
        this._CONTEXT = context;
        this.mInflater = LayoutInflater.from(context);
        this._ListData = data;
        this._CONSTANTS = new CL_Constants_Globals();
        this._SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);
    }

    @Override
    public CL_Ailment_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lrf_ailment, parent, false);
        return new CL_Ailment_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CL_Ailment_Adapter.ViewHolder holder, int position) {
        // Copied into a final local so the click listener can capture the position this row was
        // bound with.
        final int PR_Position = position;
        holder._TxtV_Ailment_Heading.setTypeface(null, Typeface.BOLD);
        //Set The Visibility to true or false based on content availability
        if (_ListData.get(position)._AdditionalInfo.isEmpty())
        {
            holder._TxtV_Ailment_AdditionalInfo.setVisibility(TextView.GONE);
        }
        else {
            holder._TxtV_Ailment_AdditionalInfo.setVisibility(TextView.VISIBLE);
        }

        holder._TxtV_Ailment_Heading.setText(_ListData.get(position)._Task);
        holder._TxtV_Ailment_AdditionalInfo.setText(_ListData.get(position)._AdditionalInfo);
        // Only ailments flagged to stop get a resolve button; GONE also drops it from the layout.
        if (_ListData.get(position)._isStopAilment) {
            holder._Img_Btn_Ailment_Resolve.setVisibility(ImageButton.VISIBLE);
        } else {
            holder._Img_Btn_Ailment_Resolve.setVisibility(ImageButton.GONE);
        }

        //Attach list data to the button
        holder._Img_Btn_Ailment_Resolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MShowAilmentModal(PR_Position);
            }
        });
    }
    /**
     * Confirms before ending an ailment; only YES goes on to the server call, while CANCEL just
     * closes the dialog.
     */
    private void MShowAilmentModal(final int PR_Position)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
        builder.setTitle("End ailment");
        builder.setMessage("Are you sure that you want to end this ailment?");

        // Add the buttons
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                MRemoveAilment(PR_Position);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Create the AlertDialog
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
        // Colours are set after show(), since the dialog's buttons are only available once it has
        // been shown.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

    }

    /**
     * Shows the progress dialog, then posts the request; every response and failure path of the
     * callback hides the dialog again.
     */
    private void MRemoveAilment(int PR_Position)
    {
        try {
            MShowProgressDialog(true,"Removing ailment");
            final int prPosition;
            prPosition = PR_Position;
            // Posting to the main looper builds and sends the request after the current click
            // handling returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //Code for creating the client interface
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                    // The _DailyLogID of the item at this position is what identifies the ailment
                    // to the server.
                    Call<MDL_RemoveAilment_Result> LC_RemoveAilment_ResultCall = _APIInterface.postRemoveAilment(_ListData.get(prPosition)._DailyLogID);
                    // enqueue runs the call off the main thread and delivers onResponse or
                    // onFailure back on it, so the toasts and dialogs inside may touch the UI.
                    LC_RemoveAilment_ResultCall.enqueue(new Callback<MDL_RemoveAilment_Result>() {
                        @Override
                        public void onResponse(Call<MDL_RemoveAilment_Result> call, Response<MDL_RemoveAilment_Result> response) {
                            // Three outcomes: a 2xx reply with _isSuccess and an empty _ErrorMsg
                            // reloads the schedules; a 2xx reply with the flag off or a message
                            // shows that message; any other status shows the connection toast.
                            if(response.isSuccessful()) {
                                MDL_RemoveAilment_Result LC_RemoveAilment_Result = response.body();
                                if(LC_RemoveAilment_Result._isSuccess) {
                                    if(LC_RemoveAilment_Result._ErrorMsg.equals("")) {
                                        //All is good
                                        //No error message and we have a result
                                        ((Activity_Main) _CONTEXT).MReloadDailySchedules();
                                    } else {
                                        CL_Utilities.PGeneralAPIError(LC_RemoveAilment_Result._ErrorMsg, _CONTEXT,_CONSTANTS);
                                    }
                                } else {
                                    CL_Utilities.PGeneralAPIError(LC_RemoveAilment_Result._ErrorMsg, _CONTEXT,_CONSTANTS);
                                }
                            } else {
                                //unable to connect to API to access data
                                Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            }
                            // Reached after whichever branch above ran, so every HTTP response
                            // hides the progress dialog.
                            MShowProgressDialog(false,"Removing ailment");
                        }
                        @Override
                        public void onFailure(Call<MDL_RemoveAilment_Result> call, Throwable t) {
                            // Network errors and responses that cannot be read land here rather
                            // than in onResponse.
                            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            MShowProgressDialog(false,"Removing ailment");
                        }
                    });

                }
            });
        } catch (Exception e) {
            // Catches errors raised while showing the dialog or posting the Runnable; the Runnable
            // itself runs later, outside this try.
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
            MShowProgressDialog(false,"");
        }
    }

    /**
     * Showing builds a fresh dialog and stores it in the field; hiding waits 500 ms, dismisses the
     * stored dialog and clears the field, so a second hide finds null and does nothing.
     */
    private void MShowProgressDialog(boolean isShow, String PR_Msg) {
        if(isShow) {
            _PAnyGeneralProgressDialog = CL_Utilities.PAnyGeneralProgressDialog(_CONTEXT, PR_Msg);
            _PAnyGeneralProgressDialog.show();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (_PAnyGeneralProgressDialog != null) {
                        _PAnyGeneralProgressDialog.dismiss();
                    }
                    _PAnyGeneralProgressDialog = null;
                }
            }, 500);
        }

    }


    @Override
    public int getItemCount() {
        return _ListData.size();
    }

    /**
     * Returns the ailment at the given list position; the parameter is used as an index into the
     * list.
     */
    public MDL_Ailment MGetAilment(int id) {
        return _ListData.get(id);
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout _LL_Ailment_Details;
        TextView _TxtV_Ailment_Heading;
        TextView _TxtV_Ailment_AdditionalInfo;
        ImageButton _Img_Btn_Ailment_Resolve;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            _LL_Ailment_Details = itemView.findViewById(R.id.LL_Ailment_Details);
            _TxtV_Ailment_Heading = itemView.findViewById(R.id.txtV_Ailment_Heading);
            _TxtV_Ailment_AdditionalInfo = itemView.findViewById(R.id.txtV_Ailment_AdditionalInfo);
            _Img_Btn_Ailment_Resolve = itemView.findViewById(R.id.Img_Btn_Ailment_Resolve);
        }
    }
}
