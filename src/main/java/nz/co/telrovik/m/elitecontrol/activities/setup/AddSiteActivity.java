/*
 * Screen for adding a site. The user enters a MAC and serial, the panel is looked up on the
 * server, and the user moves on to the add-user screen with a name and an optional photo. Focusing
 * the name field runs a lookup that pre-fills the name and, when no photo was picked, starts a
 * photo download. Pressing next validates the fields and runs the same lookup with wasNextPressed
 * set. The lookup's success then either continues, renames the panel first, or offers to open the
 * already stored site. hasPhoto, fileUri and progressDialog are shared across these callbacks,
 * onActivityResult and UpdateImageEvent handling.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import nz.co.telrovik.m.elitecontrol.ActivityWithPreview;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.ThumbnailHelper;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;
import nz.co.telrovik.m.elitecontrol.customviews.MacFormattingTextWatcher;
import nz.co.telrovik.m.elitecontrol.dialogs.SetPhotoDialog;
import nz.co.telrovik.m.elitecontrol.events.UpdateImageEvent;
import nz.co.telrovik.m.elitecontrol.media.ExifUtil;
import nz.co.telrovik.m.elitecontrol.media.KitkatImageUriHelper;
import nz.co.telrovik.m.elitecontrol.media.S3DownloadService;
import nz.co.telrovik.m.elitecontrol.media.S3UploadService;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;
import nz.co.telrovik.m.elitecontrol.rest.ArrowheadService;
import nz.co.telrovik.m.elitecontrol.rest.ResponseUtility;
import nz.co.telrovik.m.elitecontrol.rest.RestUtils;

import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddSiteActivity extends ToolbarActivity implements ActivityWithPreview {

    private final static String TAG = "AddSiteActivity";

    @InjectView(R.id.site_id_mac) EditText macEditText;

    @InjectView(R.id.site_id_serial) EditText serialEditText;

    @InjectView(R.id.site_id_name) EditText nameEditText;

    @InjectView(R.id.add_site_photo) ImageView sitePhoto;

    /**
     * Kept so nameFocusChanged can build a service; arrowheadService comes from the same adapter.
     */
    RestAdapter restAdapter;

    /**
     * Becomes true only when the user picks a photo in onActivityResult. A photo shown from an
     * UpdateImageEvent leaves it false, so that image is not uploaded and a later event can still
     * replace it.
     */
    private boolean hasPhoto;
    /**
     * Tells the lookup's success callback whether to go past filling in the name; set by
     * nextPressed and cleared only when the server reports no panel.
     */
    private boolean wasNextPressed;
    private ArrowheadService arrowheadService;
    /**
     * The image behind the shown photo, set by setPreviewUri, a gallery result or a matching
     * UpdateImageEvent; its path is uploaded and the Uri is handed to the add-user screen.
     */
    private Uri fileUri;
    /**
     * At most one progress dialog is tracked; showPanelProgressDialog dismisses the previous one
     * before replacing it.
     */
    private ProgressDialog progressDialog;

    public AddSiteActivity() {
        this.isSetupScreen = true;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_add_site);
        ButterKnife.inject(this);
        setNextButtonVisible(true);
        setToolbarTitle(R.string.title_add_site);

        // Every lookup and rename on this screen goes to this one endpoint.
        restAdapter = new RestAdapter.Builder().setEndpoint("https://api.panel.example:8443/").build();
        arrowheadService = restAdapter.create(ArrowheadService.class);

        macEditText.addTextChangedListener(new MacFormattingTextWatcher(macEditText));
    }

    @Override protected void onStart() {
        super.onStart();
        // Registered from onStart until onStop, so UpdateImageEvents are not handled by this
        // instance while it is stopped.
        EventBus.getDefault().register(this);
    }

    /**
     * The camera's code ignores the returned intent and loads the image from fileUri, so fileUri
     * must already be set, for example through setPreviewUri. The gallery codes take the URI from
     * the result. Other codes and cancelled results leave hasPhoto unchanged.
     */
    @SuppressLint("NewApi") @Override protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case SetPhotoDialog.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    setSitePhotoBitmap(fileUri);
                    hasPhoto = true;
                }
                break;
            case SetPhotoDialog.REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    // A gallery answers with a content Uri. The file behind it is what is shown
                    // and uploaded.
                    fileUri = KitkatImageUriHelper.getFileUri(this, imageReturnedIntent.getData());
                    setSitePhotoBitmap(fileUri);
                    hasPhoto = true;
                }
                break;
            case SetPhotoDialog.REQUEST_GALLERY_KITKAT:
                if (resultCode == RESULT_OK) {
                    fileUri = KitkatImageUriHelper.getImageUri(this, imageReturnedIntent);
                    setSitePhotoBitmap(fileUri);
                    hasPhoto = true;
                }
                break;
        }
    }

    @Override protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks the MAC first and stops at the first empty field, so at most one field shows an error
     * and takes focus. A filled MAC with an empty serial flags only the serial. The name field is
     * not checked.
     */
    private boolean inputFieldsValid() {
        boolean isValid = true;
        if (TextUtils.isEmpty(macEditText.getText().toString())) {
            macEditText.setError("Please enter a MAC address");
            macEditText.requestFocus();
            isValid = false;
        } else if (TextUtils.isEmpty(serialEditText.getText().toString())) {
            serialEditText.setError("Please enter a serial number");
            serialEditText.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Acts only on a focus gain with both MAC and serial filled; with either one empty, no request
     * is made.
     */
    @OnFocusChange(R.id.site_id_name) public void nameFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            String mac = macEditText.getText().toString();
            String serial = serialEditText.getText().toString();

            if (!mac.isEmpty() && !serial.isEmpty()) {
                if (!hasPhoto) {
                    // A photo the user picked is never replaced by a downloaded one.
                    S3DownloadService.startDownload(this, mac, serial);
                }
                ArrowheadService service = restAdapter.create(ArrowheadService.class);
                getPanelName(service, mac, serial);
            }
        }
    }

    @OnClick({ R.id.add_site_id_next, R.id.toolbarNextButton }) public void nextPressed() {
        // Set before validation so that the lookup's success callback continues to the rename or
        // add-user step.
        wasNextPressed = true;
        if (inputFieldsValid()) {
            String mac = macEditText.getText().toString();
            String serial = serialEditText.getText().toString();
            getPanelName(arrowheadService, mac, serial);
        }
    }

    @Override public void setPreviewUri(Uri previewUri) {
        fileUri = previewUri;
    }

    public void onEventMainThread(UpdateImageEvent event) {
        Log.d("AddSite", "Set photo bitmap!");
        String mac = macEditText.getText().toString();
        String serial = serialEditText.getText().toString();

        // Applied only when the event matches the current MAC and serial and no photo was picked,
        // so an event for earlier input is ignored; hasPhoto stays false here.
        if (mac.equals(event.mac) && serial.equals(event.serial) && !hasPhoto) {
            fileUri = event.imageUri;
            setSitePhotoBitmap(fileUri);
        }
    }

    @OnClick(R.id.add_site_photo) public void addSitePhoto() {
        // The dialog receives this activity's simple class name and the current MAC and serial as
        // its arguments.
        Bundle data = new Bundle();
        data.putString("Activity", this.getClass().getSimpleName());
        data.putString("mac", macEditText.getText().toString());
        data.putString("serial", serialEditText.getText().toString());
        SetPhotoDialog addSitePhotoDialog = SetPhotoDialog.newInstance(data);
        addSitePhotoDialog.show(getSupportFragmentManager(), "SetPhotoDialog");
    }

    /**
     * If getThumbnail throws, bitmap stays null and the image view is cleared; if only the
     * rotation throws, the unrotated thumbnail is shown.
     */
    private void setSitePhotoBitmap(Uri selectedImage) {
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailHelper.getThumbnail(selectedImage, this);
            // The rotation reads the path part of the Uri as a file path.
            bitmap = ExifUtil.rotateBitmap(new File(selectedImage.getPath()).getAbsolutePath(), bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        sitePhoto.setImageBitmap(bitmap);
    }

    /**
     * Shows a progress dialog and asks the server for the panel. The response body is decrypted
     * and parsed as a Site array, and its first entry supplies the server's name. Each success
     * branch ends the dialog except the rename path, which replaces it with its own.
     */
    private void getPanelName(ArrowheadService service, final String mac, final String serial) {
        showPanelProgressDialog(R.string.checking_panel);
        service.viewPanel(mac, serial, new ResponseCallback() {
            @Override public void success(Response response) {
                String encrypted = ResponseUtility.getResponseBodyString(response);
                String json = RestUtils.decryptAndGetJsonString(encrypted);
                Gson gson = new GsonBuilder().create();
                Site[] site = gson.fromJson(json, Site[].class);

                // An empty array means no panel matched; the name handling and navigation below
                // run only on a match.
                if (site.length > 0) {
                    // A MAC and serial already stored locally stop here, before any name is filled
                    // in or any navigation happens.
                    if (siteExists(mac, serial)) {
                        showSiteExistsAlertDialog(mac, serial);
                        return;
                    }

                    String serverSiteName = site[0].getName();
                    // A blank server name only changes the hint; the empty text is still copied
                    // into an empty field below.
                    if (TextUtils.isEmpty(serverSiteName)) {
                        nameEditText.setHint(getString(R.string.unnamed_panel));
                    }

                    // Text the user already typed is kept. For example, with the server name
                    // "Shed" and a field holding "Barn", the field keeps "Barn", and a press of
                    // next then renames the panel to "Barn".
                    if (nameEditText.getText().toString().isEmpty()) {
                        nameEditText.setText(serverSiteName);
                    }

                    if (wasNextPressed) {
                        // We allow it if the name has not actually been changed (i.e. it matches what is set for the panel on the server).
                        if (nameEditText.getText().toString().equals(serverSiteName)) {
                            // The photo is uploaded only when the user picked one; a downloaded
                            // image is not uploaded.
                            if (hasPhoto) {
                                S3UploadService.startUpload(AddSiteActivity.this, mac, serial, fileUri.getPath());
                            }
                            gotoAddUserActivity(mac, serial, nameEditText.getText().toString());
                        } else {
                            requestEditPanelName(mac, serial, nameEditText.getText().toString());
                            // The rename's own dialog stays until the rename answers.
                            return;
                        }
                    }
                } else {
                    Toast.makeText(AddSiteActivity.this, "No such panel exists.", Toast.LENGTH_SHORT).show();
                    // Cleared so a later focus lookup does not navigate without another press of
                    // next.
                    wasNextPressed = false;
                }
                dismissProgressDialog();
            }

            @Override public void failure(RetrofitError error) {
                // On failure, wasNextPressed keeps its value and the user stays on this screen.
                dismissProgressDialog();
                showGenericDialog(getString(R.string.error), getString(R.string.error_retrieving_panel_information));
                Log.e(TAG, error.getMessage(), error);
                Crashlytics.logException(error);
            }
        });
    }

    /**
     * Renames the panel on the server to the typed name, passing null for the two further
     * arguments. On success it uploads any picked photo and opens the add-user screen; on failure
     * it only reports an error.
     */
    private void requestEditPanelName(@NonNull final String mac, @NonNull final String serial, @NonNull String panelName) {
        showPanelProgressDialog(R.string.setting_panel_name);
        arrowheadService.editPanelName(mac, serial, panelName, null, null, new ResponseCallback() {
            @Override public void success(Response response) {
                dismissProgressDialog();
                Toast.makeText(AddSiteActivity.this, "Panel name changed.", Toast.LENGTH_SHORT).show();
                if (hasPhoto) {
                    S3UploadService.startUpload(AddSiteActivity.this, mac, serial, fileUri.getPath());
                }
                gotoAddUserActivity(mac, serial, nameEditText.getText().toString());
            }

            @Override public void failure(RetrofitError error) {
                dismissProgressDialog();
                showGenericDialog(getString(R.string.error), getString(R.string.error_setting_panel_name));
                Log.e(TAG, "Error setting panel name.", error);
                Crashlytics.logException(error);
            }
        });
    }

    /**
     * Replaces the progress dialog with a choice that cannot be cancelled by touch or back: view
     * the stored site, or stay here.
     */
    private void showSiteExistsAlertDialog(final @NonNull String mac, final @NonNull String serial) {
        dismissProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ProgressDialogStyle);
        builder.setTitle(getString(R.string.site_already_added));
        builder.setMessage(getString(R.string.this_site_is_already_added_would_you_like_to_view_it_instead));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.view_site), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Finds the site's position in Site.listAll order and saves it as the selected
                // index; if no stored site matches, -1 is saved.
                List<Site> listAll = Site.listAll(Site.class);
                int siteIndex = -1;
                for (int i = 0; i < listAll.size(); i++) {
                    Site site = listAll.get(i);
                    if (site.getMac().equals(mac) && site.getSerial().equals(serial)) {
                        siteIndex = i;
                        break;
                    }
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AddSiteActivity.this).edit();
                editor.putInt(StringConstants.PREF_SITE_INDEX, siteIndex);
                editor.apply();

                HomeActivity.startActivity(AddSiteActivity.this);
                // Finishing removes this screen, so going back from the home screen does not
                // return here.
                finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGenericDialog(@NonNull String title, @NonNull String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ProgressDialogStyle).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void showPanelProgressDialog(@StringRes int messageRes) {
        // A newer request's dialog replaces the older one, so only one progress dialog is shown at
        // a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this, R.style.AlertDialogStyle);
        progressDialog.setMessage(getString(messageRes));
        // Touches outside the dialog do not close it while a request is running.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * The reference is kept after dismissal; showPanelProgressDialog may dismiss it again, which
     * Dialog allows.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void gotoAddUserActivity(String mac, String serial, String name) {
        // fileUri is passed even when no photo was picked, so it may hold a downloaded image's Uri
        // or be null.
        AddUserActivity.startActivityAddUser(this, mac, serial, name, fileUri);
    }

    /**
     * True when at least one stored site has this MAC and serial.
     */
    private boolean siteExists(String mac, String serial) {
        List<Site> site = Utils.findSiteUsingMacAndSerial(mac, serial);
        return !site.isEmpty();
    }

}
