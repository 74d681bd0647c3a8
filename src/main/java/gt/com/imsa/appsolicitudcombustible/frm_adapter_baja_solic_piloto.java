/*
 * Shows each clsBajaSolicPiloto as a card holding the values from getStrSolicitud, getStrFinca,
 * getStrMaquina and getStrFechaSolicitud, with a random dark background and a round tractor icon.
 * The owning frm_imple_baja_solic_piloto supplies the drawable and the resources. The list is kept
 * by reference, so later changes to it need the adapter's notify calls before they show.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.beSolicitud.clsBajaSolicPiloto;

import java.util.ArrayList;
import java.util.Random;

public class frm_adapter_baja_solic_piloto extends RecyclerView.Adapter<frm_adapter_baja_solic_piloto.BajaSolicPilotoViewHolder> {

    ArrayList<clsBajaSolicPiloto> lstBajaSolicPiloto;
    frm_imple_baja_solic_piloto objfrm_imple_baja_solic_piloto;

    @Override
    public BajaSolicPilotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frm_recy_baja_solic_piloto,parent,false);
        return new BajaSolicPilotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BajaSolicPilotoViewHolder holder, int position) {

        holder.txvSolicitud.setText(lstBajaSolicPiloto.get(position).getStrSolicitud());
        holder.txvFinca.setText(lstBajaSolicPiloto.get(position).getStrFinca());
        holder.txvMaquina.setText(lstBajaSolicPiloto.get(position).getStrMaquina());
        holder.txvFechaSol.setText(lstBajaSolicPiloto.get(position).getStrFechaSolicitud());

        // The loop starts with all channels at 255, so it runs at least once, and since
        // nextInt(150) returns 0 to 149 it runs exactly once. Each channel therefore stays below
        // 150, which keeps the card dark. A new color is drawn on every bind, so a card can change
        // color when it is rebound.
        Random rnd = new Random();
        int red = 255, green = 255, blue = 255;

        while (red == 255 | green == 255 | blue == 255)
        {
            red = rnd.nextInt(150);
            green = rnd.nextInt(150);
            blue = rnd.nextInt(150);
        }

        holder.cdvConsultaSolic.setBackgroundColor(Color.argb(255, red, green, blue));

        // The cast assumes the tractor mipmap loads as a BitmapDrawable, and the rounded icon is
        // rebuilt on every bind.
        Bitmap icon = ((BitmapDrawable) objfrm_imple_baja_solic_piloto.getDrawable(R.mipmap.tractor)).getBitmap();

        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(objfrm_imple_baja_solic_piloto.getResources(), icon);
        // A radius equal to the full height rounds the ends completely, so a square icon of, for
        // example, 96 by 96 pixels is drawn as a circle.
        dr.setCornerRadius(icon.getHeight());
        holder.civImagen.setImageDrawable(dr);

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because its size is read here.
        return lstBajaSolicPiloto.size();
    }

    public frm_adapter_baja_solic_piloto(ArrayList<clsBajaSolicPiloto> lstBajaSolicPiloto, frm_imple_baja_solic_piloto frmimpleBajaSolicPiloto) {
        this.lstBajaSolicPiloto = lstBajaSolicPiloto;
        this.objfrm_imple_baja_solic_piloto = frmimpleBajaSolicPiloto;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the card's views once, when the holder is created, so onBindViewHolder only has to
     * set their values.
     */
    public class BajaSolicPilotoViewHolder extends RecyclerView.ViewHolder{

        TextView txvSolicitud, txvFinca, txvMaquina,txvFechaSol;
        CardView cdvConsultaSolic;
        ImageView civImagen;

        BajaSolicPilotoViewHolder(View itemView) {
            super(itemView);
            txvSolicitud = (TextView)itemView.findViewById(R.id.txvSolicitud);
            txvFinca = (TextView)itemView.findViewById(R.id.txvFinca);
            txvMaquina = (TextView)itemView.findViewById(R.id.txvMaquina);
            txvFechaSol = (TextView)itemView.findViewById(R.id.txvFechaSol);
            cdvConsultaSolic = (CardView)itemView.findViewById(R.id.cdvConsultaSolic);
            civImagen = (ImageView) itemView.findViewById(R.id.civImagen);

        }

    }
}
