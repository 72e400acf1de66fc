/*
 * Shrinks a chosen image and uploads it to S3 as a site's panel photo in the background.
 * startUpload packs mac, serial and file path into an Intent. onStartCommand registers the service
 * on the default EventBus and reposts them as a TriggerUploadEvent for onEventAsync on a
 * background thread. That handler writes a re-encoded copy through createSmallerFile and uploads
 * it under the key S3DownloadService reads. On completion or failure it deletes the copy and calls
 * stopSelf, and onDestroy then unregisters from the bus.
 */
package nz.co.telrovik.m.elitecontrol.media;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableTransfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.internal.S3ProgressListener;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.PutObjectRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import nz.co.telrovik.m.elitecontrol.events.TriggerUploadEvent;

public class S3UploadService extends Service {

    /**
     * The extra keys are private, so code outside this class has to go through startUpload to
     * build a valid Intent.
     */
    private static final String EXTRA_MAC = "UlService_Mac";
    private static final String EXTRA_SERIAL = "UlService_Serial";
    private static final String EXTRA_PATH = "S3Upload_FilePath";

    /**
     * Written from transfer callbacks on another thread; volatile lets other threads see the
     * latest value. It becomes true when the upload starts and false once the upload finishes or
     * fails.
     */
    public static volatile boolean isUploading;

    /**
     * fileUriPath is opened directly as a File in onEventAsync, so it must be a file system path,
     * not a content Uri string.
     */
    public static void startUpload(Activity activity, String mac, String serial, String fileUriPath) {
        Log.d("S3Upload", "Launch upload intent");
        Intent intent = new Intent(activity, S3UploadService.class);
        intent.putExtra(EXTRA_PATH, fileUriPath);
        intent.putExtra(EXTRA_MAC, mac);
        intent.putExtra(EXTRA_SERIAL, serial);
        activity.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("S3Upload", "Handle upload intent");
        // Sets the AWS request logger to the most detailed java.util.logging level, on every
        // start.
        Logger.getLogger("com.amazonaws.request").setLevel(Level.FINEST);

        try {
            // Registering before the post below lets the service receive its own event; on a
            // repeated start EventBus's exception is only printed.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }

        // A null intent arrives when the system restarts the sticky service, and then no upload is
        // triggered.
        if (intent != null) {
            String mac = intent.getStringExtra(EXTRA_MAC);
            String serial = intent.getStringExtra(EXTRA_SERIAL);
            String filePath = intent.getStringExtra(EXTRA_PATH);
            TriggerUploadEvent msg = new TriggerUploadEvent(mac, serial, filePath);
            EventBus.getDefault().post(msg);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on an EventBus background thread, chosen by the onEventAsync name. If createSmallerFile
     * returns null, the handler returns before any transfer and without calling stopSelf.
     */
    public void onEventAsync(final TriggerUploadEvent event) {
        AWSCredentials credentials = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID",
                "YOUR_AWS_SECRET_ACCESS_KEY");

        TransferManager manager = new TransferManager(credentials);

        File file = new File(event.filePath);
        final File tmpFile = createSmallerFile(file);
        if (tmpFile == null) {
            return;
        }

        // Serial "12" and mac "AA" give the key "12-AA/panel.jpg", the same key that
        // S3DownloadService fetches.
        PutObjectRequest request = new PutObjectRequest("aap-panels", event.serial + "-" + event.mac +
                "/panel.jpg", tmpFile);

        try {
            manager.upload(request, new S3ProgressListener() {
                @Override
                public void onPersistableTransfer(PersistableTransfer persistableTransfer) {
                }

                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                    switch (progressEvent.getEventCode()) {
                        case ProgressEvent.STARTED_EVENT_CODE:
                            isUploading = true;
                            Log.d("S3Upload", "Upload started.");
                            break;

                        case ProgressEvent.FAILED_EVENT_CODE:
                            Log.d("S3Upload", "Upload failed.");
                            // A failed upload is cleaned up like a finished one

                        case ProgressEvent.COMPLETED_EVENT_CODE:
                            isUploading = false;
                            Log.d("S3Upload", "Upload done.");
                            tmpFile.delete();
                            stopSelf();
                            break;

                        default:
                            Log.d("S3Upload", "EventCode: " + progressEvent.getEventCode());
                            break;
                    }
                }
            });
        } catch (AmazonS3Exception e) {
            // Only a synchronous AmazonS3Exception from upload lands here; the copy is removed and
            // the service stopped, as after a failed transfer.
            tmpFile.delete();
            stopSelf();
        }
    }

    @Nullable
    public File createSmallerFile(File file) {
        final File tmpFile = new File(getFilesDir(), "smaller.jpg");

        InputStream in;
        try {
            in = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // decodeStream returns null for data it cannot decode; compress then throws
            // NullPointerException, which the catch below turns into a deleted file and a null
            // result.
            final Bitmap bitmap = BitmapFactory.decodeStream(in);

            try {
                OutputStream out = new FileOutputStream(tmpFile);
                try {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)) {
                        throw new Exception("Failed to save the image as a JPEG");
                    }
                } finally {
                    // Closing in finally releases the output before the catch deletes the file.
                    out.close();
                }
            } catch (Exception e) {
                tmpFile.delete();
                return null;
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A return inside finally replaces any earlier result, so a failed input close
                // gives null even after a successful write.
                return null;
            }
        }

        return tmpFile;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Undoes the register in onStartCommand once stopSelf ends the service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
