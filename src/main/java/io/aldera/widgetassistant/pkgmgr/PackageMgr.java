/*
 * Installs, lists and counts packs kept as subfolders of the app's files directory under packs.
 * addAssetPack unzips a pack from a content Uri into a temporary folder and moves it to a folder
 * named by its id. getPackages and getPackInfoFromFile read each folder's props.json and the
 * config.json of each active function back into PackConfig objects.
 */
package io.aldera.widgetassistant.pkgmgr;

import android.content.Context;
import android.net.Uri;

import base.app.common.util.AppUtil;
import base.app.common.util.FileUtil;
import base.app.common.util.ZipUtil;

import io.aldera.widgetassistant.pkgmgr.packs.PackConfig;
import io.aldera.widgetassistant.pkgmgr.packs.SubConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PackageMgr {
    public final static String PACK_ROOT_PREFIX = "packs";

    /**
     * Returns <filesDir>/packs; PackConfig.getIconPath builds icon paths from the same root.
     */
    public static File getPacksRoot(Context context){
        File filesDir = context.getFilesDir();
        return new File(filesDir.getAbsolutePath()+"/"+PACK_ROOT_PREFIX);
    }
    /**
     * Unpacks into tmp_unzip first, reads the id from props.json there, then moves the folder to
     * packs/<id>. Returns false when the pack was not installed; tmp_unzip never stays behind.
     */
    public static boolean addAssetPack(Context context, Uri uri){
        try {
            // The pack's id is known only after props.json is read, so unpacking must go to a
            // fixed temporary folder first.
            ZipUtil.unzip(context.getContentResolver().openInputStream(uri), getPacksRoot(context).getAbsolutePath()+"/tmp_unzip");
            //下面执行转移位置操作
            PackConfig config = AppUtil.fromJson(FileUtil.readFile(getPacksRoot(context).getAbsolutePath()+"/tmp_unzip/props.json"), PackConfig.class);
            File packsRoot = getPacksRoot(context);
            File target = new File(packsRoot, config.getId());
            // Canonical paths resolve any .. in the id, so an id such as ../other lands outside
            // packs and the pack is refused; the separator suffix also refuses an id that resolves
            // to the root itself.
            if (!target.getCanonicalPath().startsWith(packsRoot.getCanonicalPath() + File.separator)) {
                return false;
            }
            return FileUtil.moveFolder(getPacksRoot(context).getAbsolutePath()+"/tmp_unzip", getPacksRoot(context).getAbsolutePath()+"/"+config.getId());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.deleteFolder(getPacksRoot(context).getAbsolutePath()+"/tmp_unzip");
        }
        return false;
    }

    public static List<PackConfig> getPackages(Context context){
        List<PackConfig> out = new ArrayList<>();

        File packs = getPacksRoot(context);
        if (!packs.exists()){
            // With no packs root the folder is created and the result stays empty.
            packs.mkdirs();
        }else {
            for (File file:packs.listFiles()){
                // An entry that is not a readable pack is skipped, not listed.
                try {
                    out.add(getPackInfoFromFile(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return out;
    }
    public static int getPackCount(Context context){
        File packs = getPacksRoot(context);
        if (!packs.exists()){
            packs.mkdirs();
            return 0;
        }
        else {
            // Counts every entry in packs, readable or not, so the result can exceed
            // getPackages(context).size() when some folder fails to parse.
            return packs.listFiles().length;
        }
    }
    public static PackConfig getPackInfoFromFile(File dir){
        PackConfig packConfig = AppUtil.fromJson(FileUtil.readFile(dir.getAbsolutePath()+"/props.json"), PackConfig.class);
        // pack_path is set to the folder actually read, overriding any JSON value; getIconPath
        // builds from the id instead, so the two agree when the folder is named after the id, as
        // addAssetPack installs it.
        packConfig.setPack_path(dir.getAbsolutePath());
        // Each true flag in active_functions loads <dir>/<key>/config.json under the matching
        // PackConfig key; a false flag leaves the key absent, so getAsset returns null for it.
        if (packConfig.getActive_functions().getNormal()){
            SubConfig subConfig = AppUtil.fromJson(FileUtil.readFile(dir.getAbsolutePath()+"/normal/config.json"), SubConfig.class);
            packConfig.getPack_assets().put(PackConfig.KEY_ASSET_NORMAL, subConfig);
        }
        if (packConfig.getActive_functions().getLow_battery()){
            SubConfig subConfig = AppUtil.fromJson(FileUtil.readFile(dir.getAbsolutePath()+"/low_battery/config.json"), SubConfig.class);
            packConfig.getPack_assets().put(PackConfig.KEY_ASSET_LOW_BATTERY, subConfig);
        }
        if (packConfig.getActive_functions().getHigh_battery()){
            SubConfig subConfig = AppUtil.fromJson(FileUtil.readFile(dir.getAbsolutePath()+"/high_battery/config.json"), SubConfig.class);
            packConfig.getPack_assets().put(PackConfig.KEY_ASSET_HIGH_BATTERY, subConfig);
        }

        return packConfig;
    }
}
