/*
 * Background job that downloads an aliases file for a site, parses it, and copies each non-empty
 * zone alias and output name onto the site's stored sensors and controls by list position. onRun
 * injects its services and chains the hub's download progress stream through a filter that passes
 * only the completion event on to parsing. It saves aliases in onNext and posts
 * SensorControlDataUpdated when the stream completes. A failed or part-failed transfer event, or
 * any error in the chain, is logged and rethrown, and shouldReRunOnThrowable cancels the job
 * rather than retrying it.
 */
package nz.co.telrovik.m.elitecontrol.app.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.crashlytics.android.Crashlytics;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.events.SensorControlDataUpdated;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.Control;
import nz.co.telrovik.m.elitecontrol.models.Outputs;
import nz.co.telrovik.m.elitecontrol.models.Sensor;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public final class DownloadSensorAliasesJob extends Job {
    private final static int RETRY_LIMIT = 3;
    private final static String TAG = "DownloadSensorAliasesJo";

    private static final long serialVersionUID = 2514618329231307444L;

    /**
     * Injected fields are transient and are only filled at the start of onRun, so they stay null
     * until the job runs.
     */
    @Inject
    transient ApplicationHub applicationHub;

    @Inject
    transient TransferManager transferManager;

    @Inject
    transient EventBus eventBus;

    /**
     * Constructor arguments are kept in transient fields, so they are not part of the job's
     * serialized form.
     */
    private final transient Context context;
    private final transient Site currentSite;
    private final transient GetObjectRequest request;
    private final transient File outputFile;


    public DownloadSensorAliasesJob(Params params, Context context, Site currentSite, GetObjectRequest request, File outputFile) {
        super(params);

        this.context = context;
        this.currentSite = currentSite;
        this.request = request;
        this.outputFile = outputFile;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Injection must come before the chain below, which reads applicationHub, transferManager
        // and eventBus.
        EliteApplication.instance().getApplicationComponent().inject(this);

        Observable<Outputs> outputs =
                applicationHub
                        .downloadFile(transferManager, request, outputFile)
                        .filter(new Func1<ProgressEvent, Boolean>() {
                                    @Override
                                    public Boolean call(ProgressEvent progressEvent) {
                                        // Either failure code throws inside the filter, which
                                        // turns the stream into an error that ends in onError.
                                        if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE
                                                || progressEvent.getEventCode() == ProgressEvent.PART_FAILED_EVENT_CODE) {
                                            throw new RuntimeException("Sensor alias file download failed");
                                        }
                                        // All progress events except completion are dropped, so
                                        // parsing starts once, when the download finishes. For
                                        // example, of the events started, transfer, transfer and
                                        // completed, only the last gets through.
                                        return progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE;
                                    }
                                }
                        )
                        .flatMap(new Func1<ProgressEvent, Observable<Outputs>>() {
                            @Override
                            public Observable<Outputs> call(ProgressEvent progressEvent) {
                                // Parsing is given only the file's name, not its full path, along
                                // with the context.
                                return applicationHub.parseOutputFile(context, outputFile.getName());
                            }
                        });

        outputs
                .subscribe(new Observer<Outputs>() {
                    @Override
                    public void onCompleted() {
                        eventBus.post(new SensorControlDataUpdated());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        Crashlytics.logException(e);

                        throw new RuntimeException(e);
                    }

                    @Override
                    public void onNext(Outputs outputs) {
                        List<Outputs.Zones> remoteZones = outputs.getZones();
                        // Remote zones are matched to local sensors by index, so dbZones must hold
                        // at least as many entries as the downloaded list; a shorter list makes
                        // get(i) throw.
                        List<Sensor> dbZones = Utils.convertToSensorList("----------------", currentSite);

                        int i;

                        // Zones
                        for (i = 0; i < remoteZones.size(); ++i) {
                            String alias = remoteZones.get(i).getAlias();
                            Sensor dbZone = dbZones.get(i);

                            // A null or empty alias leaves the stored alias as it is instead of
                            // clearing it, and only rows that receive an alias are saved.
                            if (!TextUtils.isEmpty(alias)) {
                                dbZone.setAlias(alias);
                                dbZone.save();
                            }
                        }

                        // Controls
                        List<Outputs.Output> remoteOutputs = outputs.getOutputs();
                        // Controls use the same pairing by index: output i in the file updates
                        // control i, so the controls list must be at least as long as
                        // remoteOutputs.
                        List<Control> controls = Utils.convertToControlList("00000000", currentSite);

                        for (i = 0; i < remoteOutputs.size(); ++i) {
                            String controlAlias = remoteOutputs.get(i).getName();
                            Control control = controls.get(i);

                            if (!TextUtils.isEmpty(controlAlias)) {
                                control.setAlias(controlAlias);
                                control.save();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // Every throwable cancels the job, so a failed download is not run again.
        return RetryConstraint.CANCEL;
    }

    @Override
    protected int getRetryLimit() {
        return RETRY_LIMIT;
    }
}
