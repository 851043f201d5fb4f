package com.dradetia.core.views;

import com.dradetia.core.util.DisplayUtils;

/**
 * Same flow as VoteConfirmCallback for replacing an earlier vote. setChecked(true, true) reaches
 * saveUserData, which saves this item as the stored vote.
 */
class VoteSwitchCallback extends VotingControl.VoteDialogCallback {
    final VotingControl votingControl;

    VoteSwitchCallback(VotingControl votingControl) {
        votingControl.super();
        this.votingControl = votingControl;
    }

    @Override
    public void onDialogResult(boolean positive) {
        if(positive) {
            if(DisplayUtils.isNetworkAvailable(votingControl.getContext())) {
                votingControl.setChecked(true, true);
            }
            else {
                votingControl.showNoConnectionDialog();
            }
        }
    }
}
