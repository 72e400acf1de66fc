/*
 * Fetches a site's panel photo from an S3 bucket in the background and stores it in app-private
 * storage. startDownload packs mac and serial into an Intent. onStartCommand registers the service
 * on the default EventBus and reposts them as a TriggerDownloadEvent, which onEventAsync receives
 * on a background thread. On completion the file gets its final name, the first matching Site
 * takes the new Uri and an UpdateImageEvent announces it. Each ending path calls stopSelf, after
 * which onDestroy unregisters from the bus.
 */
package nz.co.telrovik.m.elitecontrol.media;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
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
import com.amazonaws.services.s3.model.GetObjectRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import nz.co.telrovik.m.elitecontrol.events.TriggerDownloadEvent;
import nz.co.telrovik.m.elitecontrol.events.UpdateImageEvent;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class S3DownloadService extends Service {

    public static final String EXTRA_MAC = "DlService_Mac";
    public static final String EXTRA_SERIAL = "DlService_Serial";
    private static final String TAG = "S3Service";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only through startService.
        return null;
    }

    public static void startDownload(Activity activity, String mac, String serial) {
        Intent intent = new Intent(activity, S3DownloadService.class);
        intent.putExtra(EXTRA_MAC, mac);
        intent.putExtra(EXTRA_SERIAL, serial);
        activity.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Registration has to come before the post below, or this service would not receive
            // its own event; on a second start it is already registered, and the EventBusException
            // is only printed.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }

        // The intent is null when the system restarts the service, since super.onStartCommand
        // returns a sticky mode; then nothing is posted.
        if (intent != null) {
            String mac = intent.getStringExtra(EXTRA_MAC);
            String serial = intent.getStringExtra(EXTRA_SERIAL);
            TriggerDownloadEvent msg = new TriggerDownloadEvent(mac, serial);
            EventBus.getDefault().post(msg);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * EventBus runs this on a background thread because of the onEventAsync name, so the transfer
     * stays off the main thread.
     */
    public void onEventAsync(final TriggerDownloadEvent event) {
        AWSCredentials credentials = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID",
                "YOUR_AWS_SECRET_ACCESS_KEY");
        TransferManager manager = new TransferManager(credentials);

        // Downloads land under a temporary name first: for mac "AA" and serial "12" this is
        // SITE_AA_12temp.jpg, and the final file is SITE_AA_12.jpg.
        final File imageFile = new File(getFilesDir(), "SITE_" + event.mac + '_' + event.serial + "temp.jpg");

        // The key puts serial before mac, unlike the file names, so the same example reads
        // "12-AA/panel.jpg"; S3UploadService writes the same key.
        GetObjectRequest request = new GetObjectRequest("aap-panels",
                event.serial + "-" + event.mac + "/panel.jpg");

        try {
            manager.download(request, imageFile, new S3ProgressListener() {

                @Override
                public void onPersistableTransfer(PersistableTransfer persistableTransfer) {
                }

                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                    switch (progressEvent.getEventCode()) {
                        case ProgressEvent.STARTED_EVENT_CODE:
                            Log.d(TAG, "Download started");
                            break;

                        case ProgressEvent.COMPLETED_EVENT_CODE:
                            final File dstFile = new File(getFilesDir(), "SITE_" + event.mac + '_' + event.serial + ".jpg");
                            Log.d(TAG, "Download completed");
                            // copy reports I/O errors only by printing them, so the temp file is
                            // deleted next whatever the copy's outcome.
                            copy(imageFile, dstFile);
                            imageFile.delete();
                            final Uri imageUri = Uri.fromFile(dstFile);

                            // Only the first matching Site is updated; with no match the image is
                            // still announced.
                            List<Site> sites = Utils.findSiteUsingMacAndSerial(event.mac, event.serial);
                            if (!sites.isEmpty()) {
                                Site site = sites.get(0);
                                site.setPhotoUri(imageUri);
                                site.save();
                            }

                            EventBus.getDefault().post(new UpdateImageEvent(imageUri, event.mac, event.serial));
                            stopSelf();
                            break;

                        case ProgressEvent.FAILED_EVENT_CODE:
                        case ProgressEvent.CANCELED_EVENT_CODE:
                            // Failed or cancelled after starting: cleaned up as when the object
                            // is missing.
                            imageFile.delete();
                            stopSelf();
                            break;
                    }
                }
            });
        } catch (AmazonS3Exception e) {
            // Reached only when download itself throws AmazonS3Exception; other exceptions are not
            // caught here.
            imageFile.delete();
            stopSelf();
        }
    }

    /**
     * Streams src into dst through Okio, replacing dst's contents; both ends are closed in finally
     * whether or not writeAll succeeded.
     */
    private void copy(File src, File dst) {
        Source in = null;
        BufferedSink out = null;
        try {
            in = Okio.source(src);
            out = Okio.buffer(Okio.sink(dst));
            out.writeAll(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs the register in onStartCommand; stopSelf in the transfer callbacks leads here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
