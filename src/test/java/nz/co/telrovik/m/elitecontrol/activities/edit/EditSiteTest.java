/*
 * Drives the site edit screen through renaming a site, where an empty name is refused, and through
 * attaching a photo from the camera or the gallery. It then checks the local Site record, the
 * panel service and the aap-panels bucket. MediaScanner is registered under MediaStore.AUTHORITY
 * before either photo test builds the screen. Its call turns a path into a file Uri, and its query
 * turns an image id into gallery<id>.jpg in the cache, so a picked content Uri leads to a file the
 * test wrote.
 */
package nz.co.telrovik.m.elitecontrol.activities.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;
import nz.co.telrovik.m.elitecontrol.dialogs.SetPhotoDialog;
import nz.co.telrovik.m.elitecontrol.media.S3UploadService;
import nz.co.telrovik.m.elitecontrol.models.Site;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class EditSiteTest extends HostTest {

    @Test
    public void renamesTheSiteOnThePanelServiceAndHereButNotToNothing() throws Exception {
        storeSite("00-00-5E-00-53-06", "1000000006", "Garage");
        EditSiteActivity edit = Robolectric.buildActivity(EditSiteActivity.class).setup().get();

        // An empty name must be refused: the field's background becomes the error drawable and the
        // activity keeps running.
        type(edit, R.id.site_id_name, "");
        click(edit, R.id.toolbarNextButton);
        assertEquals(R.drawable.form_input_background_error,
                shadowOf(edit.findViewById(R.id.site_id_name).getBackground()).getCreatedFromResId());
        assertFalse(edit.isFinishing());

        // With a valid name, saving finishes the activity and the record found by MAC and serial
        // has the new name at once. The panel service's copy is polled for afterwards.
        type(edit, R.id.site_id_name, "Carport");
        click(edit, R.id.add_site_id_next);
        assertTrue(edit.isFinishing());
        assertEquals("Carport", Site.findByMacAndSerial("00-00-5E-00-53-06", "1000000006").getName());

        waitFor("the new name on the panel service",
                () -> viewPanel("00-00-5E-00-53-06", "1000000006").contains("\"name\":\"Carport\""));
    }

    @Test
    public void aNewPhotoIsUploadedAndComesBackOnHome() throws Exception {
        // Registers MediaScanner for the media authority before the screen exists, so media
        // lookups made by the app reach this class.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        final Site site = storeSite("00-00-5E-00-53-07", "1000000007", "Shop");
        ActivityController<EditSiteActivity> edit = Robolectric.buildActivity(EditSiteActivity.class).setup();

        click(edit.get(), R.id.add_site_photo);
        SetPhotoDialog dialog = (SetPhotoDialog) edit.get().getSupportFragmentManager().findFragmentByTag("SetPhotoDialog");
        ListView options = ((AlertDialog) dialog.getDialog()).getListView();
        // Position 0 of the photo dialog's list is the entry whose click leads to the camera
        // intent checked below.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        idle();

        // The camera takes the picture into the file the app named.
        Intent camera = shadowOf(edit.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT carries the file Uri the app chose. The test creates the parent
        // directories, writes a 64x48 RGB JPEG there and returns RESULT_OK with no data, since the
        // image is already in that file.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(edit.get()).receiveResult(camera, Activity.RESULT_OK, null);

        click(edit.get(), R.id.add_site_id_next);
        idle();
        // Both halves must hold: S3UploadService stopped itself, and panel.jpg exists under
        // 1000000007-00-00-5E-00-53-07.
        waitFor("the photo in the bucket", () -> stoppedItself(S3UploadService.class)
                && s3().doesObjectExist("aap-panels", "1000000007-00-00-5E-00-53-07/panel.jpg"));

        final ActivityController<HomeActivity> home = launch(HomeActivity.class);
        // The stored photo Uri must end in SITE_<mac>_<serial>.jpg, here
        // SITE_00-00-5E-00-53-07_1000000007.jpg, and the home image view must show a
        // BitmapDrawable.
        waitFor("the photo on home", () -> Site.findById(Site.class, site.getId()).getPhotoUri().endsWith("SITE_00-00-5E-00-53-07_1000000007.jpg")
                && home.get().findViewById(R.id.home_profile_image) != null
                && ((android.widget.ImageView) home.get().findViewById(R.id.home_profile_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPhotoPickedInTheGalleryIsUploadedFromItsFile() throws Exception {
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        Site site = storeSite("00-00-5E-00-53-97", "1000000097", "Yard");
        // The name gallery42.jpg matches id 42 at the end of the content Uri below, which
        // MediaScanner.query turns back into this file's path.
        File photo = new File(app.getCacheDir(), "gallery42.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/42"));

        // Before KitKat the gallery answers with the image's content Uri.
        EditSiteActivity edit = Robolectric.buildActivity(EditSiteActivity.class).setup().get();
        // The result is fed straight to onActivityResult with REQUEST_GALLERY, skipping the
        // dialog.
        edit.onActivityResult(SetPhotoDialog.REQUEST_GALLERY, Activity.RESULT_OK, picked);
        click(edit, R.id.add_site_id_next);
        waitFor("the photo in the bucket", () -> stoppedItself(S3UploadService.class)
                && s3().doesObjectExist("aap-panels", "1000000097-00-00-5E-00-53-97/panel.jpg"));

        // The document picker can answer with the same Uri, whose last segment is the bare id.
        edit = Robolectric.buildActivity(EditSiteActivity.class).setup().get();
        // Second route: the dialog's item at position 1 starts a picker, and the same content Uri
        // is handed back as its result.
        click(edit, R.id.add_site_photo);
        ListView options = ((AlertDialog) ((SetPhotoDialog) edit.getSupportFragmentManager()
                .findFragmentByTag("SetPhotoDialog")).getDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, picked);
        click(edit, R.id.add_site_id_next);
        // The stored photo Uri is the file Uri of gallery42.jpg, which shows the content Uri was
        // resolved to the cached file.
        assertEquals(Uri.fromFile(photo).toString(), Site.findById(Site.class, site.getId()).getPhotoUri());
    }

    /** The phone's media provider: it scans the camera's file for an app that targets before R, and finds a picked image's file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method name, the Bundle holds under EXTRA_STREAM a file Uri for the
            // path passed as arg.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // An image's file, by its id: "gallery<id>.jpg" in the app's cache.
            String id = selectionArgs == null ? uri.getLastPathSegment() : selectionArgs[0];
            // A one-column DATA cursor with a single row, the path of gallery<id>.jpg. The id is
            // the first selection argument when arguments are given, else the Uri's last segment,
            // so both .../media/42 and an id argument of 42 give gallery42.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {new File(getContext().getCacheDir(), "gallery" + id + ".jpg").getPath()});
            return cursor;
        }

        /**
         * The remaining operations do nothing here: a null type and Uri, and zero rows deleted or
         * updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
