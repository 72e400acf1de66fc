/*
 * Wraps background work as RxJava observables and job-queue jobs. The observables cover S3
 * downloads and uploads reported as streams of progress events, parsing a JSON outputs file from
 * app storage, and decrypting a server response into a ServerResponse; the jobs are per-site alias
 * downloads and uploads. Collaborators arrive once through the Params interface at construction
 * and are held in final fields. Each observable is built with Observable.create, so no work starts
 * until something subscribes, and each new subscription repeats the work. The job methods first
 * cancel jobs carrying the same per-site tag and add the new job only from the cancel callback.
 */
package nz.co.telrovik.m.elitecontrol.hub;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableTransfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.internal.S3ProgressListener;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;

import javax.inject.Inject;

import nz.co.telrovik.m.elitecontrol.app.job.DownloadSensorAliasesJob;
import nz.co.telrovik.m.elitecontrol.app.job.UploadSensorAliasesJob;
import nz.co.telrovik.m.elitecontrol.core.ApplicationModel;
import nz.co.telrovik.m.elitecontrol.models.Outputs;
import nz.co.telrovik.m.elitecontrol.models.ServerResponse;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.rest.ResponseUtility;

import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;

public final class ApplicationHub {

    /**
     * Handed to each alias job; parseOutputFile uses its own context argument instead of this
     * field.
     */
    @NonNull
    private final Context context;

    @NonNull
    private final ApplicationModel applicationModel;

    /**
     * Queue that both alias job methods cancel from and then add to.
     */
    @NonNull
    private final JobManager jobManager;

    @NonNull
    private final EventBus eventBus;

    /**
     * Prefixes joined with the per-site id to form cancel tags, so the download and upload jobs of
     * one site are cancelled separately.
     */
    private static final String DOWNLOAD_TAG = "download_tag";
    private static final String UPLOAD_TAG = "upload_tag";


    /**
     * Copies every collaborator out of params once; params itself is not kept.
     */
    @Inject
    public ApplicationHub(@NonNull Params params) {
        context = params.getContext();
        applicationModel = params.getApplicationModel();
        jobManager = params.getJobManager();
        eventBus = params.getEventBus();
    }

    /* *******************************************************************************************
       Constructor objects
       ******************************************************************************************* */

    public interface Params {

        @NonNull
        Context getContext();

        @NonNull
        ApplicationModel getApplicationModel();

        @NonNull
        EventBus getEventBus();

        @NonNull
        JobManager getJobManager();
    }

    public static final class ObjectGraphParams
            implements Params {

        private final Context context;
        private final ApplicationModel applicationModel;
        private final EventBus eventBus;
        private final JobManager jobManager;

        public ObjectGraphParams(Context context, ApplicationModel applicationModel, EventBus eventBus, JobManager jobManager) {
            this.context = context;
            this.applicationModel = applicationModel;
            this.eventBus = eventBus;
            this.jobManager = jobManager;
        }

        @Override
        @NonNull
        public Context getContext() {
            return context;
        }

        @NonNull
        @Override
        public ApplicationModel getApplicationModel() {
            return applicationModel;
        }

        @NonNull
        @Override
        public EventBus getEventBus() {
            return eventBus;
        }

        @Override
        @NonNull
        public JobManager getJobManager() {
            return jobManager;
        }
    }

    /* *******************************************************************************************
       Constructor objects
       ******************************************************************************************* */

    /* *******************************************************************************************
       AWS
       ******************************************************************************************* */

