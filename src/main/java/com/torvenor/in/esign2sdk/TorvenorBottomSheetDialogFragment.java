/*
 * Builds the sheet from its arguments bundle, which survives re-creation, and reports each outcome
 * to an OtpSheetListener. Both buttons report their own outcome and then dismiss, so
 * onSheetDismissed follows onOtpReceived or onVirtualIdRequested; closing the sheet any other way
 * reports only the dismissal.
 */
package com.torvenor.in.esign2sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Asks the signer to confirm the Virtual ID (or Aadhaar number) to fill into the signing page,
 * prefilled with the one found; a link opens the page where a new Virtual ID is generated.
 */
public class TorvenorBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public interface OtpSheetListener {
        void onOtpReceived(String otp);

        void onSheetDismissed();

        void onVirtualIdRequested();
    }

    /**
     * A plain field, not in the arguments, so a re-created sheet reports nothing until
     * setOtpSheetListener is called again.
     */
    private OtpSheetListener listener;

    public static TorvenorBottomSheetDialogFragment newInstance(String virtualId, String hintText, String idFieldName) {
        TorvenorBottomSheetDialogFragment fragment = new TorvenorBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString("virtual_id", virtualId);
        args.putString("hint_text", hintText);
        args.putString("id_field_name", idFieldName);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOtpSheetListener(OtpSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.torvenor_bottom_sheet_virtual_id, container, false);
        final EditText idField = view.findViewById(R.id.virtual_id_et);
        idField.setHint(requireArguments().getString("hint_text"));
        // The found ID prefills the field; a null virtual_id leaves it empty and the hint shows.
        idField.setText(requireArguments().getString("virtual_id"));
        view.findViewById(R.id.use_virtual_id_button).setOnClickListener(v -> {
            if (listener != null) {
                // Passes whatever is in the field at that moment, edited or not, possibly empty.
                listener.onOtpReceived(idField.getText().toString());
            }
            dismiss();
        });
        view.findViewById(R.id.generate_virtual_id_text).setOnClickListener(v -> {
            if (listener != null) {
                listener.onVirtualIdRequested();
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also runs after either button's dismiss, not only on swipe or back.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onSheetDismissed();
        }
    }
}
