/*
 * Binds each clsFincaSolicitud entry to a card showing its code, name and request number on a
 * random dark background. A long press on a card starts frm_imple_despacho_solicitud for a result
 * from the host activity, passing the card's code and name as the extras strCodFinca and
 * strNombreFinca.
 */
package gt.com.imsa.appsolicitudcombustible;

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

import gt.com.imsa.beSolicitud.clsFincaSolicitud;

import java.util.ArrayList;
import java.util.Random;

public class frm_adapter_finca_solicitud extends RecyclerView.Adapter<frm_adapter_finca_solicitud.FincaSolicitudViewHolder> {
    /**
     * Host activity; it starts the next screen, so it is the one that receives the result for
     * request code 101.
     */
    frm_impl_finca_solicitud objfrm_impl_finca_solicitud;
    ArrayList<clsFincaSolicitud> arlFincaSolicitud;

    //CONSTRUCTOR DEL ADAPTER
    public frm_adapter_finca_solicitud(ArrayList<clsFincaSolicitud> arlFincaSolicitud, frm_impl_finca_solicitud objfrm_impl_finca_solicitud) {
        this.arlFincaSolicitud = arlFincaSolicitud;
        this.objfrm_impl_finca_solicitud = objfrm_impl_finca_solicitud;
    }

    @NonNull
    @Override
    public FincaSolicitudViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frm_recy_finca_solicitudes,parent,false);
        return new FincaSolicitudViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FincaSolicitudViewHolder holder, int position) {
        //LLENANDO LAS LISTAS
        holder.txvCodFincaSol.setText(arlFincaSolicitud.get(position).getStrCodFinca());
        holder.txvNombreFinca.setText(arlFincaSolicitud.get(position).getStrNombreFinca());
        holder.txvNumSolicitud.setText(arlFincaSolicitud.get(position).getStrNumSolic());

        // A new random color on every bind; channels come from nextInt(150), 0 to 149, so none can
        // reach 255 and the loop body runs once, e.g. 12, 140, 77.
        int r  = 255, g = 255, b = 255;
        Random rand = new Random();
        while(r == 255 | g == 255 | b == 255){
            r  = rand.nextInt(150);
            g = rand.nextInt(150);
            b = rand.nextInt(150);
        }
        int color = Color.argb( 0xFF, r, g, b);
        holder.cdvFincaSolic.setBackgroundColor(color);


    }

    @Override
    public int getItemCount() {
        // The count follows the list object passed to the constructor, so changes the caller makes
        // to that list show here once the adapter is notified.
        return arlFincaSolicitud.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    //CELDA DEL RECYCLERVIEW --------------------------------------------------------------------------------------------------------------------------------------
    public class FincaSolicitudViewHolder extends RecyclerView.ViewHolder {
        //declaracion de componentes que estan en el recyclerview
        TextView txvNumSolicitud;
        TextView txvNombreFinca;
        TextView txvCodFincaSol;
        LinearLayout lnyNumeroCirculo;
        CardView cdvFincaSolic;

        FincaSolicitudViewHolder(View itemsView) {
            super(itemsView);
            txvNumSolicitud = itemsView.findViewById(R.id.txvNumSolicitud);
            txvNombreFinca = itemsView.findViewById(R.id.txvNombreFinca);
            txvCodFincaSol = itemsView.findViewById(R.id.txvCodFincaSol);
            lnyNumeroCirculo = itemsView.findViewById(R.id.lnyNumeroCirculo);
            cdvFincaSolic = itemsView.findViewById(R.id.cdvFincaSolic);

            //LONG CLICK DE LINEA -----------------------------------------------------------------------
            itemsView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Code and name are read from the card's text views, so they match this
                    // holder's last bind. Returning false leaves the long press unconsumed.
                    Intent intFrm = new Intent(v.getContext(),frm_imple_despacho_solicitud.class);
                    intFrm.putExtra("strCodFinca", txvCodFincaSol.getText().toString());
                    intFrm.putExtra("strNombreFinca", txvNombreFinca.getText().toString());
                    objfrm_impl_finca_solicitud.startActivityForResult(intFrm,101);
                    return false;
                }
            });
        }
    }
}
