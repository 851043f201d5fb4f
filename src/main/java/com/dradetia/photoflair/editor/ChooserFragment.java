/*
 * Lets the user get a photo from a camera app or a gallery picker, copies it into the host's image
 * directory under a new name, and hands the copy to the host. The two click handlers start
 * activities with request codes 200 (camera) and 100 (picker), and onActivityResult uses those
 * codes to pick the matching branch. Both branches copy the image, ask the media scanner to index
 * the copy and then call onImageReady. onImageReady stores the file on the host and switches the
 * host to the cropper, or to the editor when canCrop says no. The activity must implement
 * PhotoHost, and onAttach enforces this.
 */
package com.dradetia.photoflair.editor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.fragments.BaseFragment;
import com.dradetia.core.util.FileUtils;
import com.dradetia.photoflair.Resources2.Ids;
import com.dradetia.photoflair.Resources2.Layouts;
import com.dradetia.photoflair.Resources2.Strings;
import com.dradetia.photoflair.editor.PhotoEditorFragment.StateChangeListener;
import com.dradetia.photoflair.interfaces.ModeProvider;
import com.dradetia.photoflair.interfaces.PhotoHost;
import com.dradetia.photoflair.model.Mode;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ChooserFragment extends BaseFragment implements ModeProvider {

    /**
     * The camera writes here through EXTRA_OUTPUT, and case 200 rebuilds the same path to read it
     * back. The name is fixed, so each capture replaces the last one, and the file is deleted once
     * the result is handled.
     */
    protected static final String TEMP_FILE_NAME = ChooserFragment.class.getSimpleName() + "_temp.jpg";

    /**
     * Set in onAttach, so it is only usable after attachment. All directory lookups, file hand-off
     * and mode changes go through it.
     */
    private PhotoHost host;

    public ChooserFragment() {
        setLayoutId(Layouts.photo_choosing_fragment);
    }

    @Override
    public Mode getMode() {
        return Mode.CHOOSER;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here with a ClassCastException that names both classes surfaces a wrong host at
        // attach time, instead of as a null host on the first click.
        if (activity instanceof PhotoHost) {
            host = (PhotoHost) activity;
        } else {
            String activityName = activity.getClass().getSimpleName();
            String hostIntefaceName = PhotoHost.class.getSimpleName();
            throw new ClassCastException(activityName + " must implement " + hostIntefaceName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the activity also extends BaseFragmentActivity. The skin folder
        // supplies the normal and pressed images for both buttons.
        String skinFolder = ((BaseFragmentActivity) getActivity()).getSkinPathPattern();

        TextView descriptionText = (TextView) getView().findViewById(Ids.pe_chooser_description_text);
        String defaultDescription = getResources().getString(
                Strings.pe_default_choosing_description);
        // A "PFDescriptionAndroid" setting overrides the bundled default text. The button labels
        // below follow the same pattern.
        descriptionText.setText(getSettings().getString("PFDescriptionAndroid", defaultDescription));

        Button cameraButton = (Button) getView().findViewById(Ids.pe_chooser_camera_button);
        cameraButton.setBackgroundDrawable(new ButtonDrawable(getActivity(), skinFolder,
                "button.png", "button_pressed.png"));
        cameraButton.setText(getSettings().getString(
                "TakePictureText",
                getResources().getString(Strings.default_take_picture_button_text)));
        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCameraClick(v);
            }
        });

        Button pickerButton = (Button) getView().findViewById(Ids.pe_chooser_picker_button);
        pickerButton.setBackgroundDrawable(new ButtonDrawable(getActivity(), skinFolder,
                "button.png", "button_pressed.png"));
        pickerButton.setText(getSettings().getString(
                "ChosePictureText",
                getResources().getString(Strings.default_choose_picture_button_text)));
        pickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPickClick(v);
            }
        });
    }

    public void onCameraClick(View v) {
        // This path must match the one rebuilt in case 200 of onActivityResult.
        File tempFile = new File(host.getImageDir(), TEMP_FILE_NAME);
        // Any exception from starting the activity, such as no app handling the intent, is caught
        // and shown as a toast.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, 200);
        } catch (Exception e) {
            Toast.makeText(getActivity(), Strings.toast_no_camera_found, Toast.LENGTH_LONG).show();
        }
    }

    public void onPickClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            Toast.makeText(getActivity(), Strings.toast_no_image_picker_found, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than 100 and 200 match no case and are ignored.
        switch (requestCode) {
            case 100:
                // retrieve photo from gallery picker
                File sourceFile = null;
                // A cancelled pick, missing intent data or a null URI falls through to break with
                // no message.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri sourceUri = data.getData();
                        if (sourceUri != null) {
                            String[] projection = {
                                    MediaStore.Images.Media.DATA
                            };

                            // The DATA column turns the content URI into a file path. An empty
                            // cursor, or none (a URI no provider answers), leaves sourceFile null,
                            // which ends in the not-found toast.
                            Cursor cursor = getActivity().getContentResolver().query(sourceUri,
                                    projection, null, null, null);
                            // The DATA column holds the file path behind the content URI. A null
                            // cursor, an empty cursor or a null path leaves sourceFile null.
                            if (cursor != null && cursor.moveToFirst()) {
                                String path = cursor.getString(cursor
                                        .getColumnIndex(projection[0]));
                                if (path != null) {
                                    sourceFile = new File(path);
                                }
                            }
                            if (cursor != null) {
                                cursor.close();
                            }

                            // This also catches a path that no longer exists on disk. In every
                            // case the not-found toast is shown and nothing is handed to the host.
                            if (sourceFile == null || !sourceFile.exists()) {
                                Toast.makeText(getActivity(),
                                        Strings.pe_default_file_not_found_text, Toast.LENGTH_LONG)
                                        .show();
                                return;
                            }

                            // Working on a copy in the host's directory leaves the user's gallery
                            // original untouched when it is later cropped or edited in place.
                            File copyFile = new File(host.getImageDir(), newFileName());
                            try {
                                FileUtils.copyFile(sourceFile, copyFile);
                                // Registers the copy with the media scanner so it appears in
                                // gallery apps.
                                MediaScannerConnection.scanFile(getActivity(), new String[] {
                                    copyFile.getAbsolutePath()
                                }, null, null);
                            } catch (IOException e) {
                                Toast.makeText(getActivity(),
                                        Strings.toast_no_storage_for_image, Toast.LENGTH_LONG)
                                        .show();
                                e.printStackTrace();
                                // Returning here skips onImageReady, so the host keeps its
                                // previous file.
                                return;
                            }
                            onImageReady(copyFile);
                        }
                    }
                }
                break;
            case 200:
                // retrieve photo from camera
                File cameraFile = new File(host.getImageDir(), TEMP_FILE_NAME);
                // The temp file is deleted on every path: after a failed copy, after a successful
                // copy and on cancel.
                if (resultCode == Activity.RESULT_OK) {
                    // A camera app can report RESULT_OK without writing the file. Then nothing is
                    // handed on, and only the deletion below runs.
                    if (cameraFile != null && cameraFile.exists()) {
                        File copyFile = new File(host.getImageDir(), newFileName());
                        try {
                            FileUtils.copyFile(cameraFile, copyFile);
                            // Asks the media scanner to index the copy through a broadcast.
                            Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(Uri.fromFile(copyFile));
                            getActivity().sendBroadcast(mediaScanIntent);
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), Strings.toast_no_storage_for_image,
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            FileUtils.deleteRecursive(cameraFile);
                            return;
                        }
                        onImageReady(copyFile);
                    }
                    // Deleting the temp file only after copying keeps the returned file
                    // independent of the next capture.
                    FileUtils.deleteRecursive(cameraFile);
                } else {
                    FileUtils.deleteRecursive(cameraFile);
                }
                break;
        }
    }

    @Override
    public boolean requestClose(StateChangeListener l) {
        return false;
    }

    protected String newFileName() {
        // Uses the current time in milliseconds, so a getTime() of 12345 gives "12345.jpg".
        return String.valueOf(new Date().getTime()) + ".jpg";
    }

    protected void onImageReady(File imageFile) {
        // A null or missing file changes nothing, and the fragment stays in chooser mode.
        if (imageFile != null && imageFile.exists()) {
            host.setImageFile(imageFile);
            // The default canCrop returns true, so the cropper follows unless a subclass overrides
            // it.
            if (canCrop(imageFile)) {
                host.setMode(Mode.CROPPER);
            } else {
                host.setMode(Mode.EDITOR);
            }
        }
    }

    /**
     * Returns true if the chosen or captured file can be cropped; false may
     * indicate that it does not meet certain criteria for cropping. The default
     * implementation always returns true.
     * 
     * @param imageFile The file to check.
     * 
     * @return Whether or not it can be cropped.
     */
    public boolean canCrop(File imageFile) {
        return true;
    }
}
