/*
 * Drives PackMgrActivity through Robolectric the way a user would: import a zip through the
 * toolbar item and a document-pick result, tap or long-press rows, and answer dialogs. The Packs
 * helper builds zips, installs packs under the packs root, places widgets and finds row views, and
 * setUp prepares it before each test. The checks cover the listed name, author and icon; refusal
 * of an id that points outside the packs folder; cleanup after a failed import; returning a path
 * only in pick mode; and refusal to delete a pack in use.
 */
package io.aldera.widgetassistant.pkgmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.aldera.widgetassistant.Packs;
import io.aldera.widgetassistant.R;
import io.aldera.widgetassistant.appwidget.AssistantConfigureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PackMgrActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Packs.newProcess();
        Packs.battery(app, 50);
    }

    private static View row(PackMgrActivity activity, int position) {
        // Looks up the row view at an adapter position in the activity's pack list.
        return Packs.row(activity.findViewById(R.id.pack_manager_recycler), position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Imports a zip as the user does: the toolbar's import item, then the document pick's Uri. */
    private static void importZip(PackMgrActivity activity, File zip) {
        shadowOf(activity).clickMenuItem(R.id.menu_pack_import);
        // The import item must launch ACTION_OPEN_DOCUMENT. That started intent is then answered
        // with RESULT_OK and a file Uri, which hands the zip to the activity as if the user had
        // picked it.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
    }

    /** Long press on a row, then the confirm dialog's positive button. */
    private static void delete(View row) {
        // The long press opens a confirm dialog. Clicking its positive button starts the delete,
        // and idling the main looper runs the posted work, so the caller sees the toast, the
        // refreshed list or a follow-up dialog.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importedPackIsListedWithNameAuthorAndIcon() throws Exception {
        PackMgrActivity activity = Robolectric.buildActivity(PackMgrActivity.class).setup().get();
        importZip(activity, Packs.zip(app, "p1", false));
        // A successful import unpacks into files/packs/<id>/, with props.json at the top of that
        // folder.
        assertTrue(new File(app.getFilesDir(), "packs/p1/props.json").exists());
        assertEquals(1, activity.adapter.getItemCount());
        View row = row(activity, 0);
        assertEquals("Pack p1", text(row, R.id.item_pack_name));
        assertEquals("Ann(Bob)", text(row, R.id.item_pack_author));
        assertTrue(((ImageView) row.findViewById(R.id.item_pack_icon)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void importRefusesIdOutsidePacks() throws Exception {
        PackMgrActivity activity = Robolectric.buildActivity(PackMgrActivity.class).setup().get();
        // Joined unchecked, the id "../evil" would land at files/evil. The test expects nothing
        // written there and no pack counted.
        importZip(activity, Packs.zip(app, "../evil", false));
        assertEquals(0, PackageMgr.getPackCount(app));
        assertFalse(new File(app.getFilesDir(), "evil").exists());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void failedImportLeavesNoTempFolderAndListSkipsNonPacks() throws Exception {
        Packs.install(app, "p1", false);
        // This folder under the packs root holds no pack, so the list must skip it and show only
        // p1.
        assertTrue(new File(PackageMgr.getPacksRoot(app), "stray").mkdirs());
        PackMgrActivity activity = Robolectric.buildActivity(PackMgrActivity.class).setup().get();
        assertEquals(1, activity.adapter.getItemCount());
        // Importing p1 a second time fails. The temporary unzip folder must be gone afterwards,
        // and the row count stays at 1.
        importZip(activity, Packs.zip(app, "p1", false));
        assertFalse(new File(PackageMgr.getPacksRoot(app), "tmp_unzip").exists());
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void tapReturnsPackPathOnlyInPickMode() throws Exception {
        File pack = Packs.install(app, "p1", false);
        PackMgrActivity plain = Robolectric.buildActivity(PackMgrActivity.class).setup().get();
        row(plain, 0).performClick();
        // Without the pick action in the launch intent, a tap leaves the activity open.
        assertFalse(plain.isFinishing());

        Intent pick = new Intent(AssistantConfigureActivity.ACTION_PICK_PACK_FOR_NEW_WIDGET);
        PackMgrActivity picker = Robolectric.buildActivity(PackMgrActivity.class, pick).setup().get();
        row(picker, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The extra's key is the same action string used to start the picker.
        assertEquals(pack.getAbsolutePath(), shadowOf(picker).getResultIntent()
                .getStringExtra(AssistantConfigureActivity.ACTION_PICK_PACK_FOR_NEW_WIDGET));
    }

    @Test
    public void deleteRefusedWhileWidgetUsesPackOtherwiseDone() throws Exception {
        File used = Packs.install(app, "p1", false);
        File unused = Packs.install(app, "p2", false);
        // Puts a widget on p1, so deleting p1 must be refused.
        Packs.place(app, used, 0.5f);
        PackMgrActivity activity = Robolectric.buildActivity(PackMgrActivity.class).setup().get();

        // The test assumes no list order. It finds p1's index, and with exactly two rows the other
        // pack is at 1 - p1.
        int p1 = "p1".equals(activity.data.get(0).getId()) ? 0 : 1;
        delete(row(activity, p1));
        // The refusal shows as a second dialog with the failure message, and the pack's folder
        // remains.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(app.getString(R.string.pkg_mgr_delete_failed_message),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertTrue(used.exists());

        delete(row(activity, 1 - p1));
        // Deleting the unused pack removes its folder, shows the success toast and leaves one row.
        assertFalse(unused.exists());
        assertEquals(app.getString(R.string.pkg_mgr_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.adapter.getItemCount());
    }
}
