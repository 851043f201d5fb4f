/*
 * Shows one item's vote checkbox with its vote count and a description, and records the user's
 * single vote among items sharing a data type and index. The current vote's id and name are kept
 * in settings under keys built by voteIdKey and voteNameKey, and onClick uses the stored id to
 * choose between a new-vote and a switch-vote confirmation. A positive dialog answer leads, after
 * a network check, to setChecked(true, true), which raises the count and calls saveUserData. That
 * submits any earlier vote for removal, runs the parent save and stores this item as the vote.
 * Displayed texts come from settings templates whose tokens are filled from settings terms, the
 * name and the count.
 */
package com.dradetia.core.views;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.controllers.ListItemController;
import com.dradetia.core.drawables.VotingCheckboxDrawable;
import com.dradetia.core.fragments.dialogs.ActionDialog;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;

public class VotingControl extends ListItemController implements View.OnClickListener {

    /**
     * One shared params object filling the parent, applied to every control in setup.
     */
    private static final LayoutParams LAYOUT_PARAMS = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    /**
     * Supplied by the host to display dialogs; every dialog path calls it, so it must be set
     * before the first click.
     */
    public interface DialogFragmentListener {
        void showDialog(final DialogFragment fragment, final String tag);
    }

    /**
     * A non-static inner class, so each subclass instance needs an enclosing VotingControl.
     * onAction maps to a positive result and onCancel to a negative one, and the other
     * DialogCallback methods are ignored.
     */
    protected abstract class VoteDialogCallback implements com.dradetia.core.activities.callbacks.DialogCallback {
        @Override
        public void onAction() {
            onDialogResult(true);
        }

        @Override
        public void onCancel() {
            onDialogResult(false);
        }

        public abstract void onDialogResult(final boolean positive);

        @Override
        public void onDialogPositiveSelected(View view) {
        }
        @Override
        public void onDialogNegativeSelected(View view) {
        }
        @Override
        public void onToggle(boolean toggleCheckedState) {
        }
        @Override
        public void onOption(int whichButton) {
        }
        @Override
        public void onRange(long startDate, long endDate, boolean allDay) {
        }
        @Override
        public void onRecord(long recordId, long calendarId, long startTime, String title,
                             String description, String location, boolean allDay) {
        }
    }


    protected static String voteIdKey(DataType dataType, int dataTypeIndex) {
        // For a data type whose getValue() is 3 and index 0, the key is
        // UserVoteIdForParentType3Index0. A null type gives an empty key.
        return dataType == null ? "" : String.format("UserVoteIdForParentType%1$sIndex%2$s",
                dataType.getValue(), dataTypeIndex);
    }

    protected static String voteNameKey(DataType dataType, int dataTypeIndex) {
        return dataType == null ? "" : String.format("UserVoteNameForParentType%1$sIndex%2$s",
                dataType.getValue(), dataTypeIndex);
    }

    public static int getVoteId(SharedPreferences sharedPref, DataType dataType,
                                int dataTypeIndex) {
        // Builds the same key as voteIdKey but calls getValue directly, so dataType must be
        // non-null. The default -1 means no vote is stored, which onClick relies on.
        return sharedPref.getInt(String.format("UserVoteIdForParentType%1$sIndex%2$s",
                dataType.getValue(), dataTypeIndex), -1);
    }

    public static String getVoteName(SharedPreferences sharedPref, DataType dataType,
                                     int dataTypeIndex) {
        // Returns an empty string when no name is stored.
        return sharedPref.getString(voteNameKey(dataType, dataTypeIndex), "");
    }

    private String name;
    private ImageView checkbox;
    private View infoLayout;
    private TextView avgLabel;
    private TextView avgText;
    private TextView descriptionView;
    /**
     * Set only while saveUserData submits the removal of an earlier vote, and read by
     * putContentValues.
     */
    private boolean isClearingVote;
    /**
     * Parsed once in setup before any text view is created, so every text view takes this color.
     */
    private int textColor;
    private DialogFragmentListener dialogFragmentListener;

