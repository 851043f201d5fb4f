/*
 * Handles the answer to the first-vote dialog. A positive answer either checks the control with a
 * count increment, which saves the vote, or shows the no-connection dialog; a negative answer does
 * nothing.
 */
package com.dradetia.core.views;

import com.dradetia.core.util.DisplayUtils;

class VoteConfirmCallback extends VotingControl.VoteDialogCallback {
    final VotingControl votingControl;

    VoteConfirmCallback(VotingControl votingControl) {
        votingControl.super();
        this.votingControl = votingControl;
    }

    @Override
    public void onDialogResult(boolean positive) {
        if(positive) {
            if(DisplayUtils.isNetworkAvailable(votingControl.getContext()))
                votingControl.setChecked(true, true);
            else votingControl.showNoConnectionDialog();
        }
    }
}
