/*
 * Shows an interstitial ad inside an AlertDialog. The ad builds its own view, whose close button
 * is hidden in favour of the dialog's negative button. A positive button that opens the ad's
 * target URL is added only when that URL is non-empty, and the dialog closes whenever the fragment
 * pauses.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dradetia.core.EventApplication;
import com.dradetia.core.R;
import com.dradetia.core.ads.InterstitialAd;
import com.dradetia.core.util.DisplayUtils;

public class InterstitialDialogFragment extends DialogFragment {

	private InterstitialAd ad;
	
    public static InterstitialDialogFragment newInstance(InterstitialAd ad) {
    	
    	// The ad is held only in a field, so the private constructor is the sole way to attach it.
    	return new InterstitialDialogFragment(ad);
    }
    
    public InterstitialDialogFragment() {
    }
    
    private InterstitialDialogFragment(InterstitialAd ad) {
    	this.ad = ad;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
        // The view is built with the application instance from EventApplication.
        ViewGroup viewGroup = (ViewGroup) ad.createView(EventApplication.getInstance());
    	
    	View closeButton = viewGroup.findViewById(R.id.interstitial_close_button);
        // Hidden because the dialog's negative button closes it instead.
        closeButton.setVisibility(View.GONE);
        
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(
	            viewGroup).setCancelable(
	                	true).setNegativeButton(R.string.interstitial_dialog_negative,
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
	                    dialog.dismiss();
	                }
	            });
    	
    	// With no target URL the dialog offers only the negative button.
    	if (!TextUtils.isEmpty(ad.getTargetUrl())) {
    	    builder.setPositiveButton(R.string.interstitial_dialog_positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                        dialog.dismiss();
                        
                        // The URL is read again at click time and checked once more before it is
                        // used.
                        String targetUrl = ad.getTargetUrl();
                        
                        if (!TextUtils.isEmpty(targetUrl)) {
                            
                            if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
                                targetUrl = "http://" + targetUrl;
                            }
                            
                            DisplayUtils.openUrl(getActivity(), targetUrl);
                            
                        }
                    }
                });
    	}
    	
        return builder.create();
    }
    
    @Override
    public void onPause() {
    	// Closing on pause means the dialog is never shown again when the screen returns.
    	dismiss();
    	super.onPause();
    }
}
