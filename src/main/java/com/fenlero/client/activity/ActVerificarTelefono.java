/*
 * Verifies the user's phone number with a four-digit SMS code before going on. The screen has two
 * panels: phone entry (viewPhoneNumber) and code entry (viewSMSConfirmation). subHide slides
 * between them and records which one is showing. Next or the keyboard's send action calls
 * subGoToSMSConfirmation, which sends an HTTP request. Its result comes back in subAccDesMensaje,
 * which stores the returned code in lstCodigoVerificacion and starts the resend countdown. A code
 * typed into the four boxes, read from an SMS through SmsRetriever, or pushed by ObservableSMS
 * through update is checked by validateCode. A match leads to goTo, which saves the number and
 * navigates or returns a result.
 */
package com.fenlero.client.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.broadcast.SMSReceiverAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.country.CountryCodePicker;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.http.HttpEnviarSMS;
import pe.com.renlerel.listener.observable.ObservableSMS;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Implements Observer to receive codes from the ObservableSMS singleton, and OnClickListener to
 * handle all four buttons in one method.
 */
public class ActVerificarTelefono extends SDCompactActivity implements Observer, View.OnClickListener {

    /**
     * Process id given to HttpEnviarSMS for every send.
     */
    private final int PROCESS_ENVIAR_SMS = 1;
    private static final int REQ_USER_CONSET = 200;
    /**
     * Countdown length in milliseconds before resend is enabled again; each successful response
     * replaces it with Parameters.tiempoReenvioSMS, so 15000 only holds until the first send.
     */
    private int TIEMPO_ESPERA = 15000;
    @SDBindView(R.id.avt_txv_tc_pp)
    TextView tvTcPp;
    @SDBindView(R.id.avt_ccp_country)
    CountryCodePicker ccpCountryCode;
    @SDBindView(R.id.avt_edt_telefono)
    AppCompatEditText edtNumeroTelefono;
    @SDBindView(R.id.entc_edt_num_veri_one)
    EditText edtNumeroVerOne;
    @SDBindView(R.id.entc_edt_num_veri_two)
    EditText edtNumeroVerTwo;
    @SDBindView(R.id.entc_edt_num_veri_three)
    EditText edtNumeroVerThree;
    @SDBindView(R.id.entc_edt_num_veri_four)
    EditText edtNumeroVerFour;
    @SDBindView(R.id.btn_sign_aceptar)
    Button btnVerificarCode;
    @SDBindView(R.id.avc_txvStandbyTime)
    TextView standby;
    @SDBindView(R.id.btn_reenviar)
    Button btnReenviarCodigo;
    @SDBindView(R.id.act_detviaj_imb_back)
    View btnBackEnterCode;
    @SDBindView(R.id.view_phone_number)
    View viewPhoneNumber;
    @SDBindView(R.id.btn_sign_siguiente)
    View btnSiguiente;
    @SDBindView(R.id.view_sms_confirmation)
    View viewSMSConfirmation;
    @SDBindView(R.id.entc_tv_telefo)
    TextView tvCelular;
    /**
     * Full number with plus sign, recorded when the code panel opens and shown in tvCelular.
     */
    private String numTel;
    @SDBindView(R.id.txv_comenwithreenvio)
    TextView comentwithreenvio;

    private CountDownTimer countDownTimer;

    /**
     * Resend counter: reenviarCodigo goes ahead while intento <= cantIntentoMax, so from 0 with a
     * maximum of 5 it accepts six resends (intento 0 to 5), and the seventh only shows a toast.
     */
    private int intento = 0;

    private int cantIntentoMax = 5;

    /**
     * Every code the server has returned since the code panel last opened; any of them is
     * accepted, so an earlier code still passes after a resend. subHide(false) replaces it with an
     * empty list.
     */
    private List<String> lstCodigoVerificacion = new ArrayList<>();

    /**
     * One digit per box; once a box reaches this length, focus moves to the next box.
     */
    private int size = 1;

    /**
     * True while the code panel is showing; onBackPressed and subHide read and write it.
     */
    private boolean subHide = false;

    @SDBindView(R.id.title_client)
    TextView title_client;

    @SDBindView(R.id.title_comentario)
    TextView title_comentario;
    private GoogleApiClient apiClient;
    private SMSReceiverAPI smsReceiverAPI;

