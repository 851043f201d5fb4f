/*
 * On start, reads the host's current image file. If the file is missing, it reports failure to the
 * host at once. Otherwise startCrop launches the in-app CropImage activity with request code 300.
 * That activity writes its output back to the same file URI, and a non-null result leads to the
 * editor. The ImageCropTask fallback runs only when startCrop returns false, which the shown
 * implementation never does. The task reports through onCropResult: true goes to the editor, and
 * false shows an out-of-memory toast and reports failure.
 */
package com.dradetia.photoflair.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.fragments.BaseFragment;
import com.dradetia.photoflair.Resources2.Layouts;
import com.dradetia.photoflair.Resources2.Strings;
import com.dradetia.photoflair.editor.PhotoEditorFragment.StateChangeListener;
import com.dradetia.photoflair.interfaces.ModeProvider;
import com.dradetia.photoflair.interfaces.PhotoHost;
import com.dradetia.photoflair.model.Mode;
import com.dradetia.photoflair.tasks.ImageCropTask;
import com.dradetia.photoflair.tasks.ImageCropTask.CropCallback;

import java.io.File;

/**
 * Crops the chosen image to a square, either through the CropImage activity
 * or through an {@link ImageCropTask}, and then switches to the editor.
 */

public class CropperFragment extends BaseFragment implements CropCallback, ModeProvider {

    /**
     * Assigned in onAttach. onActivityCreated relies on it already being set.
     */
    private PhotoHost host;

    public CropperFragment() {
        setLayoutId(Layouts.photo_cropping_fragment);
    }

    @Override
    public Mode getMode() {
        return Mode.CROPPER;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here with a ClassCastException that names both classes surfaces a wrong host at
        // attach time, instead of as a null host in onActivityCreated.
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
        if (host.getImageFile() != null && host.getImageFile().exists()) {
            if (!startCrop(host.getImageFile())) {
                ImageCropTask task = new ImageCropTask(getActivity());
                task.setCallback(this);
                // The task overwrites the same file with a square JPEG. Its result comes back to
                // onCropResult.
                task.execute(host.getImageFile());
            }
        } else {
            host.onCropFailed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 300:
                // Only null data counts as failure, and the result code is not checked.
                if (data == null) {
                    host.onCropFailed();
                } else {
                    goToEditor();
                }
                break;
        }
    }

    @Override
    public boolean requestClose(StateChangeListener l) {
        return false;
    }

    public boolean startCrop(File imageFile) {
        Intent intent = new Intent();
        intent.setClassName(getActivity().getPackageName(),
                "com.dradetia.photoflair.camera.CropImage");
        // Input and output are the same URI, so the crop overwrites the host's file in place.
        // goToEditor therefore needs no new file.
        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
        // An aspect of 1 by 1 requests a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        intent.putExtra(
                "skinPath",
                ((BaseFragmentActivity) getActivity()).getSkinPathPattern());
        startActivityForResult(intent, 300);
        // Always true, so the task fallback in onActivityCreated is skipped unless a subclass
        // overrides this.
        return true;
    }

    protected void goToEditor() {
        host.setMode(Mode.EDITOR);
    }

    @Override
    public void onCropResult(Boolean result) {
        if (result) {
            goToEditor();
        } else {
            showOutOfMemory();
        }
    }

    /**
     * Cancellation does nothing, and the fragment stays on screen.
     */
    @Override
    public void onCropCancelled() {
    }

    protected void showOutOfMemory() {
        // A "PFOutOfMemoryText" setting overrides the bundled message.
        String outOfMemoryText = getSettings().getString(
                "PFOutOfMemoryText",
                getResources().getString(Strings.pe_default_out_of_memory_text));
        Toast.makeText(getActivity(), outOfMemoryText, Toast.LENGTH_LONG).show();
        // Reports failure to the host after the toast.
        host.onCropFailed();
    }
}
