/*
 * Shows a non-cancelable dialog with a title, a description and upgrade and cancel buttons. The
 * texts travel in the argument Bundle from getInstance to onCreate. The listeners are set by the
 * custom show overload, which must be the one used, because onCreateDialog attaches whatever the
 * fields hold when it builds the view.
 */
package com.sysaza.app.doctor.component;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysaza.app.doctor.R;

public class UnUpdateDialogFragment extends DialogFragment {

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";

    private String title;
    private String description;

    private View.OnClickListener positiveCallback;
    private View.OnClickListener negativeCallback;

    public static UnUpdateDialogFragment getInstance(String title, String description){
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
        UnUpdateDialogFragment f = new UnUpdateDialogFragment();
        f.setArguments(args);
        // Back presses and outside touches cannot close the dialog, so it goes away only through
        // code such as a button listener calling dismiss.
        f.setCancelable(false);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null if the fragment was made without getInstance, and the reads below
        // would then throw.
        Bundle args = getArguments();
        title = args.getString(TITLE);
        description = args.getString(DESCRIPTION);

        // The style has to be set here, before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        if (savedInstanceState != null) dismiss();
    }

    /**
     * Listeners are held in fields and not in arguments, so a recreated copy, whose buttons would do
     * nothing, dismisses itself in onCreate; the recreated splash checks again and shows a new one.
     */
    public void show(FragmentManager manager,View.OnClickListener positiveCallback,View.OnClickListener negativeCallback){
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
        // UpdateDialogFragment uses the same tag, so findFragmentByTag cannot tell the two apart.
        show(manager, "UpdateDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.unforce_version_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        Button btnUpgrade = view.findViewById(R.id.btn_upgrade);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        tvTitle.setText(title);
        tvDescription.setText(description);

        // A null listener leaves the button with no click handling, so tapping it does nothing.
        btnUpgrade.setOnClickListener(positiveCallback);
        btnCancel.setOnClickListener(negativeCallback);

        builder.setView(view);

        return builder.create();
    }
}
