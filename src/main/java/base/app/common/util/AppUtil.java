package base.app.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;

import com.google.gson.Gson;

import java.util.Random;

public class AppUtil {
    private static final Random random = new Random();

    /**
     * Null when the file is missing or is no image.
     */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * The battery level in percent, read from the sticky ACTION_BATTERY_CHANGED broadcast; 100
     * while the system has sent none.
     */
    public static int getBatteryType(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return 100;
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    public static int randomIndex(int size) {
        return random.nextInt(size);
    }
}
