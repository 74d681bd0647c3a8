/*
 * Shows a date picker dialog and writes the chosen date into an EditText held in element 0 of an
 * array shared with the caller, formatted as day, two-digit month and year separated by slashes,
 * and also keeps that text in strFechaSelected. The last chosen day, month and year stay in
 * fields, so reopening the same fragment instance starts from them instead of from today.
 */
package gt.com.imsa.Util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * The month is kept zero-based, as Calendar and DatePicker give it, and zero in day and year
     * means no date has been chosen yet.
     */
    private int iAnio = 0, iMes=0, iDia=0;
    private String strFechaSelected;
    Object[] objFecha = new Object[1];

    /**
     * Declared with void, so this is an ordinary method and not a constructor: it must be called
     * to hand over the caller's array before onDateSet writes into element 0. The field's id is
     * kept in the arguments, so a fragment that the system recreates, as on rotation, finds it.
     */
    public void DatePickerFragment(Object[] objFecha)
    {
        this.objFecha = objFecha;
        Bundle args = new Bundle();
        args.putInt("idFecha", ((EditText) objFecha[0]).getId());
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();

        if(iDia != 0 && iAnio != 0)
        {
            return new DatePickerDialog(getActivity(), this,iAnio,iMes, iDia);
        }else {
            // Seeds the dialog with today's date and stores it in the fields until onDateSet
            // overwrites them.
            iAnio = c.get(Calendar.YEAR);
            iMes = c.get(Calendar.MONTH);
            iDia = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, iAnio, iMes, iDia);
        }
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        iDia = day;
        iMes = month;
        iAnio = year;
        if (objFecha[0] == null) {
            objFecha[0] = getActivity().findViewById(getArguments().getInt("idFecha"));
        }
        // Only the month is padded, through getMesReal: day 5 with month index 2 gives "5/03/"
        // followed by the year.
        setStrFechaSelected(String.valueOf(iDia) + "/" + getMesReal(iMes) + "/" + String.valueOf(iAnio));
        ((EditText)objFecha[0]).setText(String.valueOf(iDia) + "/" + getMesReal(iMes) + "/" + String.valueOf(iAnio));
    }

    private String getMesReal(int iMes)
    {
        // The default is "01", so an index outside 0 to 11 also yields "01".
        String strMesReal = "01";

        switch (iMes)
        {
            case 0:
                strMesReal = "01";
                break;
            case 1:
                strMesReal = "02";
                break;
            case 2:
                strMesReal = "03";
                break;
            case 3:
                strMesReal = "04";
                break;
            case 4:
                strMesReal = "05";
                break;
            case 5:
                strMesReal = "06";
                break;
            case 6:
                strMesReal = "07";
                break;
            case 7:
                strMesReal = "08";
                break;
            case 8:
                strMesReal = "09";
                break;
            case 9:
                strMesReal = "10";
                break;
            case 10:
                strMesReal = "11";
                break;
            case 11:
                strMesReal = "12";
                break;
        }

        return strMesReal;
    }

    public String getStrFechaSelected() {
        return strFechaSelected;
    }

    public void setStrFechaSelected(String strFechaSelected) {
        this.strFechaSelected = strFechaSelected;
    }
}
