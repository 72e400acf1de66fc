/*
 * Background job that writes a site's zone and output aliases to a JSON file in the cache
 * directory and uploads it to object storage under a key built from the site's serial and MAC.
 * onRun injects its services, turns the current QA result into sensor and control lists, and maps
 * them into Outputs entries. It then saves the JSON and starts the upload, checking progress
 * events for failure. On any throwable, shouldReRunOnThrowable asks for a retry, up to
 * RETRY_COUNT.
 */
package nz.co.telrovik.m.elitecontrol.app.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.core.Constants;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.Control;
import nz.co.telrovik.m.elitecontrol.models.Outputs;
import nz.co.telrovik.m.elitecontrol.models.QaResult;
import nz.co.telrovik.m.elitecontrol.models.Sensor;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;

import rx.Observer;
import rx.functions.Func1;

public final class UploadSensorAliasesJob extends Job {
    public final static int RETRY_COUNT = 3;

    private final static String TAG = "UploadSensorAliasesJob";

    private static final long serialVersionUID = 2514618329231307444L;

    @Inject
    transient ApplicationHub applicationHub;

    @Inject
    transient TransferManager transferManager;

    @Inject
    transient QaResultProvider resultProvider;

    private final transient Context context;
    private final transient Site currentSite;

    public UploadSensorAliasesJob(Params params, Context context, Site currentSite) {
        super(params);

        this.context = context;
        this.currentSite = currentSite;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Injection must come first, because resultProvider, applicationHub and transferManager
        // are all null before it.
        EliteApplication.instance().getApplicationComponent().inject(this);

        // Save outputs file (outputs.plist)
        QaResult qaResult = resultProvider.getQaResult();

        // Utils builds both lists from the QA result's strings and the site, and their order sets
        // the indices used below.
        List<Sensor> sensors = Utils.convertToSensorList(qaResult.getZones(), currentSite);
        List<Control> controls = Utils.convertToControlList(qaResult.getOutputs(), currentSite);

        List<Outputs.Zones> zonesToSave = new ArrayList<>();
        List<Outputs.Output> outputsToSave = new ArrayList<>();

        int i;
        for (i = 0; i < sensors.size(); ++i) {
            Sensor sensor = sensors.get(i);

            // A bypassed sensor becomes true in the first flag, and any other state becomes false.
            Outputs.Zones zones =
                    new Outputs.Zones(sensor.getSensorState() == Sensor.SENSOR_STATE_BYPASSED, sensor.isArmed(), sensor.getAlias());

            zonesToSave.add(zones);
        }

        for (i = 0; i < controls.size(); ++i) {
            Control control = controls.get(i);

            // Each output is numbered by its list position, so the first control becomes output 0.
            // Its flag is true only when the control's state equals Control.ARMED.
            Outputs.Output output =
                    new Outputs.Output(i, control.getAlias(), control.getState() == Control.ARMED);

            outputsToSave.add(output);
        }

        Outputs output = new Outputs(outputsToSave, zonesToSave);
        // The whole structure is serialized to JSON with a default Gson instance.
        String outputsString = new Gson().toJson(output);

        // The folder is named serial-MAC; for example, serial 1234 and MAC ab:cd give 1234-ab:cd.
        // mkdirs creates the folder if it is absent.
        File file = new File(context.getCacheDir(), currentSite.getSerial() + "-" + currentSite.getMac());
        file.mkdirs();

        File plistFile = new File(file, Constants.SENSOR_ZONE_PLIST);
        // Opening the stream creates or truncates the file, and the finally block closes it even
        // if the write fails. getBytes uses the platform default charset.
        FileOutputStream outputStream = new FileOutputStream(plistFile);
        try {
            outputStream.write(outputsString.getBytes());
        } finally {
            outputStream.close();
        }

        // The upload key mirrors the local layout: the same serial-MAC folder followed by the
        // plist file name.
        String key = currentSite.getSerial() + "-" + currentSite.getMac() + "/" + Constants.SENSOR_ZONE_PLIST;

        // The target bucket is fixed; only the key changes from site to site.
        PutObjectRequest request = new PutObjectRequest("aap-panels", key, plistFile);

        applicationHub
                .uploadFile(transferManager, request)
                .filter(new Func1<ProgressEvent, Boolean>() {
                    @Override
                    public Boolean call(ProgressEvent progressEvent) {
                        // A failed or part-failed transfer throws inside the filter and ends the
                        // stream in onError. Other codes pass only if they are the completion
                        // event, which onNext ignores.
                        if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE
                                || progressEvent.getEventCode() == ProgressEvent.PART_FAILED_EVENT_CODE) {
                            throw new RuntimeException("Sensor alias file upload failed");
                        }
                        return progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE;
                    }
                })
                .subscribe(new Observer<ProgressEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Crashlytics.logException(e);
                        Log.e(TAG, "onError: ", e);
                        throw new RuntimeException(e);
                    }

                    @Override
                    public void onNext(ProgressEvent progressEvent) {

                    }
                });
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // Every throwable asks for a rerun, which the job queue allows up to the limit from
        // getRetryLimit.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        return RETRY_COUNT;
    }
}
