/*
 * Offers a list whose first item starts the camera and whose other items start an image picker;
 * both are launched through the host activity with the request codes declared here. For the
 * camera, the target file's Uri goes to the activity through setPreviewUri before the camera
 * starts, so the activity knows where the photo will land when its result arrives.
 */
package nz.co.telrovik.m.elitecontrol.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.io.File;

import nz.co.telrovik.m.elitecontrol.ActivityWithPreview;
import nz.co.telrovik.m.elitecontrol.R;

/**
 * Lets the user take a site photo with the camera or pick one from the gallery. The activity
 * starts the picker, so the request codes reach its onActivityResult as they are: 0 camera, 1
 * gallery before KitKat, 2 gallery from KitKat on.
 */
public class SetPhotoDialog extends DialogFragment {

    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_GALLERY_KITKAT = 2;

    /**
     * @param data holds the "mac" and "serial" of the site, which name the camera's file.
     */
    public static SetPhotoDialog newInstance(Bundle data) {
        SetPhotoDialog dialog = new SetPhotoDialog();
        dialog.setArguments(data);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setTitle(R.string.set_photo)
                .setItems(R.array.set_photo_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the camera; every other index of set_photo_options goes to
                        // the picker.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            choosePhoto();
                        }
                    }
                })
                .create();
    }

    private void takePhoto() {
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name depends only on the site's mac and serial, so each new camera shot for a site
        // replaces the last one; for example, mac AB and serial 12 give SITE_AB_12_camera.jpg.
        File photo = new File(dir, "SITE_" + getArguments().getString("mac") + '_'
                + getArguments().getString("serial") + "_camera.jpg");
        Uri photoUri = Uri.fromFile(photo);
        ((ActivityWithPreview) getActivity()).setPreviewUri(photoUri);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to this file instead of returning
        // a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        getActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void choosePhoto() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, REQUEST_GALLERY);
        } else {
            // From KitKat on, ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE lists, through the
            // document picker, only images that can be opened as a stream.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, REQUEST_GALLERY_KITKAT);
        }
    }
}
