/*
 * A framework DialogFragment that builds a plain alert with a pay button and a cancel button. It
 * logs an analytics event when shown and one for each choice. Pay opens the pay activity through
 * the hosting LorriTixMainActivity and its inventory, so that activity must be the host.
 */
package com.priritec.alarmlib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lorritix.R;
import com.lorritix.ui.activity.LorriTixMainActivity;
import com.lorritix.ui.activity.PowerampPayActivity;
import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticEvents;

/**
 * Tells that a function needs a package and offers the pay screen.
 */
public class UnlockFunctionalityDialogFragment extends DialogFragment {
    private static final String TAG = "unlock_dialog";

    /**
     * For what the Unlimited package unlocks.
     */
    public static UnlockFunctionalityDialogFragment unlockUnlimited() {
        // Takes no arguments. The message is the Unlimited one in every case.
        return new UnlockFunctionalityDialogFragment();
    }

    public void show(FragmentManager manager) {
        // The fixed tag lets the manager find the dialog by TAG. The shown event is logged on each
        // call, while show commits its transaction asynchronously.
        show(manager, TAG);
        StatsLogger.log(AnalyticEvents.DIALOG_BUY_DISPLAYED);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.unlock_unlimited)
                .setPositiveButton(R.string.pay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatsLogger.log(AnalyticEvents.DIALOG_BUY_YES);
                        // getActivity is read at click time, and the cast needs that activity
                        // class as host.
                        LorriTixMainActivity activity = (LorriTixMainActivity) getActivity();
                        activity.startActivity(PowerampPayActivity.startActivityFromLeftMenu(activity, activity.getInventory()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatsLogger.log(AnalyticEvents.DIALOG_BUY_NO);
                    }
                })
                .create();
    }
}
