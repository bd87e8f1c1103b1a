package com.fenlero.client.activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.fenlero.client.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.CustomArrayList;
import pe.com.renlerel.util.Enums;

public class ActServiceBeforeCreateNew extends SDMapActivity
        implements View.OnClickListener,OnMapReadyCallback, AsyncHttpGetDrivers.OnAsyncGetDrivers, OnItemSelectedMultidestino {

    @SDBindView(R.id.pre_serv_btn_continue)
    Button btnContinue;


    //vairable que almacena informacion de la actividad anterior
    public double  latitudpasajero,longitudpasajero;
    private BeanGeneric ioBeanGeneric;

    private String pasajeroNombre;
    private String pasajeroEmail;
    private String pasajeroTelefono;
    private String pasajeroCentroCosto;

    private int pasajeroID;
    private int pasajeroCentroCostoID;
    private int pasajeroi040;
    private int pasajeroFLAG;
    private int pasajerotipo;

    public Enums.ProcesoSolicitarServicio ieCurrentProcessService;

    private BeanServicioDet beanServicioDetalle;

    public BeanResponseConsultarTarifaV3 beanTarifaGeneral;

    private boolean placesSeleccionarDireccion;

    /* cadena de animacion de los drivers */
    private int contConsultasDrivers;
    /**
     * Maps a driver id to that driver's list of positions and marker. Entries persist across
     * polls.
     */
    private HashMap<String, CustomArrayList<BeanTracking>> hashMapCustom;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0:
                // Request code 0 is handed to the assistant with only the codes, not the Intent.
                this.assistant.onActivityResult(requestCode, resultCode);
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK reply must carry an Intent. true means a favorite route was
                    // chosen, and false means a single place was chosen.
                    boolean result = data.getBooleanExtra("ExtraKeyResponsePlaceRuta",false);
                    if( result ) {
                        String idfavorite = data.getStringExtra("ExtraKeyResponseFavorite");
                        this.setRoute(idfavorite);
                    } else {
                        this.placesSeleccionarDireccion = true;
                        // una vez tengo el place lo mando a posicionar en el mapa y marcar su ubicacion
                        String resultado = data.getStringExtra("ExtraKeyResponsePlace");
                        Log.i(this.getClass().getSimpleName(), "Resultado: " + resultado);
                        this.subPosicionarResponsePlace(resultado);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Log.i(this.getClass().getSimpleName(), "Cancelado:");
                    // no hago nada.
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    this.placesSeleccionarDireccion = true;
                    String jsonDetServ = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN");
                    String process = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS");
                    this.subSaveReselectBackUp(jsonDetServ,process);
                } else if (resultCode == RESULT_CANCELED) {
                    Log.i(this.getClass().getSimpleName(), "Cancelado:");
                    // Cancelling the detail screen steps back to destination selection before the
                    // back process runs.
                    this.ieCurrentProcessService = Enums.ProcesoSolicitarServicio.UBICAR_DESTINO;
                    this.reConfigDetalleEnvio();
                    this.subProcessBack();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // debo setear en el bean del Detalle de Servicio, la anotacion y los paraderos
                    String jsonDetServ = data.getStringExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
                    BeanServicioDet beanDet = BeanMapper.fromJson(jsonDetServ,BeanServicioDet.class);

                    // Only these six fields are copied from the returned bean. Every other field
                    // of beanServicioDetalle keeps its current value.
                    this.beanServicioDetalle.setReferencia(beanDet.getReferencia());
                    this.beanServicioDetalle.setReferenciaDestino(beanDet.getReferenciaDestino());
                    this.beanServicioDetalle.setClienteCargo(beanDet.getClienteCargo());
                    this.beanServicioDetalle.setObservacion(beanDet.getObservacion());
                    this.beanServicioDetalle.setNumeroContacto(beanDet.getNumeroContacto());
                    this.beanServicioDetalle.setInstruccion(beanDet.getInstruccion());

                    this.subGoToDetailService(this.beanTarifaGeneral);
                }
                break;
            case 5:
                // reinicia la actividad con el mismo intent
                if (resultCode == RESULT_OK) {
                    // The Intent is read before finish() so the activity restarts with the same
                    // extras.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
                break;
            case 11: {

                if (resultCode == RESULT_OK) {
                    // datos del pasajero seleccionado
                    String latitudPasajero = data.getStringExtra("EXTRA_KEY_LATITUD_PASAJERO");
                    String longitudPasajero = data.getStringExtra("EXTRA_KEY_LONGITUD_PASAJERO");
                    String idPasajero = data.getStringExtra("ExtraKeyIdPasajero");
                    String idCcPasajero = data.getStringExtra("ExtraKeyIdCcPasajero");
                    String i040Pasajero = data.getStringExtra("ExtraKeyI040Pasajero");
                    String flagPasajero = data.getStringExtra("ExtraKeyFlagPasajero");
                    String extraTipoPasajeroFlag = data.getStringExtra("EXTRA_TIPO_PASAJERO_FLAG");
                    this.pasajeroNombre = data.getStringExtra("ExtraKeyPasajero");

                    // The passenger screen must return every one of these extras as a numeric
                    // string. A missing or non-numeric value makes the parse throw here.
                    this.latitudpasajero = Double.parseDouble(latitudPasajero);
                    this.longitudpasajero = Double.parseDouble(longitudPasajero);
                    this.pasajeroID = Integer.parseInt(idPasajero);

                    this.pasajeroEmail = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                    this.pasajeroCentroCosto = data.getStringExtra("ExtraKeyCcPasajero");
                    this.pasajeroTelefono = data.getStringExtra("ExtraKeyTelfPasajero");

                    this.pasajeroCentroCostoID = Integer.parseInt(idCcPasajero);
                    this.pasajeroi040 = Integer.parseInt(i040Pasajero);
                    this.pasajeroFLAG = Integer.parseInt(flagPasajero);
                    this.pasajerotipo = Integer.parseInt(extraTipoPasajeroFlag);

                    this.initLocationMap(true);

                    if( this.pasajeroID != 0) {
                        btnContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActServiceBeforeCreateNew.this.subBtnContinueClick(false);
                            }
                        });
                    } else {
                        btnContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActServiceBeforeCreateNew.this.subBtnContinueClick(false);
                            }
                        });
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onAsyncGetDrivers(final BeanGeneric poBeanGeneric) {
        // The drivers callback may arrive off the main thread, and markers and views must only be
        // touched on the UI thread, so all handling runs inside runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BeanTracking> listDrivers = new ArrayList<>();
                    ActServiceBeforeCreateNew.this.ioBeanGeneric = poBeanGeneric;
                    List<Object> list = ActServiceBeforeCreateNew.this.ioBeanGeneric.getList();
                    // A null or empty list changes nothing: the poll counter stays the same, no
                    // marker is added or moved, and the removal step below is skipped.
                    if (list != null && list.size() > 0) {

                        ActServiceBeforeCreateNew.this.contConsultasDrivers++;

                        for (Object obj : list) {
                            // Each generic list item is turned into a BeanTracking by a JSON round
                            // trip.
                            BeanTracking beanTracking = BeanMapper.fromJson(BeanMapper.toJson(obj), BeanTracking.class);

                            listDrivers.add(beanTracking);
                            listDrivers.add(beanTracking);
                            // Drivers that already have a service (id above zero) are only logged.
                            // They get no marker and no new position in this pass.
                            if (beanTracking.getIdServicio() > 0) {
                                Log.i(this.getClass().getSimpleName(), "ID_CONDUCTOR_CONSERVICIO:["+ beanTracking.getIdConductor() + "][" + beanTracking.getIdServicio() + "]");
                            } else {
                                // agregar una posicion nueva de este conductor.
                                CustomArrayList<BeanTracking> posDriver = ActServiceBeforeCreateNew.this.getArrayFromMap(beanTracking.getIdConductor());
                                // First sighting of a driver: a marker and bitmap are created, and
                                // the entry is stored under the driver id, with the visible count
                                // starting at 1.
                                if( posDriver == null ) {
                                    Log.i(this.getClass().getSimpleName(),"posDriver:[" + posDriver + "]");
                                    posDriver = new CustomArrayList<>();
                                    posDriver.contVisibleDriver = 1;
                                    posDriver.addNewPosition(beanTracking);
                                    posDriver.idConductor = beanTracking.getIdConductor();

                                    /* icono automovil para el drivers */
                                    posDriver.driverMarker = ActServiceBeforeCreateNew.this.subAddMarkerMapp(new LatLng(beanTracking.getLatitud(), beanTracking.getLongitud()), beanTracking.getModalidadTrabajo(), beanTracking.getIdConductor());
                                    posDriver.markerBitmap = ActServiceBeforeCreateNew.this.subAddBitmap(beanTracking.getModalidadTrabajo());
                                    ActServiceBeforeCreateNew.this.hashMapCustom.put(posDriver.idConductor,posDriver);
                                } else {
                                    // Each later sighting of a known driver raises the visible
                                    // count.
                                    posDriver.contVisibleDriver++;

                                    if( posDriver.idConductor.equals("9950") ) {
                                        Log.i("INGRESO","INGRESO 9950");
                                        posDriver.contVisibleDriver = 10;
                                    }

                                    // A position is appended only when it differs from the stored
                                    // one, so a driver who stays still does not grow the list or
                                    // restart an animation.
                                    if (!ActServiceBeforeCreateNew.this.subEqualsPosition(posDriver,beanTracking)) {
                                        posDriver.addNewPosition(beanTracking);
                                        posDriver.driverMarker.setVisible(true);
                                    }

                                    // Animation runs while positions remain ahead of
                                    // currentPosition. For example, size 3 with currentPosition 1
                                    // animates, but currentPosition 2 is the last index, so the
                                    // entry is stored back instead.
                                    if( posDriver.currentPosition < posDriver.size() - 1 ) {
                                        ActServiceBeforeCreateNew.this.debug_subStartAnimation(posDriver);
                                    } else {
                                        // al finalizar el efecto visual devolvemos a memoria
                                        ActServiceBeforeCreateNew.this.hashMapCustom.put(posDriver.idConductor,posDriver);
                                    }
                                }

                            }
                        }

                        // listDrivers holds every driver from this response, including those with
                        // a service, so they all count as present here.
                        ActServiceBeforeCreateNew.this.subRemoveDriversMarkersNoPosition(listDrivers);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(this.getClass().getSimpleName(), "subGetDrivers.Exception:[" + ex.getMessage() + "]");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so leaving the screen happens only if
        // subProcessBack does it.
        subProcessBack();
    }
}
