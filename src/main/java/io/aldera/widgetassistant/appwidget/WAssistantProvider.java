/*
 * Receives widget broadcasts and routes them to the shared MAppWidgetManager. Battery changes
 * refresh every widget, a click refreshes the one widget named in the intent, and a preferences
 * broadcast reloads the battery thresholds. Deleted widget ids are removed from the manager one by
 * one.
 */
package io.aldera.widgetassistant.appwidget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import base.app.common.util.AppUtil;

public class WAssistantProvider extends AppWidgetProvider {

    public MAppWidgetManager mManager;
    public static final String KEY_WIDGET_ID = "key_widget_id";


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        mManager = MAppWidgetManager.getInstance(context);
        for(int i: appWidgetIds) {
            mManager.removeWidget(context, i);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass call dispatches the standard widget broadcasts, such as deletion, before
        // the custom actions below are checked.
        super.onReceive(context, intent);
        mManager = MAppWidgetManager.getInstance(context);
        if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            mManager.updateAllWidgets(context, UpdateAction.packActionByBatteryIntent(intent));
        } else if ("io.aldera.widgetassistant.ACTION_ONCLICK".equals(intent.getAction())) {
            // A click intent without the id extra falls back to widget id 0.
            int id = intent.getIntExtra(KEY_WIDGET_ID, 0);
            UpdateAction action = new UpdateAction();
            action.setType(UpdateAction.UpdateType.TYPE_CLICK);
            action.setBatteryType(AppUtil.getBatteryType(context));
            mManager.updateWidget(context, id, action);
        } else if ("update_preferences".equals(intent.getAction())) {
            MAppWidgetManager.loadThresholds(context);
        }

    }

}
