package io.aldera.widgetassistant.extended;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class CompatWithPipeActivity extends AppCompatActivity {
    /**
     * False through the first onResume, true after it, so a subclass's onResume can tell a return
     * to the screen from its first showing.
     */
    public boolean doneFirstInitialize = false;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        doneFirstInitialize = true;
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
