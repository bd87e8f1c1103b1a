package pe.com.selnelia.view.country;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.R;

/**
 * Selector del país de un número de teléfono: muestra la bandera y el código del país elegido
 * (Perú al inicio) y al tocarlo abre la lista de países. Trabaja con el campo de texto registrado
 * con {@link #registerPhoneNumberTextView(TextView)}, que tiene el número nacional; arma el número
 * completo y lo valida por la cantidad de dígitos del país.
 * <p>
 * Los países salen del arreglo {@code sd_ccp_paises}: "ISO;nombre;código;mín;máx;ejemplo".
 */
public class CountryCodePicker extends RelativeLayout {

    /** Aviso antes de abrir la lista de países (por ejemplo, para ocultar el teclado). */
    public interface OnPreListenerShowDialog {
        void onPreShowDialogPicker();
    }

    /** Aviso de la validez del número después de cada cambio del texto o del país. */
    public interface PhoneNumberInputValidityListener {
        void onFinish(CountryCodePicker ccp, boolean isValid);
    }

    /** Un país de la lista. */
    private static class Pais {
        final String isIso;
        final String isNombre;
        final String isCodigo;
        final int iiMinimo;
        final int iiMaximo;
        final String isEjemplo;

        Pais(String registro) {
            String[] lvCampos = registro.split(";");
            isIso = lvCampos[0];
            isNombre = lvCampos[1];
            isCodigo = lvCampos[2];
            iiMinimo = Integer.parseInt(lvCampos[3]);
            iiMaximo = Integer.parseInt(lvCampos[4]);
            isEjemplo = lvCampos[5];
        }

        /** Bandera con los símbolos indicadores regionales del código ISO. */
        String getBandera() {
            StringBuilder loBandera = new StringBuilder();
            for (char lcLetra : isIso.toCharArray()) {
                loBandera.appendCodePoint(0x1F1E6 + (lcLetra - 'A'));
            }
            return loBandera.toString();
        }
    }

    private final List<Pais> ioPaises = new ArrayList<>();
    private final TextView txvPais;
    private Pais ioPais;
    private TextView ioTextoNumero;
    private boolean ibHint = false;
    private OnPreListenerShowDialog ioPreListener;
    private PhoneNumberInputValidityListener ioValidityListener;

    private final TextWatcher ioWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            subAvisarValidez();
        }
    };

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (String lsRegistro : getResources().getStringArray(R.array.sd_ccp_paises)) {
            ioPaises.add(new Pais(lsRegistro));
        }
        ioPais = ioPaises.get(0);

        txvPais = new TextView(context);
        txvPais.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txvPais.setGravity(Gravity.CENTER_VERTICAL);
        int liPadding = (int) (8 * getResources().getDisplayMetrics().density);
        txvPais.setPadding(liPadding, liPadding, liPadding, liPadding);
        LayoutParams loParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loParams.addRule(CENTER_VERTICAL);
        addView(txvPais, loParams);
        txvPais.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                subMostrarPaises();
            }
        });
        subMostrarPais();
    }

    /** Campo con el número nacional; se sigue cada cambio de su texto. */
    public void registerPhoneNumberTextView(TextView textView) {
        if (ioTextoNumero != null) ioTextoNumero.removeTextChangedListener(ioWatcher);
        ioTextoNumero = textView;
        ioTextoNumero.addTextChangedListener(ioWatcher);
        subMostrarHint();
    }

    /** true muestra en el campo registrado un número de ejemplo del país elegido. */
    public void enableHint(boolean enable) {
        ibHint = enable;
        subMostrarHint();
    }

    /** El número nacional tiene la cantidad de dígitos del país elegido. */
    public boolean isValid() {
        int liDigitos = getPhoneNumber().length();
        return liDigitos >= ioPais.iiMinimo && liDigitos <= ioPais.iiMaximo;
    }

    /** Número completo con "+" y sin espacios, p. ej. "+51912345678". */
    public String getFullNumberWithPlusTrim() {
        return "+" + getFullNumberTrim();
    }

    /** Número completo sin "+" ni espacios, p. ej. "51912345678". */
    public String getFullNumberTrim() {
        return ioPais.isCodigo + getPhoneNumber();
    }

    /** Dígitos del número nacional escrito en el campo registrado. */
    public String getPhoneNumber() {
        if (ioTextoNumero == null) return "";
        return ioTextoNumero.getText().toString().replaceAll("[^0-9]", "");
    }

    /**
     * Pone un número. Con "+" se elige el país por su código (el más largo que coincida) y el resto
     * va al campo; sin "+" todo es el número nacional del país elegido.
     */
    public void setFullNumber(String fullNumber) {
        if (fullNumber == null) return;
        String lsNumero = fullNumber.trim();
        String lsDigitos = lsNumero.replaceAll("[^0-9]", "");
        if (lsNumero.startsWith("+")) {
            Pais loPais = null;
            for (Pais loCandidato : ioPaises) {
                if (lsDigitos.startsWith(loCandidato.isCodigo)
                        && (loPais == null || loCandidato.isCodigo.length() > loPais.isCodigo.length())) {
                    loPais = loCandidato;
                }
            }
            if (loPais != null) {
                ioPais = loPais;
                lsDigitos = lsDigitos.substring(loPais.isCodigo.length());
                subMostrarPais();
                subMostrarHint();
            }
        }
        if (ioTextoNumero != null) ioTextoNumero.setText(lsDigitos);
    }

    public void setPhoneNumberInputValidityListener(PhoneNumberInputValidityListener listener) {
        this.ioValidityListener = listener;
    }

    public void setOnPreListenerShowDialog(OnPreListenerShowDialog listener) {
        this.ioPreListener = listener;
    }

    private void subMostrarPaises() {
        if (ioPreListener != null) ioPreListener.onPreShowDialogPicker();
        String[] lvNombres = new String[ioPaises.size()];
        for (int i = 0; i < ioPaises.size(); i++) {
            Pais loPais = ioPaises.get(i);
            lvNombres[i] = loPais.getBandera() + "  " + loPais.isNombre + " (+" + loPais.isCodigo + ")";
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.sd_ccp_dialog_title)
                .setItems(lvNombres, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ioPais = ioPaises.get(which);
                        subMostrarPais();
                        subMostrarHint();
                        subAvisarValidez();
                    }
                })
                .show();
    }

    private void subMostrarPais() {
        txvPais.setText(ioPais.getBandera() + " +" + ioPais.isCodigo + " \u25BE");
    }

    private void subMostrarHint() {
        if (ioTextoNumero != null && ibHint) ioTextoNumero.setHint(ioPais.isEjemplo);
    }

    private void subAvisarValidez() {
        if (ioValidityListener != null) ioValidityListener.onFinish(this, isValid());
    }
}
