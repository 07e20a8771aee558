/*
 * Lists certifications, with a check mark on the single entry whose order equals the order given
 * at construction. Each bound row gets a handler tied to its Certification object, not to its
 * position. Clicks and focus changes from that handler go to the listener if one is set. The
 * selected order is set only in the constructor, so the check mark does not move when an item is
 * clicked.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.selmeza.certification.Certification;

public class CertificationAdapter extends RecyclerView.Adapter<CertificationAdapter.CertificationViewHolder> {

    private CertificationListener listener;
    private Certification[] certifications;
    private int selectedOrder;

    public CertificationAdapter(Certification[] certifications, int selectedOrder) {
        this.certifications = certifications;
        this.selectedOrder = selectedOrder;
    }

    @Override
    public void onBindViewHolder(@NonNull CertificationViewHolder holder, int position) {
        Certification certification = certifications[position];
        // The handler captures the item itself, so a click reports the right certification no
        // matter where the row sits.
        CertificationItemHandler handler = new CertificationItemHandler(certification);
        holder.itemView.setOnClickListener(handler);
        holder.itemView.setOnFocusChangeListener(handler);
        holder.textView.setText(certification.getCertification());
        // The check view's visibility is set on every bind, so a recycled view never keeps a check
        // from an earlier row.
        holder.checkView.setVisibility(certification.getOrder() == selectedOrder?
                View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public CertificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558543, parent, false);
        return new CertificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return certifications.length;
    }


    public void setOnCertificationListener(CertificationListener listener) {
        this.listener = listener;
    }

    class CertificationViewHolder extends RecyclerView.ViewHolder {

         private final TextView textView;
        private final View checkView;

        public CertificationViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(2131362494);
            checkView = itemView.findViewById(2131362731);
        }
    }

    private class CertificationItemHandler implements View.OnClickListener, View.OnFocusChangeListener {

        private Certification certification;

        public CertificationItemHandler(Certification certification) {
            this.certification = certification;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCertification(certification);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The item view's selected state mirrors focus before the listener hears about the
            // change.
            v.setSelected(hasFocus);
            if (listener != null) {
                listener.onFocus(certification, hasFocus);
            }
        }
    }

    public interface CertificationListener {
        void onCertification(Certification certification);

        void onFocus(Certification certification, boolean hasFocus);
    }
}
