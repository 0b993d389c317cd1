/*
 * Wires the sleep time dialog's six view fields and its click handler. Each required view is found
 * by id and cast into the fragment's field. The label, Cancel, Done and btnDontNotify views get
 * debouncing listeners that forward to target.onClick. These four clickable views are also kept
 * locally so that unbind can strip their listeners after nulling the target's fields.
 */
package com.lorritix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorritix.R;

/**
 * Binds the dialog's views and click handlers; unbind() clears them again.
 */
public class NotifySleepDialogFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, so a second unbind throws.
     */
    private NotifySleepDialogFragment target;

    /**
     * Held only so that unbind can remove the click listener.
     */
    private View sleepNotifyLabelView;
    private View cancelView;
    private View doneView;
    private View dontNotifyView;

    @UiThread
    public NotifySleepDialogFragment_ViewBinding(NotifySleepDialogFragment target, View source) {
        this.target = target;

	View view;
        // textHeader and imgSleepNotify need only their field, so each is found and cast in one
        // call. The error text names the field if the id is missing from the layout.
        target.textHeader = Utils.findRequiredViewAsType(source, R.id.textHeader, "field 'textHeader'", TextView.class);
        // Clickable views are looked up as plain Views so the same reference can be cast into the
        // field and also receive a listener.
        view = Utils.findRequiredView(source, R.id.textSleepNotifyLabel, "field 'textSleepNotify' and method 'onClick'");
        target.textSleepNotify = Utils.castView(view, R.id.textSleepNotifyLabel, "field 'textSleepNotify'", Button.class);
	sleepNotifyLabelView = view;
        // Debounced so that rapid repeat taps on the label are suppressed rather than each one
        // reaching onClick and opening a picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imgSleepNotify = Utils.findRequiredViewAsType(source, R.id.imgSleepNotify, "field 'imgSleepNotify'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
	cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClick'");
        target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
	doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDontNotify, "field 'btnDontNotify' and method 'onClick'");
        target.btnDontNotify = Utils.castView(view, R.id.btnDontNotify, "field 'btnDontNotify'", Button.class);
	dontNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifySleepDialogFragment target = this.target;
        // Target is copied into a local and the field is cleared first, so a repeated call fails
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textHeader = null;
        target.textSleepNotify = null;
        target.imgSleepNotify = null;
        target.btnCancel = null;
        target.btnDone = null;
        target.btnDontNotify = null;

	// Listeners are detached from the stored views so they stop forwarding clicks to the fragment
	// after unbind.
	sleepNotifyLabelView.setOnClickListener(null);
	sleepNotifyLabelView = null;
	cancelView.setOnClickListener(null);
	cancelView = null;
	doneView.setOnClickListener(null);
	doneView = null;
	dontNotifyView.setOnClickListener(null);
	dontNotifyView = null;
    }
}
