/*
 * Shows a non-cancelable dialog with a title, a description and a single upgrade button.
 * getInstance stores the texts in the argument Bundle for onCreate to read. The show overload
 * stores the click listener that onCreateDialog attaches, so showing through the plain show leaves
 * the button without a listener.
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

public class UpdateDialogFragment extends DialogFragment {

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";

    private String title;
    private String description;

    private View.OnClickListener positiveCallback;

    public static UpdateDialogFragment getInstance(String title, String description){
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
        UpdateDialogFragment f = new UpdateDialogFragment();
        f.setArguments(args);
        // Back presses and outside touches do not close it.
        f.setCancelable(false);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by getInstance; without them getArguments is null and
        // getString throws.
        Bundle args = getArguments();
        title = args.getString(TITLE);
        description = args.getString(DESCRIPTION);

        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    public void show(FragmentManager manager, View.OnClickListener positiveCallback){
        this.positiveCallback = positiveCallback;
        // UnUpdateDialogFragment uses the same tag.
        show(manager, "UpdateDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.version_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        Button btnUpgrade = view.findViewById(R.id.btn_upgrade);

        // Null texts show as empty, since TextView treats setText(null) as empty text.
        tvTitle.setText(title);
        tvDescription.setText(description);

        btnUpgrade.setOnClickListener(positiveCallback);

        builder.setView(view);

        return builder.create();
    }
}
