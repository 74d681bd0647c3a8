/*
 * Lists reasons for not dispatching from clsMotivoNoDespacho entries as colored cards and acts as
 * a picker. Tapping a card stores its code and description in the extras strCodMotivoNoDespacho
 * and strDescMotivoNoDespacho, sets them with RESULT_OK as the host activity's result, and closes
 * that activity.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.beSolicitud.clsMotivoNoDespacho;

import java.util.ArrayList;
import java.util.Random;

public class frm_adapter_motivo_no_despacho extends RecyclerView.Adapter<frm_adapter_motivo_no_despacho.MotivoNoDespachoViewHolder> {
    ArrayList<clsMotivoNoDespacho> arlMotivoNoDespacho;
    /**
     * Host activity whose result is set, and which is finished, when a reason is tapped.
     */
    frm_imple_motivo_no_despacho objfrm_imple_motivo_no_despacho;

    //CONSTRUCTOR DEL ADAPTER
    public frm_adapter_motivo_no_despacho(ArrayList<clsMotivoNoDespacho> arlMotivoNoDespacho, frm_imple_motivo_no_despacho objfrm_imple_motivo_no_despacho) {
        this.objfrm_imple_motivo_no_despacho = objfrm_imple_motivo_no_despacho;
        this.arlMotivoNoDespacho = arlMotivoNoDespacho;
    }

    @Override
    public MotivoNoDespachoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frm_recy_motivo_no_despacho,parent,false);
        return new MotivoNoDespachoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MotivoNoDespachoViewHolder holder, final int position) {

        //LLENANDO LAS LISTAS
        holder.txvCodMotivoNoDespacho.setText(arlMotivoNoDespacho.get(position).getStrCodMotivo());
        holder.txvDescMotivoNoDespacho.setText(arlMotivoNoDespacho.get(position).getStrDescMotivo());

        // This list draws channels from the full 0 to 255 range and redraws all three while any of
        // them is 255, e.g. 255, 40, 90 is rejected and 200, 40, 90 kept, so each channel ends at
        // most 254 and the loop may run more than once.
        int r  = 255, g = 255, b = 255;
        Random rand = new Random();
        while(r== 255 | g== 255 | b== 255){
            r   = rand.nextInt(256);
            g = rand.nextInt(256);
            b = rand.nextInt(256);
        }
        int color = Color.argb( 0xFF, r, g, b);
        holder.cdvMotivoNoDespacho.setBackgroundColor(color);

    }

    @Override
    public int getItemCount() {
        return arlMotivoNoDespacho.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    //CELDA DEL RECYCLERVIEW --------------------------------------------------------------------------------------------------------------------------------------
    public class MotivoNoDespachoViewHolder extends RecyclerView.ViewHolder{

        //DECLARACIONES
        TextView txvCodMotivoNoDespacho;
        TextView txvDescMotivoNoDespacho;
        LinearLayout lnyMotivoNoDespacho;
        CardView cdvMotivoNoDespacho;

        /**
         * View lookups run once per created holder; later binds only change the texts and the
         * color.
         */
        MotivoNoDespachoViewHolder(View itemsView) {
            super(itemsView);
            txvCodMotivoNoDespacho = itemsView.findViewById(R.id.txvCodMotivoNoDespacho);
            txvDescMotivoNoDespacho = itemsView.findViewById(R.id.txvDescMotivoNoDespacho);
            lnyMotivoNoDespacho = itemsView.findViewById(R.id.lnyMotivoNoDespacho);
            cdvMotivoNoDespacho = itemsView.findViewById(R.id.cdvMotivoNoDespacho);


            //CLICK DE LINEA -----------------------------------------------------------------------
            itemsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An Intent with no target only carries the extras back to the caller. Its
                    // values come from the card's text views, which hold the entry bound last.
                    // setResult precedes finish so the result is in place when the activity
                    // closes.
                    Intent intMotivo = new Intent();
                    intMotivo.putExtra("strCodMotivoNoDespacho", txvCodMotivoNoDespacho.getText().toString());
                    intMotivo.putExtra("strDescMotivoNoDespacho", txvDescMotivoNoDespacho.getText().toString());
                    objfrm_imple_motivo_no_despacho.setResult(Activity.RESULT_OK,intMotivo);
                    objfrm_imple_motivo_no_despacho.finish();

                }
            });
        }
    }

}
