/*
 * Lists fuel dispatch requests as cards and lets the user act on each one from its row.
 * onBindViewHolder fills a card from its list entry and uses the request's state code to enable
 * one of two paths. The first path is the dispatch and no-dispatch buttons, which open another
 * screen for a result with the request number and machine name. The second is the transfer button,
 * which runs through BackgroundHandler: the holder shows a progress dialog, calls boSolicitud with
 * the request number, then shows the returned message. On success that request is removed from the
 * list, or the screen is left when it was the last one.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.Services.BackgroundHandler;
import gt.com.imsa.Services.BackgroundListener;
import gt.com.imsa.beSolicitud.clsDespachoSolicitud;
import gt.com.imsa.boSlicitud.boSolicitud;

import java.util.ArrayList;
import java.util.Random;

public class frm_adapter_despacho_solicitud extends RecyclerView.Adapter<frm_adapter_despacho_solicitud.DespachoSolicitudViewHolder>{
    /**
     * Host activity: it builds the long-press dialog, starts the dispatch screens for a result,
     * and is closed through onBackPressed when the last request is transferred.
     */
    frm_imple_despacho_solicitud objfrm_imple_despacho_solicitud;
    /**
     * Read only for its context when the progress dialog is built.
     */
    RecyclerView rcvDespachoSolicitud;
    /**
     * One business object shared by every row holder; its message is read right after each
     * setDesNodesSolicitud call, so the two calls must stay in that order.
     */
    boSolicitud objBo = new boSolicitud();
    /**
     * The constructor keeps the caller's list object itself, so removing a transferred request
     * here also changes the caller's list.
     */
    ArrayList<clsDespachoSolicitud> arlDespachoSolicitud;

    //Para cargar el activity principal
    public frm_adapter_despacho_solicitud(ArrayList<clsDespachoSolicitud> arlDespachoSolicitud, frm_imple_despacho_solicitud objfrm_imple_despacho_solicitud, RecyclerView rcvDespachoSolicitud) {
        this.arlDespachoSolicitud = arlDespachoSolicitud;
        this.objfrm_imple_despacho_solicitud = objfrm_imple_despacho_solicitud;
        this.rcvDespachoSolicitud = rcvDespachoSolicitud;
    }
    @Override
    public DespachoSolicitudViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frm_recy_despacho_solicitud,parent,false);
        return new DespachoSolicitudViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DespachoSolicitudViewHolder holder, final int position) {
            holder.txvNumeroSolicitud.setText(arlDespachoSolicitud.get(position).getStrNumeroSolic());
            holder.txvMaquinaFulear.setText(arlDespachoSolicitud.get(position).getStrMaquinaFuelara());
            holder.txvNombreEncargado.setText(arlDespachoSolicitud.get(position).getStrNombreEncargado());
            // The ID is the machine text up to its first double space, e.g. "A12  Tractor" shows
            // "ID: A12"; when the text holds no double space, indexOf gives -1 and substring
            // throws StringIndexOutOfBoundsException.
            holder.txvIDMaquina.setText("ID: "+(arlDespachoSolicitud.get(position).getStrMaquinaFuelara().substring(0,arlDespachoSolicitud.get(position).getStrMaquinaFuelara().indexOf("  "))));
            holder.txvTelefonoEncargado.setText(arlDespachoSolicitud.get(position).getStrTelefonoEncargado());
            holder.txvObservaciones1.setText(arlDespachoSolicitud.get(position).getStrObservaciones1());
            holder.txvObservaciones2.setText(arlDespachoSolicitud.get(position).getStrObservaciones2());
            holder.txvEstadoSolDespacho.setText(arlDespachoSolicitud.get(position).getStrDescEstado());
            holder.txvFechaSolic.setText(arlDespachoSolicitud.get(position).getStrFechaSolicitud());


        // State "2" allows dispatch or refusal but not transfer; every other state allows only
        // transfer. Both branches set all three buttons because holders are reused and would
        // otherwise keep the previous row's states.
        if(arlDespachoSolicitud.get(position).getStrEstadoSolicitud().equals("2")){
            holder.btnDespachar.setEnabled(true);
            holder.btnNoDespachar.setEnabled(true);
            holder.btnTrasladar.setEnabled(false);
        }
        else{
            holder.btnDespachar.setEnabled(false);
            holder.btnNoDespachar.setEnabled(false);
            holder.btnTrasladar.setEnabled(true);
        }

        // Picks a new random opaque card color on every bind, so a card's color changes when it is
        // rebound. nextInt(150) yields 0 to 149 and never 255, so the loop body runs exactly once
        // and every channel stays below 150, e.g. 37, 120, 5.
        int r  = 255, g = 255, b = 255;
        Random rand = new Random();
        while(r== 255 | g== 255 | b== 255){
            r  = rand.nextInt(150);
            g = rand.nextInt(150);
            b = rand.nextInt(150);
        }
        int color = Color.argb( 0xFF, r, g, b);
        holder.cdvDespachoSolic.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() { return arlDespachoSolicitud.size(); }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Holds one card's views and wires its buttons; it is also the BackgroundHandler listener for
     * the transfer of its own request, so the three callbacks below read this holder's request
     * number.
     */
    public class DespachoSolicitudViewHolder extends RecyclerView.ViewHolder implements BackgroundListener  {

        //DECLARACIONES
        TextView txvNumeroSolicitud;
        TextView txvMaquinaFulear;
        TextView txvNombreEncargado;
        TextView txvTelefonoEncargado;
        TextView txvObservaciones1;
        TextView txvObservaciones2;
        TextView txvEstadoSolDespacho;
        TextView txvIDMaquina;
        TextView txvFechaSolic;
        LinearLayout lnyBotonesDespacho;
        CardView cdvDespachoSolic;
        Button btnDespachar;
        Button btnNoDespachar;
        Button btnTrasladar;


        //ProgressDialog
        ProgressDialog pDialogD;


        DespachoSolicitudViewHolder(View itemsView) {
            super(itemsView);
            //TEXTVIEWS -------------------------------------------------------------------------
            txvNumeroSolicitud = itemsView.findViewById(R.id.txvNumeroSolicitud);
            txvMaquinaFulear = itemsView.findViewById(R.id.txvMaquinaFulear);
            txvNombreEncargado = itemsView.findViewById(R.id.txvNombreEncargado);
            txvTelefonoEncargado = itemsView.findViewById(R.id.txvTelefonoEncargado);
            txvObservaciones1 = itemsView.findViewById(R.id.txvObservaciones1);
            txvObservaciones2 = itemsView.findViewById(R.id.txvObservaciones2);
            txvEstadoSolDespacho = itemsView.findViewById(R.id.txvEstadoSolDespacho);
            txvIDMaquina = itemsView.findViewById(R.id.txvIDMaquina);
            txvFechaSolic = itemsView.findViewById(R.id.txvFechaSolic);

            //CARDVIEW -------------------------------------------------------------------------------
            lnyBotonesDespacho = itemsView.findViewById(R.id.lnyBotonesDespacho);
            cdvDespachoSolic = itemsView.findViewById(R.id.cdvDespachoSolic);

            //BOTONES --------------------------------------------------------------------------------
            btnDespachar = itemsView.findViewById(R.id.btnDespachar);
            btnNoDespachar = itemsView.findViewById(R.id.btnNoDespachar);
            btnTrasladar = itemsView.findViewById(R.id.btnTrasladar);



            //LONG CLICK DE LINEA -----------------------------------------------------------------------
            itemsView.setOnLongClickListener(new View.OnLongClickListener(){
                // Only shows the selected request number; returning false reports the long press
                // as not consumed.
                @Override
                public boolean onLongClick(View v) {
                    //MOSTRANDO MENSAJE
                    AlertDialog.Builder builder = new AlertDialog.Builder(objfrm_imple_despacho_solicitud);
                    builder.setTitle("Solicitud Combustible");
                    builder.setMessage("Dato seleccionado: " + txvNumeroSolicitud.getText().toString()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int idx) {
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return false;
                }
            });


            //CLICK BOTON DESPACHAR ----------------------------------------------------------
            btnDespachar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Number and machine name are read back from the card's text views rather than
                    // the list entry, so they reflect the entry this holder was last bound to.
                    Intent intFrm = new Intent(v.getContext(),frm_despachar_solicitud.class);
                    intFrm.putExtra("strCodSolicitud", txvNumeroSolicitud.getText().toString());
                    intFrm.putExtra("strNombreMaquina", txvMaquinaFulear.getText().toString());
                    // Started from the host activity so that it receives the result under request
                    // code 101; the no-dispatch button uses the same code.
                    objfrm_imple_despacho_solicitud.startActivityForResult(intFrm,101);
                }
            });

            //CLICK BOTON NO DESPACHAR ----------------------------------------------------------
            btnNoDespachar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intFrm = new Intent(v.getContext(),frm_no_despacho.class);
                    intFrm.putExtra("strCodSolicitud", txvNumeroSolicitud.getText().toString());
                    intFrm.putExtra("strNombreMaquina", txvMaquinaFulear.getText().toString());
                    objfrm_imple_despacho_solicitud.startActivityForResult(intFrm,101);
                }
            });

            //CLICK BOTON TRASLADAR ----------------------------------------------------------
            btnTrasladar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //CARGO LA DATA EN SEGUNDO PLANO
                    BackgroundHandler objTraslado = new BackgroundHandler();
                    // A new handler is made for each press; execute("1") passes the code that
                    // startBackgroundWork and endBackgroundWork check as params[0].
                    objTraslado.setBackgroundListener(DespachoSolicitudViewHolder.this);
                    objTraslado.execute("1");
                }
            });


        }


        @Override
        public void beforeBackgroundWork() {
            // The dialog is created here and dismissed in endBackgroundWork, so the handler must
            // call the two in that order for each transfer; it takes the screen's context from the
            // RecyclerView.
            pDialogD = new ProgressDialog(rcvDespachoSolicitud.getContext());
            pDialogD.setMessage("Cargando. Espere por favor...");
            pDialogD.setIndeterminate(false);
            pDialogD.setCancelable(false);
            pDialogD.show();
        }

        @Override
        public Object[] startBackgroundWork(Object... params) {
            //SI SE MANDO A LLAMAR A LA FUNCION DE TRASLADAR
            if (params[0].toString().equals("1")) {
                // Code "1" means transfer. Failure returns {"1", message} and success {"1", "OK",
                // message}; endBackgroundWork tells them apart by the second element and reads the
                // message from index 1 or 2 accordingly. Any other code returns null.
                if(!objBo.setDesNodesSolicitud(itemView.getContext(), txvNumeroSolicitud.getText().toString())){
                    return new Object[] {"1",objBo.getStrMensaje()};
                }
                else return new Object[] {"1","OK",objBo.getStrMensaje()};


            }
            else return null;
        }


        @Override
        public void endBackgroundWork(Object... params) {
            pDialogD.dismiss();
            if(params[0].toString().equals("1")){
                // The message shown in either case comes from boSolicitud; the list only changes
                // after the user confirms the success dialog.
                if(!params[1].toString().equals("OK")){
                    //MOSTRANDO MENSAJE
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                    builder.setTitle("Solicitud Combustible");
                    builder.setMessage(params[1].toString()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int idx) {
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else{
                    //MOSTRANDO MENSAJE
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                    builder.setTitle("Solicitud Combustible");
                    builder.setMessage(params[2].toString()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int idx) {

                            // When this was the only request, the host screen is closed instead of
                            // updating the list. Otherwise the first entry whose number matches
                            // this card is removed; notifyItemRangeChanged rebinds the rows after
                            // it so their positions stay correct, e.g. removing index 2 of 5
                            // leaves 4 entries and rebinds from 2. The break stops after one
                            // match, so a duplicated number removes only its first entry.
                            for(int i = 0; i <arlDespachoSolicitud.size(); i++){
                                if(arlDespachoSolicitud.size()==1){
                                    objfrm_imple_despacho_solicitud.onBackPressed();
                                }
                                else{
                                    if(arlDespachoSolicitud.get(i).getStrNumeroSolic().equals(txvNumeroSolicitud.getText().toString())){
                                        arlDespachoSolicitud.remove(i);
                                        notifyItemRemoved(i);
                                        notifyItemRangeChanged(i,arlDespachoSolicitud.size());
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }


        }



    }




}
