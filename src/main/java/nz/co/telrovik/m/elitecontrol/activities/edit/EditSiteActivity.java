/*
 * Lets the user rename the current site and change its photo. onCreate sets up the layout and
 * toolbar and takes the stored profile image URI into fileUri, and onResume builds the REST
 * adapter and fills the locked MAC and serial fields and the name from the panel. The photo path
 * runs from addSitePhoto through SetPhotoDialog and back to onActivityResult or setPreviewUri,
 * which set fileUri, with photoChanged marking a new choice. nextPressed saves the site locally,
 * sends the new name to the server, uploads the photo when needed and closes the screen, so it
 * relies on onResume having built restAdapter.
 */
package nz.co.telrovik.m.elitecontrol.activities.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.ActivityWithPreview;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.ThumbnailHelper;
import nz.co.telrovik.m.elitecontrol.activities.PanelActivity;
import nz.co.telrovik.m.elitecontrol.customviews.BigOrangeButton;
import nz.co.telrovik.m.elitecontrol.customviews.FormInputBackgroundValidator;
import nz.co.telrovik.m.elitecontrol.dialogs.SetPhotoDialog;
import nz.co.telrovik.m.elitecontrol.media.ExifUtil;
import nz.co.telrovik.m.elitecontrol.media.KitkatImageUriHelper;
import nz.co.telrovik.m.elitecontrol.media.S3UploadService;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.rest.ArrowheadService;
import nz.co.telrovik.m.elitecontrol.rest.ResponseUtility;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditSiteActivity extends PanelActivity implements FormInputBackgroundValidator, ActivityWithPreview {

    public static final String EXTRA_NAME = "AddSiteActivity_Extra_Name";
    public static final String EXTRA_SERIAL = "AddSiteActivity_Extra_Serial";
    public static final String EXTRA_MAC = "AddSiteActivity_Extra_Mac";

    @InjectView(R.id.site_id_mac) EditText macEditText;
    @InjectView(R.id.site_id_serial) EditText serialEditText;
    @InjectView(R.id.site_id_name) EditText nameEditText;
    @InjectView(R.id.add_site_photo) ImageView sitePhoto;
    @InjectView(R.id.add_site_bob_next) BigOrangeButton doneButton;


    /**
     * Location of the site photo. It starts as the profile image and is replaced by each photo
     * picked or taken, then stored on the site and used as the upload source.
     */
    private Uri fileUri;
    /**
     * Becomes true only after an OK photo result in this activity, so nextPressed uploads a newly
     * chosen photo and not the existing profile image.
     */
    private boolean photoChanged;

    RestAdapter restAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_add_site);
        ButterKnife.inject(this);

        setNextButtonVisible(true);
        setNextButtonText(R.string.done);

        setToolbarTitle(R.string.title_edit_site);

        doneButton.setText(R.string.done);

        if(hasProfileImage()) {
            fileUri = getProfileImageUri();
        }
    }

    @Override
    protected void onResume() {
        // Rebuilt on every resume, before any button can reach nextPressed, so restAdapter is set
        // when the rename request is made.
        buildRestAdapter();

        super.onResume();

        // MAC and serial identify the panel both in the rename request and in the upload, so they
        // are shown but locked against editing.
        disableMacAndSerialInput();
        loadMacAndSerial();
    }

    private void buildRestAdapter() {
        restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://mobile.vendor.example:8443/")
                .build();
    }

    private void disableMacAndSerialInput() {
        macEditText.setEnabled(false);
        serialEditText.setEnabled(false);
    }

    private void loadMacAndSerial() {
        macEditText.setText(getPanelMac());
        serialEditText.setText(getPanelSerial());
        nameEditText.setText(getPanelName());

        // Re-shows the photo from fileUri on each resume, and by then fileUri may hold a newly
        // picked photo rather than the profile image.
        if(hasProfileImage()) {
            setSitePhotoBitmap(fileUri);
        }
    }

    @Override
    public void setInputBackgroundsValid(boolean valid) {
        nameEditText.setBackgroundResource(valid ? R.drawable.form_input_background : R.drawable.form_input_background_error);
    }

    @OnClick({R.id.add_site_id_next, R.id.toolbarNextButton})
    public void nextPressed() {
        Site site = getCurrentSite();
        // The photo URI is saved before the name check, so it is stored even when an empty name
        // keeps the user on this screen.
        site.setPhotoUri(fileUri);
        site.save();

        String name = nameEditText.getText().toString();
        // An empty name only turns the field to its error background and stays on the screen. The
        // next touch on the field clears the error through nameTouched.
        if (name.isEmpty()) {
            setInputBackgroundsValid(false);
        } else {
            site.setName(name);
            site.save();

            ArrowheadService arrowheadService = restAdapter.create(ArrowheadService.class);

            String mac = macEditText.getText().toString();
            String serial = serialEditText.getText().toString();

            // The request runs asynchronously and both callbacks only write to the log. finish
            // below therefore closes the screen without waiting for the reply, and the local name
            // is already saved.
            arrowheadService.editPanelName(mac, serial, name, false, true, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    String responseBody = ResponseUtility.getResponseBodyString(response);
                    String responseDeserialized = Crypt.runCrypt(responseBody, "dx");
                    Log.e("DEVLOG", "Edit Panel - " + responseDeserialized);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("DEVLOG", "Error editing panel name.");
                }
            });

            // The upload gets the local file path from fileUri along with the same MAC and serial
            // sent in the rename.
            if(photoChanged)
                S3UploadService.startUpload(this, mac, serial, fileUri.getPath());

            finish();
        }
    }

    @OnTouch(R.id.site_id_name)
    public boolean nameTouched() {
        setInputBackgroundsValid(true);
        // Returning false leaves the touch unconsumed so the EditText still handles it normally.
        return false;
    }

    @OnClick(R.id.add_site_photo)
    public void addSitePhoto() {
        Bundle bundle = new Bundle();
        // The dialog receives the caller's simple class name plus the panel's MAC and serial, as
        // read from the locked fields.
        bundle.putString("Activity", getClass().getSimpleName());
        bundle.putString("mac", macEditText.getText().toString());
        bundle.putString("serial", serialEditText.getText().toString());

        SetPhotoDialog dialog = SetPhotoDialog.newInstance(bundle);
        dialog.show(getSupportFragmentManager(), "SetPhotoDialog");
    }


    /**
     * The request codes are SetPhotoDialog's for the camera, the gallery and the KitKat gallery;
     * any other code is ignored. The camera case reads fileUri as already set, for example through
     * setPreviewUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {

            case SetPhotoDialog.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    setSitePhotoBitmap(fileUri);
                    photoChanged = true;
                }
                break;
            case SetPhotoDialog.REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    // A gallery answers with a content Uri. The file behind it is what is shown
                    // and uploaded.
                    fileUri = KitkatImageUriHelper.getFileUri(this, imageReturnedIntent.getData());
                    setSitePhotoBitmap(fileUri);
                    photoChanged = true;
                }
                break;
            case SetPhotoDialog.REQUEST_GALLERY_KITKAT:
                if(resultCode == RESULT_OK) {
                    // The KitKat picker result is resolved from the whole returned Intent, whereas
                    // the plain gallery case uses only its data Uri.
                    fileUri = KitkatImageUriHelper.getImageUri(this, imageReturnedIntent);
                    setSitePhotoBitmap(fileUri);
                    photoChanged = true;
                }
                break;
        }
    }

    private void setSitePhotoBitmap(Uri selectedImage) {

        Bitmap thumbnail = null;

        // getThumbnail reads the image from the URI, then ExifUtil rotates it using the file at
        // the URI's path. An I/O failure in either step is only printed. A failed read leaves
        // thumbnail null, and a failed rotation leaves it unrotated.
        try {
            thumbnail = ThumbnailHelper.getThumbnail(selectedImage, this);

            File file = new File(selectedImage.getPath());
            thumbnail = ExifUtil.rotateBitmap(file.getAbsolutePath(), thumbnail);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A null thumbnail clears the ImageView rather than keeping the previous photo.
        sitePhoto.setImageBitmap(thumbnail);
    }

    @Override
    public void setPreviewUri(Uri uri) {
        fileUri = uri;
    }
}
