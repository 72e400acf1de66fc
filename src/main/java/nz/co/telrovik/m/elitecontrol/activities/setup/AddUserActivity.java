/*
 * Collects a user's name, phone, email and panel passcode, either to register a new user for a
 * panel or to edit an existing one. In add mode the next button validates the fields, saves the
 * site and calls the add-user service. Its success is posted on EventBus, which starts the
 * bind-user-to-panel call, and home opens with a fresh task only after both success flags are set.
 * In edit mode only the passcode can change: it is written to the current site and the screen
 * closes. Requests run on the io scheduler and deliver results on the main thread, and every
 * subscription is held in one CompositeSubscription that onDestroy ends.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.activities.PanelActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;
import nz.co.telrovik.m.elitecontrol.events.AddUserEvents;
import nz.co.telrovik.m.elitecontrol.events.ErrorEvent;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.ServerResponse;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.models.User;
import nz.co.telrovik.m.elitecontrol.rest.ArrowheadService;
import nz.co.telrovik.m.elitecontrol.rest.RestUtils;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Completable;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddUserActivity extends PanelActivity {
  /**
   * Intent extra keys written by the two static starters below; EXTRA_MODE is read in onCreate and
   * the panel extras in getSiteDetails.
   */
  public static final String EXTRA_MAC = "extra_mac";
  private static final String EXTRA_USER = "extra_user";
  private static final String EXTRA_SERIAL = "extra_serial";
  private static final String EXTRA_PANEL_NAME = "extra_name";
  private static final String EXTRA_FILE_URI = "extra_file_uri";
  private static final String EXTRA_MODE = "extra_mode";
  /**
   * Fallback when the intent carries no mode; it matches neither Mode value, so it takes every
   * non-add path.
   */
  public static final int INVALID_MODE = -1;

  /**
   * Starts the screen in add mode for the panel given by mac and serial and returns the intent it
   * used. The file URI is stored as a string and later read back as imageUri; when fileUri is null
   * the extra is absent and imageUri stays null.
   */
  @NonNull
  public static Intent startActivityAddUser(@NonNull Activity activity, @NonNull String mac,
                                            @NonNull String serial, @NonNull String panelName,
                                            @Nullable Uri fileUri) {
    Intent intent = new Intent(activity, AddUserActivity.class);
    intent.putExtra(EXTRA_MODE, Mode.ADD);
    intent.putExtra(EXTRA_MAC, mac);
    intent.putExtra(EXTRA_SERIAL, serial);
    intent.putExtra(EXTRA_PANEL_NAME, panelName);
    if (fileUri != null) {
      intent.putExtra(EXTRA_FILE_URI, fileUri.toString());
    }
    activity.startActivity(intent);
    return intent;
  }

  /**
   * Starts the screen in edit mode with the user parcelled into the intent; no panel extras are
   * set, so mac, serial, panelName and imageUri stay null in this mode.
   */
  @NonNull
  public static Intent startActivityEditUser(@NonNull Activity activity, @NonNull User user) {
    Intent intent = new Intent(activity, AddUserActivity.class);
    intent.putExtra(EXTRA_MODE, Mode.EDIT);
    intent.putExtra(EXTRA_USER, user);
    activity.startActivity(intent);
    return intent;
  }

  @SuppressWarnings("FieldCanBeLocal")
  private static final String TAG = AddUserActivity.class.getSimpleName();

  /**
   * Package-private so the ButterKnife injector can assign and clear these fields.
   */
  @InjectView(R.id.toolbarNextButton)
  Button toolbarNextButton;

  @InjectView(R.id.name_edittext)
  EditText nameInput;

  @InjectView(R.id.phone_edittext)
  EditText phoneInput;

  @InjectView(R.id.email_edittext)
  EditText emailInput;

  @InjectView(R.id.passcode_edittext)
  EditText passcodeEditText;

  @InjectView(R.id.passcode_label_textview)
  TextView passcodeTextView;

  /**
   * Holds every request and passcode write, so onDestroy can cancel them together and no callback
   * reaches the screen afterwards.
   */
  CompositeSubscription compositeSubscription;

  /**
   * Set by the application component in onCreate; decrypts the body of each service response.
   */
  @Inject
  ApplicationHub applicationHub;

  private ProgressDialog progressDialog;

  /**
   * Panel details from the add-mode intent, used to find or create the Site record and to attach
   * the new user to it.
   */
  private String mac;
  private String serial;
  private String panelName;
  private String imageUri;
  private User user;
  private ArrowheadService service;

  @Mode
  private int mMode;

  /**
   * Set by the two success events; home opens only once both are true.
   */
  private boolean bindSucceeded;
  private boolean addUserSucceeded;

  @SuppressWarnings("FieldCanBeLocal")
  private static final String LOCAL_REPRESENTATION =
      "{\"displayName\":\"Sample Home\",\"serial\":\"0000000000\","
          + "\"deviceid\":\"DEVICE_ID_PLACEHOLDER\","
          + "\"mac\":\"00-00-5E-00-53-01\",\"armedString\":\"\","
          + "\"notifications\":{\"User Updates\":[{\"isArmed\":false ,\"name\":\"User 01\"},"
          + "{\"isArmed\":false,\"name\":\"User 02\"},{\"isArmed\":false,\"name\":\"User 03\"},"
          + "{\"isArmed\":false,\"name\":\"User 04\"},{\"isArmed\":false,\"name\":\"User 05\"},"
          + "{\"isArmed\":false,\"name\":\"User 06\"},{\"isArmed\":false,\"name\":\"User 07\"},"
          + "{\"isArmed\":false,\"name\":\"User 08\"},{\"isArmed\":false,\"name\":\"User 09\"},"
          + "{\"isArmed\":false,\"name\":\"User 10\"}],\"System Messages\":"
          + "[{\"isArmed\":false,\"name\":\"AC Alarm\"},{\"isArmed\":false,\"name\":\"Battery "
          + "Alarm\"},{\"isArmed\":false,\"name\":\"Fire Alarm\"},{\"isArmed\":false,"
          + "\"name\":\"Medical Alarm\"},{\"isArmed\":false,\"name\":\"Panel Tamper Alarm\"},"
          + "{\"isArmed\":false,\"name\":\"Panic Alarm\"}],\"Zone Alerts\":"
          + "[{\"isArmed\":false,\"name\":\"Zone 01\",\"isBypassed\":false},{\"isArmed\":false,"
          + "\"name\":\"Lounge\",\"isBypassed\":false},{\"isArmed\":false,"
          + "\"name\":\"Zone 03\",\"isBypassed\":false},{\"isArmed\":false,\"name\":\"Zone "
          + "04\",\"isBypassed\":false},{\"isArmed\":false,\"name\":\"Zone 05\",\"isBypassed\""
          + ":false},{\"isArmed\":false,\"name\":\"garage "
          + "\",\"isBypassed\":false},{\"isArmed\":false,\"name\":\"Zone "
          + "07\",\"isBypassed\":false },{\"isArmed\":false,\"name\":\"Back "
          + "Door\",\"isBypassed\":false},{\"isArmed\":false,\"name\":\"Zone "
          + "09\",\"isBypassed\":false},{\"isArmed\":false,\"name\":\"Zone "
          + "10\",\"isBypassed\":false}, {\"isArmed\":false,\"name\":\"Zone"
          + " 11\",\"isBypassed\":false},{\"isArmed\":false,\"name\":\"Zone 12\",\"isBypassed\""
          + ":false},{\"isArmed\":false,\"name\":\"Zone 13\",\"isBypassed\":false},{\"isArmed\""
          + ":false,\"name\":\"Zone 14\",\"isBypassed\":false},{\"isArmed\":false,\"name\":"
          + "\"Zone 15\",\"isBypassed\":false},{\"isArmed\":false,\"name\":\"Zone "
          + "16\",\"isBypassed\":false}]},\"inputs\":[{\"isArmed\":false,\"Zone "
          + "1\":\"\",\"isNotification\":false,\"isBypass\":false},{\"isBypass\""
          + ":false,\"Zone "
          + "2\":\"\",\"isNotification\":false,\"isArmed\":false},{\"isArmed\":false,\"Zone "
          + "3\":\"\",\"isNotification\":false,\"isBypass\":false},{\"isArmed\":false,\"Zone "
          + "4\":\"\",\"isNotification\":false,\"isBypass\":false},{\"isArmed\":false,"
          + "\"isNotification\":false,\"Zone 5\":\"\",\"isBypass\":false},{\"Zone "
          + "6\":\"\",\"isArmed\":false,\"isNotification\":false,\"isBypass\":false},{\"isArmed\""
          + ":false,\"Zone "
          + "7\":\"\",\"isNotification\":false,\"isBypass\":false},{\"isArmed\":false,\"Zone "
          + "8\":\"\",\"isNotification\":false,\"isBypass\":false},{\"isBypass\":false,\"Zone "
          + "9\":\"\",\"isNotification\":false,\"isArmed\":false},{\"isArmed\":false,"
          + "\"isNotification\":false,\"Zone 10\":\"\",\"isBypass\":false},{\"isArmed\":false,"
          + "\"Zone "
          + "11\":\"\",\"isNotification\":false,\"isBypass\":false},{\"isArmed\":false,"
          + "\"Zone 12\":\"\",\"isNotification\":false,\"isBypass\":false},{\"Zone "
          + "13\":\"\",\"isArmed\":false,\"isNotification\":false,\"isBypass\":false},{\"isArmed\""
          + ":false,\"Zone "
          + "14\":\"\",\"isNotification\":false,\"isBypass\":false},{\"isBypass\":false,\"Zone "
          + "15\":\"\",\"isNotification\":false,\"isArmed\":false},{\"isArmed\":false,\"Zone"
          + "16\":\"\",\"isNotification\":false,\"isBypass\":false}],\"passcode\":\"PASSCODE_PLACEHOLDER\","
          + "\"outputs\":[{\"isArmed\":false,\"Output 1\":\"\"},{\"isArmed\":false,\"Output "
          + "2\":\"\"},{\"isArmed\":false,\"Output 3\":\"\"},{\"isArmed\":false,"
          + "\"Output 4\":\"Garage\"},{\"Output "
          + "5\":\"\",\"isArmed\":false},{\"isArmed\":false,\"Output 6\":\"Front Light\"},"
          + "{\"isArmed\":false,\"Output 7\":\"\"},{\"isArmed\":false,\"Output "
          + "8\":\"\"}],\"phoneno\":\"0000000000\"}";

  /**
   * Source-only annotation on int values; ADD and EDIT are the values the two starters write into
   * EXTRA_MODE.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Mode {
    int ADD = 0;
    int EDIT = 1;
  }

  /**
   * Sets the inherited isSetupScreen flag at construction, before onCreate runs.
   */
  public AddUserActivity() {
    isSetupScreen = true;
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_add_user);
    // Views must be injected before setupEditMode, which writes into them.
    ButterKnife.inject(this);

    Intent intent = getIntent();
    mMode = intent.getIntExtra(EXTRA_MODE, INVALID_MODE);

    if (mMode == Mode.EDIT) {
      user = intent.getParcelableExtra(EXTRA_USER);
      setupEditMode(user);
    }

    // applicationHub is only available from here on; setupEditMode above does not use it.
    EliteApplication.instance().getApplicationComponent().inject(this);
    compositeSubscription = new CompositeSubscription();
    // Registered until destroy, so a success that arrives while the screen is stopped still
    // leads on to the bind and home.
    EventBus.getDefault().register(this);
    getSiteDetails(intent);

    RestAdapter restAdapter =
        new RestAdapter.Builder().setEndpoint("https://api.alarm-service.example:8443/").build();
    // Every service call on this screen goes through this adapter's fixed endpoint.
    service = restAdapter.create(ArrowheadService.class);
  }

  @Override
  protected void onStart() {
    super.onStart();
    updateView();
  }

  @Override
  protected void onDestroy() {
    // Unregistering first means no success event reaches the screen while its subscriptions are
    // being cancelled.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    // Unsubscribing drops pending callbacks, and dismissing the progress dialog stops its window
    // from outliving the activity.
    compositeSubscription.unsubscribe();
    dismissProgressDialog();
  }

  private void updateView() {
    setToolbarTitle(getToolbarTitle());
    setNextButtonText(getNextButtonText());
    setNextButtonVisible(true);
  }

  private String getToolbarTitle() {
    // Mode.ADD shows the add title; any other value, including INVALID_MODE, shows the edit title.
    return mMode == Mode.ADD ? getString(R.string.title_add_user)
        : getString(R.string.title_edit_user);
  }

  private String getNextButtonText() {
    return getString(R.string.save);
  }

  /**
   * On add, saves the site and requests adding the user. On edit, stores the newly entered
   * passcode locally and goes back.
   */
  @OnClick(R.id.toolbarNextButton)
  public void nextButtonClicked() {

    // Nothing happens when validation fails, because areFieldsValid has already marked the bad
    // field.
    if (areFieldsValid()) {
      if (mMode == Mode.ADD) {
        // The site is saved before the add request, so onCompleted can find it by mac and serial
        // and attach the user.
        saveSite();
        requestAddUser();
      } else { // Edit mode
        // The passcode write runs on the io scheduler, and once it completes the screen closes on
        // the main thread.
        compositeSubscription.add(
            replacePasscodeAsync(passcodeEditText.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action0() {
                  @Override
                  public void call() {
                    onBackPressed();
                  }
                }));
      }
    }
  }

  private void getSiteDetails(Intent intent) {
    mac = intent.getStringExtra(EXTRA_MAC);
    serial = intent.getStringExtra(EXTRA_SERIAL);
    panelName = intent.getStringExtra(EXTRA_PANEL_NAME);
    imageUri = intent.getStringExtra(EXTRA_FILE_URI);
  }

  private void setupEditMode(@NonNull User user) {
    // Name, email and phone are shown but locked, so only the passcode can change in edit mode.
    nameInput.setText(user.getName());
    emailInput.setText(user.getEmail());
    phoneInput.setText(user.getPhone());
    nameInput.setEnabled(false);
    emailInput.setEnabled(false);
    phoneInput.setEnabled(false);

    // The passcode is shown only when this device's id matches the user's device id; for a user on
    // another device, both the label and the field are hidden.
    if (!getUdid().equals(user.getDeviceId())) {
      passcodeTextView.setVisibility(View.GONE);
      passcodeEditText.setVisibility(View.GONE);
    } else {

      String sitePasscode = getCurrentSite().getPasscode();
      String globalPasscode = PreferenceManager
          .getDefaultSharedPreferences(this)
          .getString(StringConstants.PREF_PASSCODE, "");

      // A non-empty site passcode wins; otherwise the global PREF_PASSCODE is shown, or an empty
      // field when that is unset too.
      if (!TextUtils.isEmpty(sitePasscode)) {
        passcodeEditText.setText(sitePasscode);
      } else {
        passcodeEditText.setText(globalPasscode);
      }
    }
  }

  private void requestAddUser() {
    // The dialog stays up until onNext or onError dismisses it.
    showProgressDialog(R.string.adding_user);

    final String phoneNo = phoneInput.getText().toString().trim();
    final String deviceId = getUdid();
    final String name = nameInput.getText().toString().trim();
    final String email = emailInput.getText().toString().trim();

    // applicationHub turns the raw Retrofit response into a ServerResponse before the observer
    // sees it.
    Observable<ServerResponse> addUser = service.addUser(phoneNo, deviceId, name, email)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Action1<Response>() {
          @Override
          public void call(Response data) {
          }
        })
        .flatMap(new Func1<Response, Observable<ServerResponse>>() {
          @Override
          public Observable<ServerResponse> call(Response response) {
            return applicationHub.getDecryptedBody(response);
          }
        });

    compositeSubscription.add(addUser.subscribe(new Observer<ServerResponse>() {
      @Override
      public void onNext(ServerResponse response) {
        dismissProgressDialog();
        // Throwing from onNext ends the stream through onError below, which shows the error
        // dialog. On success the event is posted, and EventBus runs the onEvent handler on this
        // same thread, so the bind starts before onCompleted saves the user.
        if (!response.isSuccessful()) {
          throw new RuntimeException("Error adding user to panel");
        }
        EventBus.getDefault().post(new AddUserEvents.AddUserSucceeded());
      }

      @Override
      public void onCompleted() {
        // Reached only after a successful onNext. The user is stored locally and attached to the
        // site saved in saveSite; if no site matches mac and serial, the user is saved without
        // one.
        User user = new User(name, email, phoneNo, deviceId);
        user.save();

        Site site = Site.findByMacAndSerial(mac, serial);
        if (site != null) {
          site.setUser(user);
          site.save();
        }
      }

      @Override
      public void onError(Throwable e) {
        dismissProgressDialog();
        Log.e(TAG, "error", e);
        EventBus.getDefault().post(new ErrorEvent("error"));
        // Besides the ErrorEvent for other listeners, the dialog tells the user to tap save again.
        showDialog(R.string.error_adding_user, R.string.there_was_an_error_adding_your_details_please_try_again);
      }
    }));
  }

  private void saveSite() {
    final String passcode = passcodeEditText.getText().toString().trim();
    // A second tap after a failed add or bind reuses the site that the first tap saved.
    Site newSite = Site.findByMacAndSerial(mac, serial);
    // Only a new Site takes the entered passcode here; a reused site keeps its stored one until
    // the bind step replaces it.
    if (newSite == null) {
      newSite = new Site(mac, serial, panelName, imageUri, passcode);
    }
    newSite.save();

    // Select the newly added site as the current one
    long siteIndex = Site.count(Site.class, null, null) - 1;
    // The index written is the saved site count minus one, the last position: with three sites
    // saved, PREF_SITE_INDEX becomes 2.
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putInt(StringConstants.PREF_SITE_INDEX, (int) siteIndex);
    editor.apply();
  }

  private void requestBindUserToPanel() {
    showProgressDialog(R.string.adding_panel);
    String passcode;
    // An empty passcode field is sent as "-"; otherwise the trimmed text is sent.
    if (passcodeEditText.getText().toString().trim().equals("")) {
      passcode = "-";
    } else {
      passcode = passcodeEditText.getText().toString().trim();
    }
    final String phone = phoneInput.getText().toString().trim();
    final String deviceId = getUdid();

    // andThen makes the passcode write and the removal of the global passcode finish before the
    // bind call is made, and an error in the write means the call is never made. subscribeOn
    // applies to the whole chain, so both steps run on the io scheduler.
    Observable<ServerResponse> serverResponseObservable =
        replacePasscodeAsync(passcode)
            .andThen(service.bindUserToPanel(getPanelSerial(),
                getPanelMac(),
                passcode,
                phone,
                deviceId,
                "_",
                getPanelName(),
                " "))
            .doOnNext(new Action1<Response>() {
              @Override
              public void call(Response data) {
              }
            })
            .flatMap(new Func1<Response, Observable<ServerResponse>>() {
              @Override
              public Observable<ServerResponse> call(Response response) {
                return applicationHub.getDecryptedBody(response);
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    compositeSubscription.add(serverResponseObservable.subscribe(new Observer<ServerResponse>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // The failure is logged, with Retrofit details when available, and posted as an
        // ErrorEvent; unlike a failed add, no dialog is shown.
        dismissProgressDialog();
        if (e instanceof RetrofitError) {
          String errorMessage =
              RestUtils.getErrorMessage(getClass().getSimpleName(), (RetrofitError) e);
          Log.e(TAG, errorMessage, e);
        }
        EventBus.getDefault().post(new ErrorEvent("Error"));
      }

      @Override
      public void onNext(ServerResponse serverResponse) {
        dismissProgressDialog();
        // As with the add request, an unsuccessful response is thrown so that it ends in onError.
        if (!serverResponse.isSuccessful()) {
          throw new RuntimeException("Error binding user to panel");
        }
        // Handled by onEvent(BindUserToPanelSucceeded) below, which can then open home.
        EventBus.getDefault().post(new AddUserEvents.BindUserToPanelSucceeded());
      }
    }));
  }

  /**
   * Handles the success posted by requestAddUser: it records the success and starts the bind. The
   * home check here normally finds bindSucceeded still false, because the bind has only just
   * started.
   */
  public void onEvent(AddUserEvents.AddUserSucceeded event) {
    addUserSucceeded = true;
    requestBindUserToPanel();
    tryGoToHomeActivity();
  }

  /**
   * Bind success completes the pair; since addUserSucceeded is already set, this call opens home.
   */
  public void onEvent(AddUserEvents.BindUserToPanelSucceeded event) {
    bindSucceeded = true;
    tryGoToHomeActivity();
  }

  private void tryGoToHomeActivity() {
    if (addUserSucceeded && bindSucceeded) {
      gotoHomeActivity();
    }
  }

  private void gotoHomeActivity() {
    Intent intent = new Intent(this, HomeActivity.class);
    // CLEAR_TASK together with NEW_TASK removes this setup screen and everything below it, so
    // pressing back from home does not return here.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  /**
   * Builds a deferred write that runs only when subscribed. It sets and saves the current site's
   * passcode, then removes the global PREF_PASSCODE. commit writes before returning, so the
   * removal is done by the time the Completable completes and the next step begins.
   */
  private Completable replacePasscodeAsync(final String passcode) {
    return Completable.fromCallable(new Callable<Object>() {
      @Override
      @SuppressLint("ApplySharedPref") public Boolean call() throws Exception {
        // Replace site passcode
        Site site = getCurrentSite();
        site.setPasscode(passcode);
        site.save();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddUserActivity.this);
        prefs.edit().remove(StringConstants.PREF_PASSCODE).commit();
        // The returned value is ignored; fromCallable only signals completion or error.
        return null;
      }
    });
  }

  /**
   * Checks name, phone, email and passcode in that order, stopping at the first bad one to set its
   * error and focus. It returns true only when all of them pass, and the email must be non-empty
   * and also match isValidEmail.
   */
  private boolean areFieldsValid() {
    boolean isValid = false;
    if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
      nameInput.setError(getString(R.string.name_is_required));
      nameInput.requestFocus();
    } else if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
      phoneInput.setError(getString(R.string.phone_number_is_required));
      phoneInput.requestFocus();
    } else {
      final String email = emailInput.getText().toString().trim();
      if (!TextUtils.isEmpty(email) && isValidEmail(email)) {
        final String passcode = passcodeEditText.getText().toString().trim();

        if (TextUtils.isEmpty(passcode)) {
          passcodeEditText.setError("Must supply a passcode");
          passcodeEditText.requestFocus();
        } else {
          isValid = true;
        }
      } else {
        emailInput.setError(getString(R.string.not_a_valid_email_address));
        emailInput.requestFocus();
      }
    }
    return isValid;
  }

  /**
   * method is used for checking valid email id format.
   *
   * @param email
   * @return boolean true for valid false for invalid
   */
  private boolean isValidEmail(String email) {
    boolean isValid = false;

    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(email);
    if (matcher.matches()) {
      isValid = true;
    }
    return isValid;
  }

  /**
   * Shows a titled message with a single OK button that only closes the dialog.
   */
  private void showDialog(@StringRes int title, @StringRes int message) {
    new AlertDialog.Builder(this, R.style.AlertDialogStyle)
        .setTitle(title)
        .setMessage(message)
        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  private void showProgressDialog(@StringRes int progressMessage) {
    // Any earlier dialog is dismissed before the new one is shown, so the add and bind dialogs
    // never stack and the field always points to the latest.
    if (progressDialog != null) progressDialog.dismiss();
    progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
    progressDialog.setMessage(getString(progressMessage));
    progressDialog.show();
  }

  private void dismissProgressDialog() {
    // onNext, onError and onDestroy can each call this for the same dialog.
    if (progressDialog != null) progressDialog.dismiss();
  }
}
