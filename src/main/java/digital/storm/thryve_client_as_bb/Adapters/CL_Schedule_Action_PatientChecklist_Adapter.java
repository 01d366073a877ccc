/*
 * Shows each MDL_PatientChecklist as a question row and lets the user answer it in place.
 * onBindViewHolder first hides every input, then hands off to the MBind method for the item's
 * answer type, which shows and wires its own input; an unknown type shows only the question. Every
 * listener writes the answer straight into the item and calls MSetUnsaved, which sets a
 * shared-preferences flag. Listeners are detached, or attached only after stored answers are
 * restored, so that a rebind never counts as an edit.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.Models.MDL_ChecklistOption;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientChecklist;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The patient checklist form: one row per question, with the input its answer type asks for.
 * Answers are written back into the items, which the checklist screen validates and submits:
 * _InputFieldInfo (text, number, time "HH:mm", yes or no "true"/"false"), _MultipleInputIDs
 * (checkbox option IDs) and _RadioSelected_Option_Position (index into _Options). Each row shows
 * its _FieldErrorMsg, and any edit marks the checklist as having unsaved changes.
 */
public class CL_Schedule_Action_PatientChecklist_Adapter extends RecyclerView.Adapter<CL_Schedule_Action_PatientChecklist_Adapter.ViewHolder> {
    /**
     * The caller's items, edited in place; the checklist screen reads its answers back from this
     * same list.
     */
    private ArrayList<MDL_PatientChecklist> _ListData;
    private LayoutInflater mInflater;
    /**
     * Used to build radio buttons, checkboxes and the time picker at bind time.
     */
    private Context _CONTEXT;
    /**
     * Holds the unsaved-changes flag that MSetUnsaved raises.
     */
    private CL_SharedPreferences _SHAREDPREFERENCE;