    public VotingControl(
            Context context,
            SettingsStore settings,
            String skinPath,
            long dataId,
            DataType dataType,
            int dataTypeIndex,
            String name,
            boolean setChecked,
            int numVotes,
            DialogFragmentListener dialogFragmentListener) {
        super(context, settings, skinPath, dataId, dataType, dataTypeIndex);
        setup(name, setChecked, numVotes, dialogFragmentListener);
    }


    protected void setup(String name, boolean setChecked, int numVotes,
                         DialogFragmentListener dialogFragmentListener) {
        // The setting prefix is derived from the type and index, and it keys both the description
        // template and the terms in formatVotingText.
        String prefix = DataType.getSettingPrefix(getDataType(), getDataTypeIndex());
        setLayoutParams(LAYOUT_PARAMS);
        int paddingVal = DisplayUtils.dipToPixels(5, getContext());
        setPadding(paddingVal, paddingVal, paddingVal, paddingVal);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(getContext(), ResourceIds.Layout.user_data_voting_control, this);

        textColor = ColorUtils.parseColor(getSettings().getString("DetailTextColor", "FF000000"));

        checkbox = (ImageView) findViewById(ResourceIds.Id.voting_control_checkbox);
        checkbox.setImageDrawable(new VotingCheckboxDrawable(getContext(), getSkinPath()));
        // Without incrementCount this only sets the selection; the count is unchanged and nothing
        // is saved.
        setChecked(setChecked, false);
        // The description template is read from the prefix followed by Voting, falling back to the
        // bundled default text.
        String settingsKey = String.format("%1$sVoting", prefix);
        String defaultTextVal = getResources().getString(ResourceIds.String.voting_control_default_description);
        // The name is set first, since the description's DATANAME token takes it.
        setName(name);
        // avgText does not exist yet at this point, so getNumVotes gives 0 and PEOPLE_PLURAL is
        // formatted for a quantity of 0.
        setVotingDescription(getSettings().getString(settingsKey, defaultTextVal));
        setNumVotes(numVotes);
        setDialogFragmentInterface(dialogFragmentListener);

        // Deferred until after layout so getHitRect returns this control's measured bounds. The
        // checkbox's click listener is attached only here, so the checkbox does not respond to
        // clicks before this runs.
        post(new Runnable() {
            @Override
            public void run() {   // let the whole control's area toggle the checkbox
                Rect hitRect = new Rect();
                VotingControl.this.getHitRect(hitRect);
                checkbox.setEnabled(true);
                checkbox.setClickable(true);
                checkbox.setOnClickListener(VotingControl.this);
                TouchDelegate touchDelegate = new TouchDelegate(hitRect, checkbox);
                VotingControl.this.setTouchDelegate(touchDelegate);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tapping an already-checked control only calls the onVoteSubmitted hook; it never
        // unchecks it here.
        if(isChecked()) {
            onVoteSubmitted();
        } else {
            // A stored id of -1 means no earlier vote in this group, so the first-vote dialog is
            // shown; any other stored id leads to the switch dialog.
            if(getVoteId(getSettings(), getDataType(), getDataTypeIndex()) == -1) {
                confirmNewVote();
            } else {
                confirmSwitchVote();
            }
        }
    }

    protected void showNoConnectionDialog() {
        // The message text can be overridden in settings.
        final MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(
                getSettings().getString(
                        "VoteTextNoNetworkDialog",
                        "No network connection detected.  You must be connected to a network in order to submit this vote.")
                , "Ok");
        getDialogFragmentInterface().showDialog(messageDialog, "noConnectionDialog");
    }

    /**
     * Empty hook for subclasses, called when the checked control is tapped again.
     */
    protected void onVoteSubmitted() {
    }

    protected void confirmNewVote() {
        final String newName = getName();
        final String token = getSettings().getString("VoteTextNewVoteToken", "NEW_VOTE_NAME");
        // The token is replaced by the item name: with the default texts and the name Blue, the
        // dialog reads that you chose to vote for Blue. getName() must be non-null, since
        // String.replace rejects a null replacement.
        String confirmText = getSettings().getString("VoteTextConfirmVoteDialog",
                "You've chosen to vote for NEW_VOTE_NAME.  Are you sure?")
                .replace(token, newName);
        final ActionDialog actionDialog = ActionDialog.newInstance(confirmText, "Yes", "Cancel");
        actionDialog.setListener(new VoteConfirmCallback(this));
        getDialogFragmentInterface().showDialog(actionDialog, "confirmVoteDialog");
    }

    protected void confirmSwitchVote() {
        final String newName = getName();
        final String newToken = getSettings().getString("VoteTextNewVoteToken", "NEW_VOTE_NAME");
        final String oldName = getVoteName(getSettings(), getDataType(), getDataTypeIndex());
        final String oldToken =
                getSettings().getString("VoteTextOldVoteToken", "OLD_VOTE_NAME");
        // The new token is replaced before the old one, and the old name comes from settings, or
        // an empty string when none is stored.
        String confirmText = getSettings().getString("VoteTextSwitchVoteDialog",
                "You've already voted for OLD_VOTE_NAME.  Would you like to change your vote to NEW_VOTE_NAME instead?")
                .replace(newToken, newName)
                .replace(oldToken, oldName);
        final ActionDialog actionDialog = ActionDialog.newInstance(confirmText, "Yes", "Cancel");
        actionDialog.setListener(new VoteSwitchCallback(this));
        getDialogFragmentInterface().showDialog(actionDialog, "switchVoteDialog");
    }

    @Override
    public void saveUserData() {
        // The id stored for the earlier vote, or -1 when there is none.
        int voteId = getVoteId(getSettings(), getDataType(), getDataTypeIndex());
        // Only a positive stored id, or a clear already in progress, leads to a submission; the -1
        // default and 0 skip it. While submitVote runs the flag is true, so any putContentValues
        // call during it writes Vote 0.
        if(voteId > 0 || isClearingVote()) {
            setIsClearingVote(true);
            submitVote(voteId,
                    getDataType(), getDataTypeIndex(), false);
        }
        // Reset before the parent save, so content values built from here on write Vote 1 for this
        // item.
        setIsClearingVote(false);
        super.saveUserData();
        // Preferences are written last, so getVoteId still returned the earlier vote's id above.
        saveVotePreferences();
    }

    protected void saveVotePreferences() {
        String voteNameKey = voteNameKey(getDataType(), getDataTypeIndex());
        String voteIdKey = voteIdKey(getDataType(), getDataTypeIndex());
        // The long data id is narrowed to int, so ids outside int range are stored truncated.
        // commit writes synchronously.
        getSettings().edit().putInt(voteIdKey, (int) getDataID())
                .putString(voteNameKey, getName())
                .commit();
    }

    @Override
    public void putContentValues(ContentValues values) {
        // Vote is 0 while an earlier vote is being cleared and 1 otherwise.
        if(isClearingVote()) values.put("Vote", Integer.valueOf(0)); else
            values.put("Vote", Integer.valueOf(1));
    }

    public String formatVotingText(final String text, int numVotes) {
        String prefix = DataType.getSettingPrefix(getDataType(), getDataTypeIndex());
        String dataTypeLabelKey = String.format("Term%1$s", prefix);
        String dataTypesLabelKey = String.format("Term%1$sPlural", prefix);
        // Missing terms are read as empty strings, so their tokens are simply removed.
        String termLabel = getSettings().getString(dataTypeLabelKey, "");
        String termPluralLabel = getSettings().getString(dataTypesLabelKey, "");
        // The plural form is chosen by numVotes, so 1 and 5 can give different words.
        String genericPluralsLabel = getResources().getQuantityString(
                ResourceIds.Plurals.voting_control_people_plural, numVotes);
        // the longer token goes first so "DATATYPE" does not consume the start of "DATATYPES"
        String result = text.replace("DATATYPES", TextUtils.isEmpty(termPluralLabel) ? "" : termPluralLabel.toLowerCase());
        result = result.replace("DATATYPE", TextUtils.isEmpty(termLabel) ? "" : termLabel.toLowerCase());
        result = result.replace("DATATYPE", TextUtils.isEmpty(termLabel) ? "" : termLabel.toLowerCase());
        // With the name Blue and the term Song, Vote for DATANAME as your DATATYPE becomes Vote
        // for Blue as your song; terms are lowercased, but the name is not.
        result = result.replace("DATANAME", TextUtils.isEmpty(getName()) ? "" : getName());
        result = result.replace("PEOPLE_PLURAL", TextUtils.isEmpty(genericPluralsLabel) ? "" :
                genericPluralsLabel.toLowerCase());
        return result;
    }

    public void showInfo() {
        // The info layout is looked up on first use and then reused.
        if(infoLayout == null) infoLayout = findViewById(ResourceIds.Id.voting_control_info_layout);
        infoLayout.setVisibility(VISIBLE);
    }


    public void hideInfo() {
        if(infoLayout == null) infoLayout = findViewById(ResourceIds.Id.voting_control_info_layout);
        infoLayout.setVisibility(GONE);
    }

    public String getNumVotesLabel() {
        return avgLabel != null ? avgLabel.getText().toString() : "";
    }

    public void setNumVotesLabel(String label, int numVotes) {
        if(avgLabel == null) {
            // Looked up and colored only on first use; the label text is reformatted on every
            // call.
            avgLabel = (TextView) findViewById(ResourceIds.Id.voting_control_info_avg_label);
            avgLabel.setTextColor(textColor);
        }
        avgLabel.setText(formatVotingText(label, numVotes));
    }

    public int getNumVotes() {
        // Parses the displayed count, which is 0 before any positive count has been shown; text
        // that is not an integer makes Integer.valueOf throw.
        return avgText != null ? Integer.valueOf(avgText.getText().toString()) : 0;
    }

    protected void setNumVotes(int numVotes) {
        // A count of 0 or less hides the info block. A positive count, such as 7, writes 7,
        // rebuilds the label for that quantity and shows the block.
        if(numVotes <= 0) hideInfo(); else {
            if(avgText == null) {
                avgText = (TextView) findViewById(ResourceIds.Id.voting_control_info_avg_text);
                avgText.setTextColor(textColor);
            }
            avgText.setText(String.valueOf(numVotes));
            String defaultNumLabel = getResources().getString(
                    ResourceIds.String.voting_control_default_num_votes_label);
            // A settings value overrides the bundled label template.
            String numLabel = getSettings().getString("UserDataNumVotesLabel", defaultNumLabel);
           setNumVotesLabel(numLabel, numVotes);
            showInfo();
        }
    }

    public String getVotingDescription() {
        return descriptionView != null ? descriptionView.getText().toString() : "";
    }

    public void setVotingDescription(String text) {
        if(descriptionView == null) descriptionView = (TextView) findViewById(ResourceIds.Id.voting_control_description);
        // The color is reapplied on every call, not only on first lookup.
        descriptionView.setTextColor(textColor);
        descriptionView.setText(formatVotingText(text, getNumVotes()));
    }

    public boolean isChecked() {
        // False when the checkbox has not been created.
        return checkbox !=null ? checkbox.isSelected() : false;
    }

    /**
     * With incrementCount, the shown count moves one step in the new direction. saveUserData then
     * runs, which submits and saves preferences.
     */
    public void setChecked(boolean setChecked, boolean incrementCount) {
        // The checkbox must already exist, since setup creates it before this is first called.
        checkbox.setSelected(setChecked);
        if(incrementCount) {
            int numVotes = getNumVotes();
            // isChecked already reads the new state: checking with 12 votes shows 13, and
            // unchecking shows 11.
            setNumVotes(numVotes + (isChecked() ? 1 : -1));
            saveUserData();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isClearingVote() {
        return isClearingVote;
    }

    protected void setIsClearingVote(boolean isClearingVote) {
        this.isClearingVote = isClearingVote;
    }

    public DialogFragmentListener getDialogFragmentInterface() {
        return dialogFragmentListener;
    }

    protected void setDialogFragmentInterface(DialogFragmentListener dialogFragmentListener) {
        this.dialogFragmentListener = dialogFragmentListener;
    }

}
