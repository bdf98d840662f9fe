/*
 * Quick Settings tile that opens the calculator: a tap runs only after the device is unlocked,
 * launching NavigationActivity with the "calculator" shortcut extra in a cleared new task and
 * collapsing the panel. The tile is marked active whenever it starts listening.
 */
package all.in.one.calculator.ui.services;

import all.in.one.calculator.ui.activities.NavigationActivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

@TargetApi(24)
public class CalculatorTileService extends TileService
{
    @Override
    public void onClick()
    {
        super.onClick();

        unlockAndRun(new Runnable() {
            @Override
            public void run()
            {
                Intent intent = new Intent(getApplicationContext(), NavigationActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("shortcut", "calculator");

                startActivityAndCollapse(intent);
            }
        });
    }

    @Override
    public void onStartListening()
    {
        super.onStartListening();
        getQsTile().setState(Tile.STATE_ACTIVE);
        getQsTile().updateTile();
    }
}