    //Constructor
    public CL_Schedule_Action_PatientChecklist_Adapter(Context PR_Context, ArrayList<MDL_PatientChecklist> ListData)
    {
        this._CONTEXT = PR_Context;
        this.mInflater = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
        this._SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);
    }

    /**
     * One view type per position, so a row's inputs are never reused for another question.
     */
    @Override
    public int getItemViewType(int position) {
        // The catch is that holders are never shared between positions, so a row is inflated once
        // for each question.
        return position;
    }

    @Override
    public int getItemCount() {
        return _ListData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lrf_schedule_action_checklist_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MDL_PatientChecklist LC_Item = _ListData.get(position);
        // Compared against fixed display strings below; a null _ChecklistQuestion throws here.
        String LC_AnswerType = LC_Item._ChecklistQuestion._AnswerType;

        // Mandatory questions get " *" appended; for example "Pain level" becomes "Pain level *".
        holder._TxtV_Checklist_Question.setText(LC_Item._ChecklistQuestion._Question + (LC_Item._isMandatory ? " *" : ""));

        // Everything is hidden first so that only the input shown by the chosen MBind method stays
        // visible.
        holder._TextInput_Checklist_Answer.setVisibility(View.GONE);
        holder._TxtV_Checklist_Time.setVisibility(View.GONE);
        holder._RG_Checklist_Options.setVisibility(View.GONE);
        holder._LL_Checklist_Options.setVisibility(View.GONE);

        // These three types share a single EditText and differ only in the input type they set.
        if ("Single line of text".equals(LC_AnswerType) || "Paragraph of text".equals(LC_AnswerType) || "Number".equals(LC_AnswerType)) {
            MBindTextAnswer(holder, LC_Item, LC_AnswerType);
        } else if ("Time".equals(LC_AnswerType)) {
            MBindTimeAnswer(holder, LC_Item);
        } else if ("Yes or No".equals(LC_AnswerType)) {
            MBindYesNoAnswer(holder, LC_Item);
        } else if ("Single choice radio buttons".equals(LC_AnswerType)) {
            MBindRadioAnswer(holder, LC_Item);
        } else if ("Multiple choice checkboxes".equals(LC_AnswerType)) {
            MBindCheckboxAnswer(holder, LC_Item);
        }

        // A null message hides the error line; any non-null string, an empty one included, shows
        // it.
        if (LC_Item._FieldErrorMsg != null) {
            holder._TxtV_Checklist_Error.setText(LC_Item._FieldErrorMsg);
            holder._TxtV_Checklist_Error.setVisibility(View.VISIBLE);
        } else {
            holder._TxtV_Checklist_Error.setVisibility(View.GONE);
        }
    }

    private void MBindTextAnswer(ViewHolder PR_Holder, final MDL_PatientChecklist PR_Item, String PR_AnswerType) {
        PR_Holder._TextInput_Checklist_Answer.setVisibility(View.VISIBLE);
        if ("Number".equals(PR_AnswerType)) {
            // Allows a sign and a decimal point, so for example "-2.5" can be typed.
            PR_Holder._TextInput_Checklist_Answer.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if ("Paragraph of text".equals(PR_AnswerType)) {
            PR_Holder._TextInput_Checklist_Answer.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else {
            PR_Holder._TextInput_Checklist_Answer.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }

        // The watcher of an earlier bind is removed first, so filling in the stored answer is not
        // taken as an edit.
        if (PR_Holder._AnswerWatcher != null) {
            PR_Holder._TextInput_Checklist_Answer.getEditText().removeTextChangedListener(PR_Holder._AnswerWatcher);
        }
        // Puts back the stored answer; a null answer leaves the field empty.
        PR_Holder._TextInput_Checklist_Answer.getEditText().setText(PR_Item._InputFieldInfo);
        // A new watcher is made on each bind and kept on the holder so that the next bind can take
        // it off.
        PR_Holder._AnswerWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved on every keystroke, so the item always holds the field's full current
                // text, and clearing the field stores "".
                PR_Item._InputFieldInfo = s.toString();
                MSetUnsaved();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        PR_Holder._TextInput_Checklist_Answer.getEditText().addTextChangedListener(PR_Holder._AnswerWatcher);
    }

    private void MBindTimeAnswer(final ViewHolder PR_Holder, final MDL_PatientChecklist PR_Item) {
        PR_Holder._TxtV_Checklist_Time.setVisibility(View.VISIBLE);
        // Shows the stored "HH:mm" answer, or nothing while it is unanswered.
        PR_Holder._TxtV_Checklist_Time.setText(PR_Item._InputFieldInfo);
        PR_Holder._TxtV_Checklist_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current device time, not at the stored answer, and shows
                // a 24-hour clock (the final true).
                Calendar LC_Now = Calendar.getInstance();
                new TimePickerDialog(_CONTEXT, R.style.GenericDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int PR_Hour, int PR_Minute) {
                        // Stored as "HH:mm", e.g. 9 and 5 give "09:05".
                        PR_Item._InputFieldInfo = String.format(Locale.ROOT, "%02d:%02d", PR_Hour, PR_Minute);
                        PR_Holder._TxtV_Checklist_Time.setText(PR_Item._InputFieldInfo);
                        MSetUnsaved();
                    }
                }, LC_Now.get(Calendar.HOUR_OF_DAY), LC_Now.get(Calendar.MINUTE), true).show();
            }
        });
    }

    private void MBindYesNoAnswer(ViewHolder PR_Holder, final MDL_PatientChecklist PR_Item) {
        // The listener is cleared before the buttons are rebuilt and the stored answer is checked,
        // so restoring neither writes back nor marks the checklist unsaved.
        PR_Holder._RG_Checklist_Options.setOnCheckedChangeListener(null);
        // Buttons are rebuilt on every bind and get fresh ids from MAddRadioButton.
        PR_Holder._RG_Checklist_Options.removeAllViews();
        PR_Holder._RG_Checklist_Options.setVisibility(View.VISIBLE);
        final RadioButton LC_Yes = MAddRadioButton(PR_Holder._RG_Checklist_Options, "Yes");
        RadioButton LC_No = MAddRadioButton(PR_Holder._RG_Checklist_Options, "No");
        // Only "true" or "false" restores a choice; any other stored value leaves both buttons
        // unchecked.
        if ("true".equals(PR_Item._InputFieldInfo)) {
            LC_Yes.setChecked(true);
        } else if ("false".equals(PR_Item._InputFieldInfo)) {
            LC_No.setChecked(true);
        }
        PR_Holder._RG_Checklist_Options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores "true" when Yes is checked and "false" otherwise.
                PR_Item._InputFieldInfo = String.valueOf(checkedId == LC_Yes.getId());
                MSetUnsaved();
            }
        });
    }

    private void MBindRadioAnswer(ViewHolder PR_Holder, final MDL_PatientChecklist PR_Item) {
        PR_Holder._RG_Checklist_Options.setOnCheckedChangeListener(null);
        PR_Holder._RG_Checklist_Options.removeAllViews();
        PR_Holder._RG_Checklist_Options.setVisibility(View.VISIBLE);
        // Ids are kept in option order, so the list index of a checked id is the index of the
        // option in _Options.
        final ArrayList<Integer> LC_ButtonIDs = new ArrayList<>();
        for (int i = 0; i < PR_Item._Options.size(); i++) {
            RadioButton LC_Button = MAddRadioButton(PR_Holder._RG_Checklist_Options, PR_Item._Options.get(i)._OptionValue);
            LC_ButtonIDs.add(LC_Button.getId());
            // A stored position outside 0 to size-1 leaves every button unchecked.
            if (i == PR_Item._RadioSelected_Option_Position) {
                LC_Button.setChecked(true);
            }
        }
        PR_Holder._RG_Checklist_Options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For example, checking the third button stores 2; an id that is not in the list
                // gives -1, and then no option stays selected.
                PR_Item._RadioSelected_Option_Position = LC_ButtonIDs.indexOf(checkedId);
                for (int i = 0; i < PR_Item._Options.size(); i++) {
                    // Keeps exactly one option's _IsSelected true, matching the stored position.
                    PR_Item._Options.get(i)._IsSelected = (i == PR_Item._RadioSelected_Option_Position);
                }
                MSetUnsaved();
            }
        });
    }

    private void MBindCheckboxAnswer(ViewHolder PR_Holder, final MDL_PatientChecklist PR_Item) {
        // Boxes are rebuilt on every bind; each listener is added only after setChecked, so
        // restoring state does not count as an edit.
        PR_Holder._LL_Checklist_Options.removeAllViews();
        PR_Holder._LL_Checklist_Options.setVisibility(View.VISIBLE);
        for (final MDL_ChecklistOption LC_Option : PR_Item._Options) {
            // Option IDs are kept as strings in _MultipleInputIDs; for example ID 12 is stored as
            // "12".
            final String LC_OptionID = String.valueOf(LC_Option._OptionID);
            CheckBox LC_Box = new CheckBox(_CONTEXT);
            LC_Box.setText(LC_Option._OptionValue);
            LC_Box.setTextSize(16);
            LC_Box.setChecked(PR_Item._MultipleInputIDs.contains(LC_OptionID));
            LC_Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Removing first and adding back only when checked means checking a box twice
                    // does not add a second copy of its ID.
                    PR_Item._MultipleInputIDs.remove(LC_OptionID);
                    if (isChecked) {
                        PR_Item._MultipleInputIDs.add(LC_OptionID);
                    }
                    // Keeps the option's own flag in step with the ID list.
                    LC_Option._IsSelected = isChecked;
                    MSetUnsaved();
                }
            });
            PR_Holder._LL_Checklist_Options.addView(LC_Box);
        }
    }

    private RadioButton MAddRadioButton(RadioGroup PR_Group, String PR_Text) {
        RadioButton LC_Button = new RadioButton(_CONTEXT);
        // A RadioGroup only keeps one button checked when each has its own id.
        LC_Button.setId(View.generateViewId());
        LC_Button.setText(PR_Text);
        LC_Button.setTextSize(16);
        PR_Group.addView(LC_Button);
        return LC_Button;
    }

    private void MSetUnsaved() {
        // Raised on every edit; nothing in this adapter clears it.
        _SHAREDPREFERENCE.set_Unsaved_Schedule_PatientChecklist(true);
    }

    /**
     * Holds the row's views plus the text watcher of the latest bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_Checklist_Question, _TxtV_Checklist_Time, _TxtV_Checklist_Error;
        TextInputLayout _TextInput_Checklist_Answer;
        RadioGroup _RG_Checklist_Options;
        LinearLayout _LL_Checklist_Options;
        /**
         * Null until the first text-type bind; after that it is swapped out on each rebind.
         */
        TextWatcher _AnswerWatcher;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_Checklist_Question = itemView.findViewById(R.id.txtV_Checklist_Question);
            _TextInput_Checklist_Answer = itemView.findViewById(R.id.textInput_Checklist_Answer);
            _TxtV_Checklist_Time = itemView.findViewById(R.id.txtV_Checklist_Time);
            _RG_Checklist_Options = itemView.findViewById(R.id.RG_Checklist_Options);
            _LL_Checklist_Options = itemView.findViewById(R.id.LL_Checklist_Options);
            _TxtV_Checklist_Error = itemView.findViewById(R.id.txtV_Checklist_Error);
        }
    }
}