    public Observable<ProgressEvent> downloadFile(
            @NonNull final TransferManager transferManager,
            @NonNull final GetObjectRequest getObjectRequest,
            @NonNull final File outputFile
    ) {
        // Each subscription starts a fresh download of getObjectRequest into outputFile, and the
        // listener below turns transfer progress into items for that subscriber.
        return Observable.create(new Observable.OnSubscribe<ProgressEvent>() {
            @Override
            public void call(final Subscriber<? super ProgressEvent> subscriber) {
                transferManager.download(getObjectRequest, outputFile, new S3ProgressListener() {
                    @Override
                    public void onPersistableTransfer(PersistableTransfer persistableTransfer) {
                    }

                    @Override
                    public void progressChanged(ProgressEvent progressEvent) {
                        // After the subscriber unsubscribes, events are dropped here; this
                        // listener does not stop the transfer itself.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }

                        // The completed event is emitted as the last item before onCompleted, so
                        // subscribers still see the final progress event.
                        if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                            subscriber.onNext(progressEvent);
                            subscriber.onCompleted();
                        } else if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                            // Failure reaches the subscriber as a RuntimeException with only a
                            // fixed message; the failed progress event itself is not passed on.
                            subscriber.onError(new RuntimeException("Download failed"));
                        } else {
                            // Every other event code, such as byte-count updates, is passed
                            // through unchanged as an item.
                            subscriber.onNext(progressEvent);
                        }
                    }
                });
            }
        });
    }

    public Observable<ProgressEvent> uploadFile(
            @NonNull final TransferManager transferManager,
            @NonNull final PutObjectRequest putObjectRequest
    ) {
        // Same event mapping as downloadFile, applied to an upload of putObjectRequest; each
        // subscription starts a new upload.
        return Observable.create(new Observable.OnSubscribe<ProgressEvent>() {
            @Override
            public void call(final Subscriber<? super ProgressEvent> subscriber) {
                transferManager.upload(putObjectRequest, new S3ProgressListener() {
                    @Override
                    public void onPersistableTransfer(PersistableTransfer persistableTransfer) {
                    }

                    @Override
                    public void progressChanged(ProgressEvent progressEvent) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }

                        if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                            subscriber.onNext(progressEvent);
                            subscriber.onCompleted();
                        } else if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                            subscriber.onError(new RuntimeException("Upload failed"));
                        } else {
                            subscriber.onNext(progressEvent);
                        }
                    }
                });
            }
        });
    }

    /* *******************************************************************************************
       AWS
       ******************************************************************************************* */

    /* *******************************************************************************************
       Outputs
       ******************************************************************************************* */

    public Observable<Outputs> parseOutputFile(@NonNull final Context context, @NonNull final String fileName) {

        // @NonNull is not enforced at runtime, so nulls are rejected here, when the observable is
        // built, rather than later at subscribe time.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        if (fileName == null) {
            throw new IllegalArgumentException("File name must not be null");
        }

        return Observable.create(new Observable.OnSubscribe<Outputs>() {
            @Override
            public void call(Subscriber<? super Outputs> subscriber) {
                // Create the type, required by Gson, needed for knowing what to create when parsing the outputs file
                Type outputsType = new TypeToken<Outputs>() {
                }.getType();
                // Uses the context parameter, which shadows the field, and resolves fileName
                // inside that context's private files directory.
                File outFile = new File(context.getFilesDir(), fileName);

                Gson gson = new Gson();
                JsonReader reader = null;

                try {
                    reader = new JsonReader(new FileReader(outFile));
                    Outputs outputs = gson.fromJson(reader, outputsType);

                    // Each emission is guarded so nothing reaches a subscriber that has already
                    // unsubscribed.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(outputs);
                    }

                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }

                } catch (FileNotFoundException e) {
                    // Only a missing or unopenable file is turned into onError here; the stack
                    // trace is printed as well.
                    e.printStackTrace();
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                } finally {
                    // Closing the reader releases the file, whether or not parsing succeeded.
                    if (reader != null) {
                        // A failure to close is only printed, so it never replaces the result or
                        // error already delivered.
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /* *******************************************************************************************
       Outputs
       ******************************************************************************************* */


    /* *******************************************************************************************
       Jobs
       ******************************************************************************************* */

    public void downloadAliasesJob(final Site site, final GetObjectRequest getObjectRequest, final File outputFile) {
        // Cancels jobs tagged for this site's downloads first; the new job is added only inside
        // the callback, after cancelling has finished, so this same call cannot cancel it.
        jobManager.cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
            @Override
            public void onCancelled(CancelResult cancelResult) {
                // Priority 0, and the job is held back until the device has a network connection.
                com.birbit.android.jobqueue.Params params = new com.birbit.android.jobqueue.Params(0);
                params.setRequiresNetwork(true);
                // Using the site id as the single id makes the queue treat download jobs for one
                // site as a single instance.
                params.setSingleId(generateIdForSiteJob(site));
                // Grouped per site, so jobs for the same site run one after another
                params.setGroupId(generateIdForSiteJob(site));
                // This tag is what the next call's cancel step matches; for example, serial S and
                // mac M give download_tagS-M.
                params.addTags(DOWNLOAD_TAG + generateIdForSiteJob(site));

                jobManager.addJobInBackground(new DownloadSensorAliasesJob(params, context, site, getObjectRequest, outputFile));
            }
        }, TagConstraint.ALL, DOWNLOAD_TAG + generateIdForSiteJob(site));
    }

    /**
     * Follows the same cancel-then-add order as downloadAliasesJob but sets no single id. It
     * shares the site's group id with downloads, so an upload and a download for the same site do
     * not run at the same time.
     */
    public void uploadAliasesJob(final Site site) {
        jobManager.cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
            @Override
            public void onCancelled(CancelResult cancelResult) {
                com.birbit.android.jobqueue.Params params = new com.birbit.android.jobqueue.Params(0);
                params.setRequiresNetwork(true);
                params.setGroupId(generateIdForSiteJob(site));
                // Tagged per site, so earlier uploads for the site are cancelled first
                params.addTags(UPLOAD_TAG + generateIdForSiteJob(site));
                jobManager.addJobInBackground(new UploadSensorAliasesJob(params, context, site));
            }
        }, TagConstraint.ALL, UPLOAD_TAG + generateIdForSiteJob(site));
    }

    /**
     * Joins serial, a hyphen and mac; for example, serial S and mac M give S-M. This one string
     * serves as single id, group id and tag suffix, so two sites with equal serial and mac share
     * all of them.
     */
    @NonNull private String generateIdForSiteJob(@NonNull Site site) {
        return site.getSerial() + "-" + site.getMac();
    }

    /* *******************************************************************************************
       Jobs
       ******************************************************************************************* */

    /* *******************************************************************************************
       Server Response
       ******************************************************************************************* */

    public Observable<ServerResponse> getDecryptedBody(final Response response) {
        // Decrypts and parses on subscription; any exception, including one thrown during
        // decryption, is passed to onError.
        return Observable.create(new Observable.OnSubscribe<ServerResponse>() {
            @Override
            public void call(Subscriber<? super ServerResponse> subscriber) {
                try {
                    String decryptedString = ResponseUtility.getDecryptedResponseBodyString(response);
                    // Keeps the text from the first { up to but not including the last character,
                    // so x{"a":1}; becomes {"a":1}. With no { present, indexOf gives -1, substring
                    // throws, and the catch below sends that to onError.
                    String hackyString = decryptedString.substring(decryptedString.indexOf("{"), decryptedString.length() - 1);

                    // Lenient mode lets Gson accept input that strict parsing would reject, such
                    // as unquoted names.
                    Gson gson = new GsonBuilder().setLenient().create();
                    ServerResponse serverResponse = gson.fromJson(hackyString, ServerResponse.class);

                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(serverResponse);
                    }

                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception ex) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(ex);
                    }
                }
            }
        });
    }

    /* *******************************************************************************************
       Server Response
       ******************************************************************************************* */
}