    /**
     * On the phone panel, Back asks for confirmation and then exits the app; on the code panel,
     * every path calls subHide(false), so it always slides back to the phone panel.
     */
    @Override
    public void onBackPressed() {
        if (!subHide) {
            String strMessageDialogBack = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
            SDDialog.showDialogBottomSheetListenerWithCancel(context, strMessageDialogBack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SDActivityGestor().exitApplication(getApplicationContext(), false);
                }
            });
        } else {
            if (isActivityForResult()) {
                if (!subHide) {
                    finish();
                } else {
                    subHide(false);
                }
            } else {
                subHide(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // añadir observador al singleton
        ObservableSMS.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the observer before super.onDestroy so the singleton keeps no reference to this
        // activity and cannot call update on it after it is destroyed.
        ObservableSMS.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void subAccDesMensaje(long idProcess) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + idProcess);
        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(idProcess));
        // All three error results only show a toast and leave the panel as it is; any other result
        // is treated as a successful send.
        switch (getIdHttpResultado(idProcess)) {
            case ERROR_MSG:
            case ERROR_NOMSG:
            case ALGUNERROR:
                showToastError();
                break;
            default:
                // A response with no code adds nothing, but the panel still switches and the timer
                // starts, so validation keeps failing until a later response adds a code.
                BeanVerificacionTelefono oVerificacionTelefono = (BeanVerificacionTelefono) getHttpConexion(idProcess).getHttpResponseObject();
                if (oVerificacionTelefono != null && oVerificacionTelefono.getCodigoVerificacion() != null) {
                    String codigoVerificacion = oVerificacionTelefono.getCodigoVerificacion();
                    lstCodigoVerificacion.add(codigoVerificacion);
                    Log.e("verificacionTelefono", "Response received");
                }
                subHide(true);

                TIEMPO_ESPERA = Parameters.tiempoReenvioSMS(context);

                // Cancels the previous timer so that a resend never leaves two timers writing to
                // standby.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Ticks once a second; onTick shows whole seconds left, padded to two digits, e.g.
                // 7400 ms gives 7 and shows "07", while 12000 ms shows "12".
                countDownTimer = new CountDownTimer(TIEMPO_ESPERA, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {


                        long time = millisUntilFinished / 1000;
                        String strTime = "" + time;
                        if (strTime.length() == 1) {
                            strTime = "0" + time;
                        }
                        standby.setText(strTime);


                    }

                    @Override
                    public void onFinish() {

                        // When the countdown ends, standby shows the resend text if intento
                        // exceeds the maximum; otherwise the countdown and its comment are hidden.
                        // Either way the resend button is enabled with its active colours.
                        if (intento > cantIntentoMax) {
                            String msg = getString(R.string.mp_verificar_reenviar_sms_text);
                            standby.setText(msg);
                        } else {
                            standby.setVisibility(View.GONE);
                            comentwithreenvio.setVisibility(View.GONE);
                        }

                        btnReenviarCodigo.setEnabled(true);
                        btnReenviarCodigo.setBackgroundTintList(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.colorButtonVerificacion));
                        btnReenviarCodigo.setTextColor(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.background_white));

                    }
                };
                countDownTimer.start();
                edtNumeroVerOne.requestFocus();
                keyboardShow(edtNumeroVerOne);
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_verificar_telefono);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        // Chains the four boxes: filling a box moves focus forward and emptying it moves focus
        // back; the first box has no previous box and the last has no next.
        addListener(edtNumeroVerOne, edtNumeroVerTwo, null);
        addListener(edtNumeroVerTwo, edtNumeroVerThree, edtNumeroVerOne);
        addListener(edtNumeroVerThree, edtNumeroVerFour, edtNumeroVerTwo);
        addListener(edtNumeroVerFour, null, edtNumeroVerThree);

        String strTitle = "! Bienvenido a " + getString(R.string.app_name) + " !";
        title_client.setText(strTitle);
        String strComentario = "Por favor, registra tu número de teléfono para crear una cuenta en " + getString(R.string.app_name);
        title_comentario.setText(strComentario);

        edtNumeroTelefono.setOnEditorActionListener(onEditorActionListener);
        // The picker reads the number typed in edtNumeroTelefono; isValid and the getFullNumber
        // methods used later depend on this registration.
        ccpCountryCode.registerPhoneNumberTextView(edtNumeroTelefono);
        ccpCountryCode.setPhoneNumberInputValidityListener(new CountryCodePicker.PhoneNumberInputValidityListener() {
            @Override
            public void onFinish(CountryCodePicker ccpview, boolean numberIsValid) {
                Log.d(TAG, ccpview.getPhoneNumber() + " " + (numberIsValid ? "is valid" : "not valid"));
            }
        });
        btnVerificarCode.setOnClickListener(this);
        btnBackEnterCode.setOnClickListener(this);
        btnSiguiente.setOnClickListener(this);
        btnReenviarCodigo.setOnClickListener(this);

    }

    /**
     * Starts the SMS User Consent flow with a null sender, which accepts a message from any
     * number; the retrieved-SMS broadcast is then caught by the receiver that
     * registerBroadcastReceiver sets up.
     */
    private void startSmartUserConset() {
        SmsRetriever.getClient(this).startSmsUserConsent(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; the SMS text comes from EXTRA_SMS_MESSAGE and is
        // parsed only on RESULT_OK with data.
        if (requestCode == REQ_USER_CONSET) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                getOtpFromMessage(message);
            }
        }
    }

    /**
     * Takes the first run of four digits in the message and spreads it across the boxes, e.g. "Tu
     * código es 4821" gives "4821" and boxes 4, 8, 2, 1. Setting each box fires its TextWatcher,
     * so focus moves along as well. If the message has no four-digit run, the boxes stay
     * unchanged.
     */
    private void getOtpFromMessage(String message) {
        Pattern pattern = Pattern.compile("(|^)\\d{4}");
        Matcher matcher = pattern.matcher(message);

        if (matcher.find()) {
            String cantBcv = matcher.group(0);
            String[] vcDigits = cantBcv.split("");
            edtNumeroVerOne.setText(vcDigits[0]);
            edtNumeroVerTwo.setText(vcDigits[1]);
            edtNumeroVerThree.setText(vcDigits[2]);
            edtNumeroVerFour.setText(vcDigits[3]);
        }
    }

    /**
     * A resend restarts SmsRetriever, counts the attempt, greys out the button until the timer
     * ends, clears the first box and shows the countdown. It sends the number from
     * getFullNumberTrim, while the first send uses getFullNumberWithPlusTrim.
     */
    private void reenviarCodigo() {
        if (intento <= cantIntentoMax) {

            validatePermission();

            intento = intento + 1;
            btnReenviarCodigo.setEnabled(false);
            btnReenviarCodigo.setBackgroundTintList(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.colortextoiniciarsesion));
            btnReenviarCodigo.setTextColor(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.colortextodesvolveraenviar));

            edtNumeroVerOne.setText("");
            edtNumeroVerOne.requestFocus();

            String pcountry = ccpCountryCode.getFullNumberTrim();

            standby.setVisibility(View.VISIBLE);
            comentwithreenvio.setVisibility(View.VISIBLE);

            subHttpComprobarTelefono(pcountry.trim());
        } else {
            Toast.makeText(context, "max", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a new receiver on each start. On success it launches the consent intent carried by
     * the broadcast through smsReceiverLauncher, so the user can allow the app to read the
     * message; failures are ignored.
     */
    private void registerBroadcastReceiver() {
        smsReceiverAPI = new SMSReceiverAPI();
        smsReceiverAPI.smsBroadcastReceiverListener = new SMSReceiverAPI.SmsBroadcastReceiverListener() {
            @Override
            public void onSuccess(Intent retrievedSMSIntent) {
                smsReceiverLauncher.launch(retrievedSMSIntent);
            }

            @Override
            public void onFailure() {
            }
        };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Only broadcasts whose sender holds SmsRetriever.SEND_PERMISSION are delivered; the
        // receiver is exported because those broadcasts come from Play services in another
        // process.
        registerReceiver(smsReceiverAPI, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
    }

    /**
     * Registered as a field initialiser so that registration happens before the activity reaches
     * STARTED, as registerForActivityResult requires. Only RESULT_OK with data fills the boxes; a
     * cancelled consent does nothing.
     */
    private ActivityResultLauncher<Intent> smsReceiverLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null) {
                String message = result.getData().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                getOtpFromMessage(message);
            }
        }
    });

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the receiver is live only while the
        // activity is visible.
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsReceiverAPI);
    }

    @Override
    public void onClick(View v) {
        if (v == btnVerificarCode) {
            // Joins the four boxes in order into the candidate code.
            String verificacion = edtNumeroVerOne.getText().toString() + edtNumeroVerTwo.getText().toString()
                    + edtNumeroVerThree.getText().toString() + edtNumeroVerFour.getText().toString();

            validateCode(verificacion);

            keyboardHide();
        } else if (v == btnBackEnterCode) {
            keyboardHide();
            subHide(false);
            edtNumeroVerFour.setText("");
            edtNumeroVerThree.setText("");
            edtNumeroVerTwo.setText("");
            edtNumeroVerOne.setText("");
        } else if (v == btnSiguiente) {
            Log.e("confirmacionSMS", "onClick: " + Parameters.USE_SMS_CONFIRMATION(this));
            // When Parameters turns off SMS confirmation, goTo saves the number and moves on at
            // once, with no code.
            if (Parameters.USE_SMS_CONFIRMATION(this)) {
                verfiNumerDumi();
                subGoToSMSConfirmation();
                keyboardHide();
            } else {
                goTo();
                Log.e(TAG, "onClick: null");
            }
        } else if (v == btnReenviarCodigo) {
            reenviarCodigo();
        } else {
            Log.e(TAG, "onClick: null");
        }
    }

    /**
     * If the raw field text, spacing included, equals a fixed literal, ActChoose is started
     * directly; both callers still run subGoToSMSConfirmation right after this.
     */
    private void verfiNumerDumi() {
        String phoneNumber = edtNumeroTelefono.getText().toString();
        if (Objects.equals(phoneNumber, "999 999 991")) {
            Intent intent = new Intent(getApplicationContext(), ActChoose.class);
            intent.putExtra("telefono", phoneNumber);
            startActivity(intent);
        }
    }

    /**
     * Starts both the SmsRetriever and the user-consent flows, then clears the boxes. Only when
     * the picker reports a valid number does it send the request and slide to the code panel
     * straight away, without waiting for the response; subAccDesMensaje calls subHide(true) again
     * later. An invalid number shows either the empty-field message or the incorrect-number
     * message.
     */
    private void subGoToSMSConfirmation() {

        validatePermission();

        startSmartUserConset();

        numTel = ccpCountryCode.getFullNumberWithPlusTrim();
        edtNumeroVerFour.setText("");
        edtNumeroVerThree.setText("");
        edtNumeroVerTwo.setText("");
        edtNumeroVerOne.setText("");
        edtNumeroVerOne.requestFocus();

        String noTelefono = edtNumeroTelefono.getText().toString();

        if (ccpCountryCode.isValid()) {
            btnReenviarCodigo.setEnabled(false);
            btnReenviarCodigo.setBackgroundTintList(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.colortextoiniciarsesion));
            btnReenviarCodigo.setTextColor(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.colortextodesvolveraenviar));
            subHttpComprobarTelefono(numTel.trim());
            subHide(true);
            tvCelular.setText(numTel);
        } else {
            if (noTelefono.isEmpty()) {
                SDDialog.showAlertDialog(getContext(), "Por favor, ingrese su número de teléfono");
            } else {
                SDDialog.showAlertDialog(getContext(), getString(R.string.mp_verificar_telefono_incorrecto));
            }
        }
    }

    /**
     * The keyboard's send action does the same as Next. It returns false, so the event is not
     * consumed and the editor's default handling still runs.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (Parameters.USE_SMS_CONFIRMATION(getApplicationContext())) {
                    verfiNumerDumi();
                    subGoToSMSConfirmation();
                    keyboardHide();
                } else {
                    goTo();
                }
            }
            return false;
        }
    };

    @Override
    public void update(Observable observable, Object o) {
        // Codes pushed by ObservableSMS are turned into text with String.valueOf and go through
        // the same check as typed codes.
        validateCode(String.valueOf(o));
    }

    /**
     * onTextChanged moves focus forward and afterTextChanged moves it back, e.g. typing 5 in box
     * two (length 1 == size) focuses box three, and deleting it focuses box one.
     */
    private void addListener(EditText etOrigin, EditText etNext, EditText etPrev) {
        etOrigin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etNext != null && etOrigin.getText().toString().length() == size) {
                    etNext.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPrev != null && etOrigin.getText().toString().isEmpty()) {
                    etPrev.requestFocus();
                }
            }
        });
    }

    /**
     * Case-insensitive linear search over the stored codes; an empty list always gives false.
     */
    private boolean existSMSCode(String smsCode) {
        for (String lstSMSCode : lstCodigoVerificacion) {
            if (smsCode.equalsIgnoreCase(lstSMSCode)) {
                return true;
            }
        }
        return false;
    }

    private void fnGoToLogin() {
        Intent intent = new Intent(this, ActChoose.class);
        // CLEAR_TOP removes any activities above an existing ActChoose in the task; this activity
        // is then finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void goTo() {
        // Saves the number first. Then it either opens ActChoose or, when started for a result,
        // returns the full number with plus under EXTRA_KEY_NUMERO_TELEFONO.
        subGuardarVerificacionTelefono();
        if (!isActivityForResult()) {
            fnGoToLogin();
        } else {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_KEY_NUMERO_TELEFONO", ccpCountryCode.getFullNumberWithPlusTrim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void showToastError() {
        SDToast.showToastCustom(this, "Hubo un error en el envio del SMS Por favor intente otra vez");
    }

    private String getColoredSpanned(String text, int color, String url) {
        String output;
        String colorCode = String.valueOf(color);
        output = "<font color=\"" + colorCode + "\"><a href=\"" + url + "\">" + text + "</a></font>";
        return output;
    }

    private void subGuardarVerificacionTelefono() {
        try {
            // Saves only the national part typed in the field, with dashes and spaces removed,
            // e.g. "987-654 321" becomes "987654321"; the same value is written under both keys.
            // Exceptions are printed and otherwise ignored.
            String preferenciaGuardar = edtNumeroTelefono.getText().toString();
            preferenciaGuardar = preferenciaGuardar.replace("-", "");
            preferenciaGuardar = preferenciaGuardar.trim();
            preferenciaGuardar = preferenciaGuardar.replace(" ", "").trim();
            SDPreference.fnWrite(context, "VerificarTelefono", preferenciaGuardar);
            SDPreference.fnWrite(context, "PREF_KEY_NUMERO", preferenciaGuardar);
            Log.i(getClass().getSimpleName(), "subGuardarVerificacionTelefono info preferenciaGuardar:[" + preferenciaGuardar + "]");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void subHide(boolean hide) {
        // With hide false it resets the accepted codes, clears the phone field and hides the code
        // panel at once, before the slide starts.
        subHide = hide;
        if (!hide) {
            lstCodigoVerificacion = new ArrayList<>();
            edtNumeroTelefono.setText("");
            viewSMSConfirmation.setVisibility(View.GONE);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float eyeY = (float) displayMetrics.heightPixels;
        float eyeX = (float) displayMetrics.widthPixels;

        Log.i(getClass().getSimpleName(), "SubPreparareAnimator. eyeY[" + eyeY + "]");
        // After 200 ms, slides the phone panel left by the full screen width (e.g. -1080 on a
        // 1080-pixel-wide screen) or back to 0; when the animation ends it swaps which panel is
        // visible.
        viewPhoneNumber.animate().setStartDelay(200).translationX(hide ? -eyeX : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!hide) {
                    viewSMSConfirmation.setVisibility(View.GONE);
                    viewPhoneNumber.setVisibility(View.VISIBLE);
                } else {
                    viewSMSConfirmation.setVisibility(View.VISIBLE);
                    viewPhoneNumber.setVisibility(View.GONE);
                }
            }
        }).start();
    }

    private void subHttpComprobarTelefono(String nroTelefono) {
        try {
            Log.i(getClass().getSimpleName(), "INFO <subHttpComprobarTelefono>: nroTelefono" + nroTelefono);

            // The request carries an empty code, the number and the app version, and is sent to
            // the URL from Parameters.urlSMS; exceptions are only logged.
            BeanVerificacionTelefono oModelVerificacionTelefono = new BeanVerificacionTelefono();
            oModelVerificacionTelefono.setCodigoVerificacion("");
            oModelVerificacionTelefono.setNroTelefono(nroTelefono);
            oModelVerificacionTelefono.setVersionApp(BuildConfig.VERSION_NAME);
            String url = Parameters.urlSMS(context);
            new HttpEnviarSMS(context, oModelVerificacionTelefono, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ENVIAR_SMS, url).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpComprobarTelefono>: " + ex.getMessage());
        }
    }

    private void validateCode(String smsCode) {
        // Trims before lookup; a mismatch shows the incorrect-code dialog and keeps the code panel
        // open for another try.
        if (existSMSCode(smsCode.trim())) {
            goTo();
        } else {
            SDDialog.showAlertDialog(context, getString(R.string.mp_verificar_codigo_incorrecto));
        }
    }

    private void validatePermission() {
        // Starts the SMS Retriever client; both listeners are empty, so whether it succeeds or
        // fails has no effect here.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }
}
