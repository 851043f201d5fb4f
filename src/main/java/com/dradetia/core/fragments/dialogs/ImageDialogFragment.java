/*
 * Shows one large image in a borderless dialog. onCreateDialog wraps the inflated image layout in
 * an AlertDialog and, when settings and loader were given, asks the loader to fill the layout's
 * LogoImageView from a URL built out of the stored cloud directory and the image name.
 * onCreateView then makes the window background transparent and lets an outside tap close the
 * dialog.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradetia.core.R;
import com.dradetia.core.drawables.LogoImageView;
import com.dradetia.core.util.SettingsStore;

public class ImageDialogFragment extends DialogFragment {
	
	private Context context;
	private SettingsStore settings;
	private String imageName;
	private ImageLoader imageLoader;
	
	public ImageDialogFragment() {
	}
	
	/**
	 * The only way the settings, name and loader get set; a fragment made with the no-argument
	 * constructor has none of them.
	 */
	public ImageDialogFragment(Context context, SettingsStore settings, String imageName,
			ImageLoader imageLoader) {
		this.context = context;
		this.settings = settings;
		this.imageName = imageName;
		this.imageLoader = imageLoader;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
 
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.image_dialog_fragment, null, false);
                
        builder.setView(view);
        
        LogoImageView logoImageView = (LogoImageView)view.findViewById(R.id.dialog_imageview);
		
        // Without settings or loader there is no URL to build, so the dialog opens showing the
        // layout with no image requested.
        if (settings == null || imageLoader == null) {
            return builder.create();
        }
		
        String imageDirectory = settings.getString("CloudDirectory", "");

		// No separator is added, so it must come from the stored directory: "dir/" and "a.png"
		// give "dir/Images/Large/a.png". An empty directory gives "Images/Large/a.png".
		String imageUrl = imageDirectory + "Images/Large/" + imageName;
		
		imageLoader.displayImage(imageUrl, logoImageView);
 
        return builder.create();
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
         getDialog().setCanceledOnTouchOutside(true);
         // Returning null leaves the dialog with the view set in onCreateDialog.
         return null;
     }

}
