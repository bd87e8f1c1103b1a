/*
 * Builds a form of dynamic fields at runtime from definitions stored locally through DaoMaestros:
 * drop-down combos, free-text fields and type-ahead filter combos, each preceded by a label. When
 * the user saves, every row is validated and written back to the local store. The definitions are
 * then reloaded and serialized into a small XML string, which is either sent to the server with
 * HttpActualizarCampoXml or returned to the caller, depending on the mode. The mode comes from the
 * "CamposDinamicos" intent extra and decides the message, the save outcome and what skipping does.
 * subSetControles must load the three definition lists before building rows, and read the extra
 * before showing the message, because the later steps read those fields.
 */
package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.CampoDinamicoComboAdapter;
import com.fenlero.client.activity.adapter.CampoDinamicoFiltroComboAdapter;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanCamposXMLActualizados;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLComboItems;
import pe.com.renlerel.bean.BeanCamposXMLFiltroCombo;
import pe.com.renlerel.bean.BeanCamposXMLFiltroComboItems;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpActualizarCampoXml;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActCamposDinamicos extends SDCompactActivity {
    @SDBindView(R.id.campos_dinamicos_btn_guardar)
    Button btnGuardar;
    @SDBindView(R.id.campos_dinamicos_btn_omitir)
    Button btnOmitir;
    /**
     * Receives, in order, a label row followed by its input row for each combo, then each text
     * field, then each filter combo; the save loop walks these direct children in that order.
     */
    @SDBindView(R.id.campos_dinamicos_lyt_campos)
    LinearLayout lytCamposDinamicos;
    @SDBindView(R.id.campos_dinamicos_txv_mensaje)
    TextView txvMensaje;
    @SDBindView(R.id.campos_dinamicos_edt_motivo_servicio)
    EditText edtMotivoServicio;
    /**
     * Extra free-text block for the transfer reason; only the listener on the "cboMOTIVO_TRASLADO"
     * combo shows it, and it is required while visible.
     */
    @SDBindView(R.id.campos_dinamicos_view_motivo_servicio)
    View viewMotivoServicio;

    /**
     * Mode read from the intent; every switch below compares it with "solicitarServicio", "login"
     * and "guardarServicio", and any other value makes them do nothing.
     */
    private String extraActividad;
    private ArrayList<BeanCamposXMLCombo> beanCamposXMLCombos;
    private ArrayList<BeanCamposXMLFiltroCombo> beanCamposXMLFiltroCombos;
    private ArrayList<BeanCamposXMLComboItems> beanCamposXMLComboItems;
    private ArrayList<BeanCamposXMLFiltroComboItems> beanCamposXMLFiltroComboItems;
    private ArrayList<BeanCamposXMLTexto> beanCamposXMLTextos;
    /**
     * Replaced each time a combo row is built; each spinner keeps the adapter it was given, so
     * this field only holds the last one created.
     */
    private CampoDinamicoComboAdapter campoDinamicoComboAdapter;
    /**
     * Replaced for every filter-combo row in the same way; only the last adapter stays referenced
     * here.
     */
    private CampoDinamicoFiltroComboAdapter campoDinamicoFiltroComboAdapter;
    /**
     * Limit read from Parameters in subSetControles and passed into every filter-combo adapter, so
     * it must be set before the rows are built.
     */
    private int maxResultadosFiltro;
    /**
     * Carries the client id and the serialized XML; this same instance is sent to the server, sent
     * again on retry and read when returning the result.
     */
    private BeanCamposXMLActualizados beanCamposXMLActualizados = new BeanCamposXMLActualizados();
    /**
     * Process key given to HttpActualizarCampoXml and matched in subAccDesMensaje to recognise
     * this request's response.
     */
    private final int PROCESS_ACTUALIZAR_XML = 3;
    /**
     * The three widget codes equal the literal cases 1, 2 and 3 in subCargarLabel, so changing a
     * value here means changing that switch too.
     */
    private final int ANDROID_WIDGET_SPINNER = 1;
    private final int ANDROID_WIDGET_EDITTEXT = 2;
    private final int ANDROID_WIDGET_FILTER = 3;

    /**
     * Left empty so the system back button does nothing; the screen is left only through the save
     * or skip buttons and the navigation they trigger.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_campos_dinamicos);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.campos_dinamicos_tlb_toolbar, Boolean.FALSE);
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subMostrarResultadosCamposDinamicos();
            }
        });
        btnOmitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subValidarSiHayExtrasBtnOmitir();
            }
        });
        maxResultadosFiltro = Parameters.maximoResultadosComboFiltro(context);
        Log.e("parametro", "subSetControles: " + maxResultadosFiltro);
        // The lists must be loaded before the builders below iterate them; the builders run
        // combos, then texts, then filter combos, which fixes the on-screen order.
        subCargarCamposDinamicosCombo();
        subCargarCamposDinamicosTexto();
        subCargarCamposDinamicosFiltroCombo();
        cargarListaDinamicaCombo();
        cargarListaDinamicaTexto();
        cargarListaDinamicaFiltroCombo();
        // The extra must be read before subMostrarMensaje switches on it.
        obtenerPutExtras();
        subMostrarMensaje();


    }

    /**
     * Callback for finished HTTP requests: a successful response carrying PROCESS_ACTUALIZAR_XML
     * continues with the mode-dependent navigation, and ERROR_NOMSG opens a retry dialog; any
     * other result leaves the screen as it is.
     */
    @Override
    public void subAccDesMensaje(long l) {
        Log.v(getClass().getSimpleName(),"subAccDesMensaje");
        if (getIdHttpResultado(l) == ConfiguracionLib.EnumServerResponse.OK_MSG ||  getIdHttpResultado(l) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
           if(getHttpConexion(l).getIiProcessKey() == PROCESS_ACTUALIZAR_XML){
                subValidarSiHayExtras();
            }
        } else if (getIdHttpResultado(l) == ConfiguracionLib.EnumServerResponse.ERROR_NOMSG ) {
            subVolverAGuardarXMl(l);
        }
    }

    /**
     * Adds a label and an input row per text definition. The inflated root is tagged with the
     * bean, which the save loop reads back; that loop only handles the row if the inflated root is
     * itself an EditText, because it tests the container's direct children.
     */
    private void cargarListaDinamicaTexto() {
        int total = beanCamposXMLTextos.size();
        for (int i = 0; i < total; i++) {
            subCargarLabel(i, ANDROID_WIDGET_EDITTEXT);
            final BeanCamposXMLTexto beanItemActual = beanCamposXMLTextos.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_campo_dinamico_texto, null);
            EditText edt = (EditText) itemView.findViewById(R.id.item_campo_dinamico_texto_edt);
            if (beanItemActual.getValorTexto().equals("")) {
                edt.setText("");
            } else {
                // When CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO is on, the stored value is not shown
                // and the field starts empty.
                if(!Parameters.CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO(context))
                    edt.setText(beanItemActual.getValorTexto());
            }
            itemView.setTag(beanItemActual);
            lytCamposDinamicos.addView(itemView);
            lytCamposDinamicos.invalidate();
        }
    }

    /**
     * Builds a label and a spinner row per combo definition, each spinner with its own adapter
     * whose position 0 is the "select" placeholder.
     */
    private void cargarListaDinamicaCombo() {
        int total = beanCamposXMLCombos.size();
        for (int i = 0; i < total; i++) {
            subCargarLabel(i, ANDROID_WIDGET_SPINNER);
            final BeanCamposXMLCombo beanItemActual = beanCamposXMLCombos.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_campo_dinamico_combo, null);
            final AppCompatSpinner spnCombo = (AppCompatSpinner) itemView.findViewById(R.id.item_campo_dinamico_combo_spn);
            // Only the transfer-reason combo drives the extra text block: selecting "OTROS" or
            // "VISITA A CLIENTES", in any letter case, shows it, and any other item hides it.
            if (beanItemActual.getCodigoCombo().equals("cboMOTIVO_TRASLADO")) {
                spnCombo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        BeanCamposXMLComboItems objeto = (BeanCamposXMLComboItems) spnCombo.getSelectedItem();

                        if (objeto.getNombre().equalsIgnoreCase("OTROS") || objeto.getNombre().equalsIgnoreCase("VISITA A CLIENTES")) {
                            // Clearing only on the hidden-to-visible change keeps what the user
                            // typed when switching between the two qualifying items.
                            if (viewMotivoServicio.getVisibility() == View.GONE) {
                                edtMotivoServicio.setText("");
                            }
                            viewMotivoServicio.setVisibility(View.VISIBLE);
                        } else {
                            viewMotivoServicio.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            subCargarCamposDinamicosComboItem(beanItemActual.getCodigoCombo()); // metodo que llena la lista del adaptar
            spnCombo.setAdapter(campoDinamicoComboAdapter); // creo el adapter del combo
            Log.i(getClass().getSimpleName(), "INFO beanCamposXMLCombo.getItemSelected() :" + beanItemActual.getItemSelected());
            // getItemSelected is used as an adapter position here, where 0 is the placeholder
            // added by subCargarCamposDinamicosComboItem; with
            // CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO on, no selection is set and the spinner opens
            // on its first item, the placeholder.
            if(!Parameters.CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO(context))
                spnCombo.setSelection(beanItemActual.getItemSelected()); // selecciona elitem predeterminado
            beanItemActual.TAG = ANDROID_WIDGET_SPINNER; // se coloca el tipo de adaptador
            itemView.setTag(beanItemActual);
            lytCamposDinamicos.addView(itemView);
            lytCamposDinamicos.invalidate();
        }
    }

    /**
     * Builds a label and an AutoCompleteTextView row per filter-combo definition.
     */
    private void cargarListaDinamicaFiltroCombo() {

        int total = beanCamposXMLFiltroCombos.size();

        for (int i = 0; i < total; i++) {
            subCargarLabel(i, ANDROID_WIDGET_FILTER);
            final BeanCamposXMLFiltroCombo beanItemActual = beanCamposXMLFiltroCombos.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_campo_dinamico_filtrocombo, null);
            AutoCompleteTextView spnCombo = (AutoCompleteTextView) itemView.findViewById(R.id.item_campo_dinamico_filtrocombo_txvc);
            subCargarCamposDinamicosFiltroComboItem(beanItemActual.getCodigoCombo()); // metodo que llena la lista del adaptar
            spnCombo.setAdapter(campoDinamicoFiltroComboAdapter); // creo el adapter del combo
            // Suggestions appear only after three characters have been typed.
            spnCombo.setThreshold(3);
            Log.i(getClass().getSimpleName(), "INFO beanCamposXMLFiltroCombo.getItemSelected() :" + beanItemActual.getItemSelected());
            // Here getItemSelected is matched against item ids, not positions. The matching item's
            // name becomes the initial text; if several items share the id the last one wins, and
            // with no match the field starts empty.
            int idSeleccionado = beanItemActual.getItemSelected();
            for (BeanCamposXMLFiltroComboItems beanCamposXMLFiltroComboItem : beanCamposXMLFiltroComboItems) {
                if (beanCamposXMLFiltroComboItem.getIdCombo() == idSeleccionado) {
                    spnCombo.setText(beanCamposXMLFiltroComboItem.getNombre());
                }
            }
            beanItemActual.TAG = ANDROID_WIDGET_SPINNER; // se coloca el tipo de adaptador
            itemView.setTag(beanItemActual);
            lytCamposDinamicos.addView(itemView);
            lytCamposDinamicos.invalidate();
        }

    }

    /**
     * Must run before anything reads extraActividad; getExtras() returns null when the intent has
     * no extras, and the chained getString would then throw.
     */
    private void obtenerPutExtras() {
        // The intent is expected to carry extras. Values handled elsewhere are
        // "solicitarServicio", "login" and "guardarServicio"; the registration screens send
        // "registrarUsuario", which goes on to the service flow like "login".
        extraActividad = this.getIntent().getExtras().getString("CamposDinamicos");
        if ("registrarUsuario".equals(extraActividad)) extraActividad = "login";
        Log.i(getClass().getSimpleName(), "obtenerPutExtras : " + extraActividad);
    }

    /**
     * Sets the label to the field name followed by the required marker, with only the marker red
     * and shrunk to 80% size; for a name "Area" and a one-character marker, the label reads "Area"
     * followed by that small red character.
     */
    private void subCambiarColorTexto(String cExpresion, String cNombre, TextView textView) {
        SpannableStringBuilder texto = new SpannableStringBuilder();
        SpannableString redSpannable = new SpannableString(cExpresion);
        redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, cExpresion.length(), 0);

        // The start offset evaluates to 0, so the size span covers the whole marker, like the
        // colour span.
        redSpannable.setSpan(new RelativeSizeSpan(0.8f), cExpresion.length() - cExpresion.length(), cExpresion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        texto.append(cNombre);
        texto.append(redSpannable);
        textView.setText(texto, TextView.BufferType.SPANNABLE);
    }

    /**
     * Converts dp to pixels with the screen density, rounding to the nearest pixel by adding 0.5
     * before truncating: 4 dp at density 2.625 gives 10.5 + 0.5 = 11 px.
     */
    private int subCambiarMedidaDP(int iSize) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (iSize * scale + 0.5f);
    }

    /**
     * Loads every combo definition from the local store. On an exception it only logs, so the
     * field keeps its previous list, which is null on the first call.
     */
    private void subCargarCamposDinamicosCombo() {
        try {
            beanCamposXMLCombos = new DaoMaestros(context).fnAllCamposDinamicosXMLCombo();
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosCombo>: JSON: " + BeanMapper.toJson(beanCamposXMLCombos));
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosCombo>: " + ex.getMessage());
        }
    }

    /**
     * Loads the items of one combo, prepends a placeholder with id -1 and the default label, then
     * wraps the list in a fresh adapter. The save loop treats position 0, this placeholder, as no
     * answer.
     */
    private void subCargarCamposDinamicosComboItem(String cNombreSp) {
        try {
            beanCamposXMLComboItems = new DaoMaestros(context).fnAllCamposDinamicosXMLComboItemsfromCombo(cNombreSp);
            BeanCamposXMLComboItems beanCamposXMLComboItem = new BeanCamposXMLComboItems();
            beanCamposXMLComboItem.setCodigoCombo(cNombreSp);
            beanCamposXMLComboItem.setNombre(getString(R.string.mp_campos_dinamicos_item_default));
            beanCamposXMLComboItem.setIdCombo(-1);
            beanCamposXMLComboItems.add(0, beanCamposXMLComboItem); // se inserta un nuevo item seleccione con idCOmbo, -1
            campoDinamicoComboAdapter = new CampoDinamicoComboAdapter(this, beanCamposXMLComboItems);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosComboItem>: " + ex.getMessage());
        }
    }

    /**
     * Loads the filter-combo definitions; as with the other loaders, a failure is only logged and
     * the previous list stays.
     */
    private void subCargarCamposDinamicosFiltroCombo() {
        try {
            beanCamposXMLFiltroCombos = new DaoMaestros(context).fnAllCamposDinamicosXMLFiltroCombo();
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosFiltroCombo>: JSON: " + BeanMapper.toJson(beanCamposXMLFiltroCombos));
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosFiltroCombo>: " + ex.getMessage());
        }
    }

    /**
     * Loads the items for one filter combo and wraps them in a new adapter that also receives
     * maxResultadosFiltro; unlike regular combos, no placeholder item is added.
     */
    private void subCargarCamposDinamicosFiltroComboItem(String codigoCombo) {
        try {
            beanCamposXMLFiltroComboItems = new DaoMaestros(context).fnAllCamposDinamicosXMLFiltroComboItemsfromCombo(codigoCombo);
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosFiltroComboItem>: JSON: " + BeanMapper.toJson(beanCamposXMLFiltroComboItems));
            campoDinamicoFiltroComboAdapter = new CampoDinamicoFiltroComboAdapter(this, R.layout.item_campo_dinamico, beanCamposXMLFiltroComboItems, maxResultadosFiltro);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosFiltroComboItem>: " + ex.getMessage());
        }
    }

    /**
     * Loads the text-field definitions, including each field's stored value used to prefill the
     * inputs and to build the XML.
     */
    private void subCargarCamposDinamicosTexto() {
        try {
            beanCamposXMLTextos = new DaoMaestros(context).fnAllCamposDinamicosXMLTexto();
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosTexto>: JSON: " + BeanMapper.toJson(beanCamposXMLTextos));
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosTexto>: " + ex.getMessage());
        }
    }

    /**
     * Adds the label row that precedes each input row; iTipo selects which list the index i refers
     * to, using the literal codes 1 combo, 2 text and 3 filter combo. Required fields get the red
     * marker through subCambiarColorTexto, and 16 dp padding on three sides with 4 dp below keeps
     * each label close to its input.
     */
    private void subCargarLabel(int i, int iTipo) {
        BeanCamposXMLCombo beanItemActual = null;
        BeanCamposXMLTexto beanItemActualTexto;
        BeanCamposXMLFiltroCombo beanItemActualFiltroCombo;
        View itemView;
        TextView txvLabel;
        switch (iTipo) {
            case 1:
                beanItemActual = beanCamposXMLCombos.get(i);
                itemView = getLayoutInflater().inflate(R.layout.item_campo_dinamico_label, null);
                txvLabel = (TextView) itemView.findViewById(R.id.item_campo_dinamico_label_edt);
                if (beanItemActual.isRequerido()) {
                    subCambiarColorTexto(getString(R.string.mp_calificar_conductor_required_simbol), beanItemActual.getNombre(), txvLabel);
                } else {
                    txvLabel.setText(beanItemActual.getNombre());
                }
                txvLabel.setPadding(subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(4));
                txvLabel.setTextSize(14);
                itemView.setTag(beanItemActual.getNombre());
                lytCamposDinamicos.addView(itemView);
                lytCamposDinamicos.invalidate();
                break;
            case 2:
                beanItemActualTexto = beanCamposXMLTextos.get(i);
                itemView = getLayoutInflater().inflate(R.layout.item_campo_dinamico_label, null);
                txvLabel = (TextView) itemView.findViewById(R.id.item_campo_dinamico_label_edt);
                if (beanItemActualTexto.isRequerido()) {
                    subCambiarColorTexto(getString(R.string.mp_calificar_conductor_required_simbol), beanItemActualTexto.getNombre(), txvLabel);
                } else {
                    txvLabel.setText(beanItemActualTexto.getNombre());
                }
                // The text case does not set the 14 sp size, so these labels keep the size defined
                // by the layout.
                txvLabel.setPadding(subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(4));
                itemView.setTag(beanItemActualTexto.getNombre());
                lytCamposDinamicos.addView(itemView);
                lytCamposDinamicos.invalidate();
                break;
            case 3:
                beanItemActualFiltroCombo = beanCamposXMLFiltroCombos.get(i);
                itemView = getLayoutInflater().inflate(R.layout.item_campo_dinamico_label, null);
                txvLabel = (TextView) itemView.findViewById(R.id.item_campo_dinamico_label_edt);
                if (beanItemActualFiltroCombo.isRequerido()) {
                    subCambiarColorTexto(getString(R.string.mp_calificar_conductor_required_simbol), beanItemActualFiltroCombo.getNombre(), txvLabel);
                } else {
                    txvLabel.setText(beanItemActualFiltroCombo.getNombre());
                }
                txvLabel.setPadding(subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(4));
                txvLabel.setTextSize(14);
                itemView.setTag(beanItemActualFiltroCombo.getNombre());
                lytCamposDinamicos.addView(itemView);
                lytCamposDinamicos.invalidate();
                break;
        }
    }

    /**
     * Hides the soft keyboard; any view attached to the window supplies the token, and txvMensaje
     * is used here.
     */
    private void subCerrarTeclado() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(txvMensaje.getWindowToken(), 0);
    }

    // Escapa los caracteres reservados de XML en los valores de atributo
    private String fnEscaparXml(String valor) {
        // A null value passes through, and StringBuffer.append then writes the text "null" into
        // the attribute.
        if (valor == null) {
            return null;
        }
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again: "a<b" becomes "a&lt;b", whereas replacing it last would give
        // "a&amp;lt;b".
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Serializes the definitions as an <r> element with one <d e="..." t="..."/> per field: filter
     * combos first, then combos, then texts. The result is stored in beanCamposXMLActualizados
     * only if the whole build succeeds; any exception is logged and the previous XML is kept.
     */
    private void subConcatenarParaCampoXml() {
        try {
            StringBuffer stringBufferXML = new StringBuffer();
            DaoMaestros daoMaestros = new DaoMaestros(this);
            int ultimo;
            stringBufferXML.append("<r>"); //Se añade el primer elemento del XML
            for (BeanCamposXMLFiltroCombo beanCamposXMLFiltroCombo : beanCamposXMLFiltroCombos) { //Se añaden los campos de FILTRO
                ultimo = beanCamposXMLFiltroCombo.getCodigoCombo().length();
                // The element name drops the first three characters of the code, so
                // "cboMOTIVO_TRASLADO" becomes "MOTIVO_TRASLADO"; a code shorter than three
                // characters throws and aborts the whole XML.
                stringBufferXML.append("<d e=\"").append(beanCamposXMLFiltroCombo.getCodigoCombo().substring(3, ultimo)).append("\" ");
                // Combo values are looked up in the store by code and stored selection instead of
                // being read from the widgets; only the value attribute is escaped, and the code
                // is written as it is.
                stringBufferXML.append("t=\"").append(fnEscaparXml(daoMaestros.fnGetDetailCamposDinamicosXMLFiltroComboItems(beanCamposXMLFiltroCombo.getCodigoCombo(), beanCamposXMLFiltroCombo.getItemSelected()))).append("\" ").append("/>");
            }
            for (BeanCamposXMLCombo beanCamposXMLFComboloro : beanCamposXMLCombos) { //Se añaden los campos de COMBO


                ultimo = beanCamposXMLFComboloro.getCodigoCombo().length();
                stringBufferXML.append("<d e=\"").append(beanCamposXMLFComboloro.getCodigoCombo().substring(3, ultimo)).append("\" ");
                stringBufferXML.append("t=\"").append(fnEscaparXml(daoMaestros.fnGetDetailCamposDinamicosXMLComboItems(beanCamposXMLFComboloro.getCodigoCombo(), beanCamposXMLFComboloro.getItemSelected()))).append("\" ").append("/>");
            }
            for (BeanCamposXMLTexto beanCamposXMLTexto : beanCamposXMLTextos) { //Se añaden los campos de TEXTO
                ultimo = beanCamposXMLTexto.getCodigoTexto().length();
                stringBufferXML.append("<d e=\"").append(beanCamposXMLTexto.getCodigoTexto().substring(3, ultimo)).append("\" ");
                // Text values come from the beans reloaded by subPrepararParaActualizar, not from
                // the EditText widgets.
                stringBufferXML.append("t=\"").append(fnEscaparXml(beanCamposXMLTexto.getValorTexto())).append("\" ").append("/>");
            }
            stringBufferXML.append("</r>"); //Se añade el último elemento del XML
            Log.i(getClass().getSimpleName(), "<subConcatenarParaCampoXml>: xml " + stringBufferXML.toString());
            beanCamposXMLActualizados.setCampoXml(stringBufferXML.toString());
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error xml <subConcatenarParaCampoXml>: " + ex.getMessage());
        }
    }

    /**
     * Opens the screen class chosen by ApplicationClass.flujoServiceBeforeCreate();
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above it if it is already in the task, and
     * finish drops this screen.
     */
    public void subGoToSolicitarServicio() {
        Intent objInte = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        objInte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(objInte);
        finish();
    }

    /**
     * In "guardarServicio" mode no request is made and the result goes straight back to the
     * caller. Otherwise the XML is sent, and the response arrives in subAccDesMensaje; when
     * CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO is on, nothing is sent, so no response comes and the
     * screen stays open.
     */
    private void subHttpActualizarXml() {
        try {
            if (extraActividad.equals("guardarServicio")) {
                this.subValidarSiHayExtras();
                return;
            }
            if(!Parameters.CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO(context)){
                // The current user's client id is set just before each send, including the retries
                // triggered from subVolverAGuardarXMl.
                beanCamposXMLActualizados.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                new HttpActualizarCampoXml(context, beanCamposXMLActualizados, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ACTUALIZAR_XML).execute();
            }

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpActualizarXml>: " + ex.getMessage());
        }
    }

    /**
     * Shows the company name, or the default name when the user has none, followed by the mode's
     * explanation. In "guardarServicio" mode the text says the fields are mandatory and the skip
     * button is relabelled as return, matching subValidarSiHayExtrasBtnOmitir, which then just
     * closes the screen. Any other mode leaves the message as the layout defines it.
     */
    private void subMostrarMensaje() {
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        String nombreEmpresa;
        if(beanClienteUsuario.getNomEmpresa() != null)
            nombreEmpresa = beanClienteUsuario.getNomEmpresa();
        else
            nombreEmpresa = getString(R.string.mg_company_name);

        switch (extraActividad) {
            case "solicitarServicio":
                txvMensaje.setText(nombreEmpresa + " " + getResources().getString(R.string.mp_calificar_conductor_info_campos));
                break;
            case "login":
                txvMensaje.setText(nombreEmpresa + " " + getResources().getString(R.string.mp_calificar_conductor_info_campos));
                break;
            case "guardarServicio":
                txvMensaje.setText(nombreEmpresa + " " + getResources().getString(R.string.mp_calificar_conductor_info_campos_obligatorio));
                btnOmitir.setText(getString(R.string.mp_dlg_button_regresar));
                break;
        }
    }

    /**
     * Validates and stores each input row in on-screen order. The first required field found empty
     * shows a toast and stops, leaving the earlier rows already written to the store and skipping
     * the upload. An exception is only logged, and the flow still goes on to the transfer-reason
     * check and may upload.
     */
    private void subMostrarResultadosCamposDinamicos() {
        subCerrarTeclado();
        try {
            int iTotalItems = lytCamposDinamicos.getChildCount();
            Log.i(getClass().getSimpleName(), "lytCamposDinamicos.getChildCount()=" + lytCamposDinamicos.getChildCount());
            for (int i = 0; i < iTotalItems; i++) {
                View viewActual = lytCamposDinamicos.getChildAt(i);
                Log.i("VIEW", "POSICION: " + i + "VIEW ACTUAL: " + viewActual);

                Log.v(getClass().getSimpleName(), "tag=" + viewActual.getTag());
                Log.v(getClass().getSimpleName(), "class=" + viewActual.getClass().getSimpleName());
                DaoMaestros daoMaestros = new DaoMaestros(this);

                // AutoCompleteTextView extends EditText, so this test must come before the
                // EditText branch, or filter rows would be cast to BeanCamposXMLTexto.
                if (viewActual instanceof AutoCompleteTextView) {
                    AutoCompleteTextView acPRDA = (AutoCompleteTextView) viewActual;
                    BeanCamposXMLFiltroCombo beanCamposXMLFiltroCombo = (BeanCamposXMLFiltroCombo) viewActual.getTag();
                    // The items are reloaded from the store. The typed text, trimmed, must equal
                    // an item name exactly, letter case included, and if several names match, the
                    // last one is used.
                    ArrayList<BeanCamposXMLFiltroComboItems> beanCamposXMLComboItems2 = new DaoMaestros(context).fnAllCamposDinamicosXMLFiltroComboItemsfromCombo(beanCamposXMLFiltroCombo.getCodigoCombo());
                    String resultado = acPRDA.getText().toString().trim();
                    BeanCamposXMLFiltroComboItems resultadoBean = null;
                    // buscar resultado AutoCompleteTextvie

                    for (BeanCamposXMLFiltroComboItems beanCamposXMLComboItem2 : beanCamposXMLComboItems2) {
                        if (beanCamposXMLComboItem2.getNombre().equals(resultado)) {
                            resultadoBean = beanCamposXMLComboItem2;
                        }
                    }

                    if (resultadoBean == null) {  //en caso no se encuentre ninguna opcion valida
                        if (beanCamposXMLFiltroCombo.isRequerido()) {
                            SDToast.showToastCustom(this, getString(R.string.mp_calificar_conductor_campo_requerido).replace(getString(R.string.mp_calificar_conductor_campo_remplazar), beanCamposXMLFiltroCombo.getNombre()));
                            return;
                        } else {
                            // An optional filter combo with no valid match is stored as an empty
                            // name with id -1.
                            if (!daoMaestros.fnActualizarCamposDinamicosXMLFiltroCombo("", beanCamposXMLFiltroCombo.getCodigoCombo(), -1)) {
                                SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                                return;
                            }//enviar a la base de datos
                        }
                    } else {
                        if (!daoMaestros.fnActualizarCamposDinamicosXMLFiltroCombo(resultadoBean.getNombre(), beanCamposXMLFiltroCombo.getCodigoCombo(), resultadoBean.getIdCombo())) {
                            SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                            return;
                        }//enviar a la base de datos
                    }
                } else if (viewActual instanceof EditText) {
                    Log.i("1111", "resultado " + ((EditText) viewActual).getText());
                    BeanCamposXMLTexto textoXML = (BeanCamposXMLTexto) viewActual.getTag();
                    String resultado = ((EditText) viewActual).getText().toString();
                    // The text is not trimmed here, so a value made only of spaces counts as
                    // filled.
                    if (resultado.isEmpty()) {
                        if (textoXML.isRequerido()) {
                            SDToast.showToastCustom(this, getString(R.string.mp_calificar_conductor_campo_requerido).replace(getString(R.string.mp_calificar_conductor_campo_remplazar), textoXML.getNombre()));
                            return;
                        } else if (!daoMaestros.fnActualizarCamposDinamicosXMLTexto("", textoXML.getCodigoTexto())) {
                            SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                            return;
                        }
                    } else if (!daoMaestros.fnActualizarCamposDinamicosXMLTexto(resultado, textoXML.getCodigoTexto())) {
                        SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                        return;
                    }
                } else if (viewActual instanceof Spinner) {
                    Spinner spinnerActual = (Spinner) viewActual;
                    BeanCamposXMLCombo beanCamposXMLCombo = (BeanCamposXMLCombo) viewActual.getTag();
                    BeanCamposXMLComboItems beanCamposXMLComboItems = (BeanCamposXMLComboItems) spinnerActual.getSelectedItem();
                    // Position 0 is the placeholder, so an optional unanswered combo is stored as
                    // an empty name with the placeholder's id -1.
                    if (spinnerActual.getSelectedItemPosition() == 0) {
                        if (beanCamposXMLCombo.isRequerido()) {
                            SDToast.showToastCustom(this, getString(R.string.mp_calificar_conductor_campo_requerido).replace(getString(R.string.mp_calificar_conductor_campo_remplazar), beanCamposXMLCombo.getNombre()));
                            return;
                        } else if (!daoMaestros.fnActualizarCamposDinamicosXMLCombo("", beanCamposXMLCombo.getCodigoCombo(), beanCamposXMLComboItems.getIdCombo())) { //si se selecciona Seleccione un elemento
                            SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                            return;
                        }

                    } else if (!daoMaestros.fnActualizarCamposDinamicosXMLCombo(beanCamposXMLComboItems.getNombre(), beanCamposXMLCombo.getCodigoCombo(), beanCamposXMLComboItems.getIdCombo())) {
                        SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                        return;
                    }
                }
            }
        } catch (
                Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR [subMostrarResultadosCamposDinamicos]: " + ex.getMessage());
        }

        // Checked only after the row loop; the transfer reason is not written to the store and
        // travels only in the result intent built by subReturnToActivityResult.
        if (this.viewMotivoServicio.getVisibility() == View.VISIBLE && this.edtMotivoServicio.getText().toString().equals("")) {
            SDToast.showToastCustom(this, getString(R.string.mp_calificar_conductor_campo_requerido).replace(getString(R.string.mp_calificar_conductor_campo_remplazar), " Motivo de Traslado"));
        } else {

            subPrepararParaActualizar();

        }
    }

    /**
     * Reloads the three definition lists before building the XML, so it reflects the store's
     * current state rather than the beans loaded when the screen opened; the reload must run
     * before subConcatenarParaCampoXml.
     */
    private void subPrepararParaActualizar() {
        subCargarCamposDinamicosTexto();
        subCargarCamposDinamicosCombo();
        subCargarCamposDinamicosFiltroCombo();
        subConcatenarParaCampoXml();
        subHttpActualizarXml();
    }

    /**
     * Returns RESULT_OK with the XML and the transfer-reason text under the two extra keys, then
     * closes.
     */
    private void subReturnToActivityResult() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA", beanCamposXMLActualizados.getCampoXml());
        intent.putExtra("EXTRA_KEY_CAMPOS_DINAMICOS_EDITTEXT", edtMotivoServicio.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Closes without setting a result, so a caller waiting for one receives RESULT_CANCELED.
     */
    private void subReturnToPreviousActivity() {
        finish();
    }

    /**
     * Navigation after a successful save: "solicitarServicio" shows a toast and closes,
     * "guardarServicio" shows a toast and returns the XML as a result, and "login" continues into
     * the service flow; any other value does nothing.
     */
    private void subValidarSiHayExtras() {
        switch (extraActividad) {
            case "solicitarServicio":
                SDToast.showToastCustom(context, getString(R.string.mp_calificar_conductor_datos_actualizados));
                subReturnToPreviousActivity();
                break;
            case "guardarServicio":
                SDToast.showToastCustom(context, getString(R.string.mp_calificar_conductor_datos_actualizados));
                subReturnToActivityResult();
                break;
            case "login":
                subGoToSolicitarServicio();
                break;

        }

    }

    /**
     * Skipping leaves without saving anything; in "guardarServicio" mode the screen closes with no
     * result set, unlike the save path.
     */
    private void subValidarSiHayExtrasBtnOmitir() {
        subCerrarTeclado();
        switch (extraActividad) {
            case "solicitarServicio":
                this.subReturnToPreviousActivity();
                break;
            case "guardarServicio":
                this.subReturnToPreviousActivity();
                break;
            case "login":
                subGoToSolicitarServicio();
                break;

        }
    }

    /**
     * Shows the server's resultado text in a dialog whose confirm button sends again. The local
     * variable is the response object and only shadows the field, so the retry sends the field's
     * XML once more.
     */
    private void subVolverAGuardarXMl(long l) {
        BeanCamposXMLActualizados beanCamposXMLActualizados = (BeanCamposXMLActualizados) getHttpConexion(l).getHttpResponseObject();
        SDDialog.showAlertDialogListenerWithCancel(context, beanCamposXMLActualizados.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActCamposDinamicos.this.subHttpActualizarXml();
            }
        });
    }
}
