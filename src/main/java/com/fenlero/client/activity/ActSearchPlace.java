/*
 * Address search screen that returns one chosen place to its caller through the activity result
 * and then finishes. The user either picks an entry from the favourites, recents and route tabs,
 * or types text that, after a one-second pause, is searched either by the street and site
 * fragments (when local sites exist) or by an HTTP address lookup whose reply fills the results
 * list. Favourite add, update and remove requests run asynchronously. Their replies come back
 * through subAccDesMensaje, which uses the process key to choose the handler and reads the
 * beanFavorito and position stored when the request started. Every path ends in
 * subResultActivityOk or subResultActivityCanceled, which set the result and call finish().
 */
package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMultidestino;
import com.fenlero.client.activity.adapter.ViewPagerAdapter;
import com.fenlero.client.activity.adapter.place.AdapterPlaces;
import com.fenlero.client.activity.fragments.FragCalles;
import com.fenlero.client.activity.fragments.FragSedes;
import com.fenlero.client.activity.fragments.TabPlaceFavoritos;
import com.fenlero.client.activity.fragments.TabPlaceRecientes;
import com.fenlero.client.activity.fragments.TabPlaceRuta;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.bean.BeanRecientes;
import pe.com.renlerel.bean.BeanSede;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoRecientesIndriver;
import pe.com.renlerel.http.HttpBsucarDirecciones;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.http.place.HttpUpdateFavoritos;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilText;

public class ActSearchPlace extends SDCompactActivity implements OnItemSelectedListener,
        OnItemFavoritoListener, FragCalles.OnResultListener, FragSedes.OnResultListenerSede {

    @SDBindView(R.id.place_listPlaces)
    RecyclerView rvListPlaces;
    @SDBindView(R.id.place_edt_place)
    EditText edtPlace;
    @SDBindView(R.id.place_imb_back)
    View imbBack;
    @SDBindView(R.id.place_imb_clean)
    View imbClean;
    @SDBindView(R.id.place_imb_loading)
    View imbLoading;
    @SDBindView(R.id.place_lay_main)
    View viewMain;
    @SDBindView(R.id.place_lay_tabs)
    View viewTabs;
    @SDBindView(R.id.place_lay_loading)
    View viewLoading;
    @SDBindView(R.id.place_lay_empty)
    View viewEmpty;
    @SDBindView(R.id.place_lay_toolbar)
    View viewToolbar;
    @SDBindView(R.id.place_txv_dir_origen)
    TextView txvDirectionsOrigen;
    @SDBindView(R.id.asp_circle_destino)
    CircleImageView circleDestino;
    @SDBindView(R.id.asp_view)
    View viewLine;
    @SDBindView(R.id.asp_lyt_origen)
    LinearLayout viewOrigen;
    @SDBindView(R.id.asp_stroke)
    View viewStroke;
    @SDBindView(R.id.afp_tabs)
    TabLayout tabLayout;
    @SDBindView(R.id.afp_viewPager)
    ViewPager viewPager;

    @SDBindView(R.id.lyt_sede)
    LinearLayout lyt_sede;
    @SDBindView(R.id.amv_viewPager_sede)
    ViewPager amv_viewPager_sede;
    @SDBindView(R.id.amv_tabs_sede)
    TabLayout amv_tabs_sede;

    @SDBindView(R.id.rcv_multidestino)
    RecyclerView rcv_multidestino;

    @SDBindView(R.id.asp_imv_foto_perfil)
    CircleImageView imvFotoPerfil;

    private ArrayList<BeanSede> lstsedes;

    /**
     * Debounce delay for typed searches: each keystroke cancels the pending Timer, so a search
     * runs only after 1000 ms without edits.
     */
    private final long DELAY = 1000; // in ms

    /**
     * Tells whether the caller is choosing an origin or a destination; subHttpGetPlaces uses it
     * only to pick the analytics event label.
     */
    public Enums.ProcesoSolicitarServicio ieCurrentProcessService;
    /**
     * Process keys passed to each HTTP request and read back in subAccDesMensaje to route the
     * reply: 1 is the address lookup, 2 and 3 save a favourite, 4 to 6 update one.
     */
    final private int PROCESS_GET_PLACES = 1;
    final private int PROCESS_SAVE_PLACES = 2;
    final private int PROCESS_SAVE_PLACES_RECENT = 3;
    final private int PROCESS_UPDATE_PLACES_SEARCH = 4;
    final private int PROCESS_UPDATE_PLACES_FAV = 5;
    final private int PROCESS_UPDATE_PLACES = 6;

    private AdapterPlaces adapterPlaces;
    private AdapterMultidestino adapterMultidestino;

    /**
     * True when the last pick came from a favourite tab rather than from search results;
     * subResultActivityOk needs it to decide whether to attach the favourite's address reference.
     */
    private boolean flagIsFavorite;
    private BeanFavorito beanFavorito;
    /**
     * Row index of the favourite being changed, saved so the reply handler can tell the right tab
     * which row to refresh.
     */
    private int position;
    /**
     * Gate for the HTTP lookup: cleared when a request is sent and set again only in
     * setAdapterPlace, so a query typed while one is pending is dropped, not queued.
     */
    private boolean flagSearch = true;
    private Context thisContext = this;
    private boolean hidenOrigen = false;


    private Timer timer = new Timer();
    private TabPlaceFavoritos tabPlaceFavoritos;
    private TabPlaceRecientes tabPlaceRecientes;
    private TabPlaceRuta tabPlaceRuta;
    private FragCalles fragCalles = new FragCalles();
    private FragSedes fragSedes = new FragSedes();
    private DaoMaestros daoMaestros;

    public boolean ocultar_busqueda = false;

    /**
     * Destinations passed in by the caller as JSON; filled once in subSetControles and shown
     * read-only in rcv_multidestino.
     */
    private final ArrayList<BeanMultiDestination> listMultiDestination2 = new ArrayList<>();

    /**
     * Caller's coordinates, sent with every search as a location hint to both the HTTP lookup and
     * the street/site fragments.
     */
    private String latitud = "";
    private String longitud = "";


    /**
     * Back does not call super; like the back button, it hides the keyboard and finishes with
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        subResultActivityCanceled();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending debounced search from running initSearch after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Called when a star is toggled on a search result. The bean is converted to a favourite and
     * stored in beanFavorito before the request so the reply handler can read it. isRuta true
     * saves a new favourite (key 2). Otherwise estado is set false and the favourite is updated
     * (key 4), and the reply removes it locally.
     */
    @Override
    public void onItemFavsNew(Object selectedObject, boolean isRuta) {

        BeanFavorito mBeanFavorito = getBeanFavorito((BeanPlaces) selectedObject);
        beanFavorito = mBeanFavorito;

        if (isRuta) {
            //Grabar en Favorito
            HttpSaveFavoritos ws = new HttpSaveFavoritos(this, mBeanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACES);
            ws.execute();
        } else {
            //Actualizar en Favorito
            mBeanFavorito.setEstado(false);

            HttpUpdateFavoritos ws = new HttpUpdateFavoritos(this, mBeanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_UPDATE_PLACES_SEARCH);
            ws.execute();
        }
    }

    /**
     * Called from the tab fragments. position and beanFavorito are stored for the reply handler.
     * isUpdate saves the entry as a new favourite under the current client id (key 3). Otherwise
     * isPlace re-marks it active with estado true (key 6), and any other case marks it inactive
     * (key 5), which on success removes it from the local store.
     */
    @Override
    public void onItemFavsUpdate(Object selectedObject, boolean isUpdate, int position, boolean isPlace) {

        this.position = position;

        BeanFavorito mBeanFavorito = (BeanFavorito) selectedObject;
        beanFavorito = mBeanFavorito;

        if (isUpdate) {
            //Actualizar a Favorito
            int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
            beanFavorito.setIdCliente(idCliente);

            HttpSaveFavoritos ws = new HttpSaveFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACES_RECENT);
            ws.execute();
        } else {

            if (isPlace) {
                //Grabar en Favorito
                mBeanFavorito.setEstado(true);

                HttpUpdateFavoritos ws = new HttpUpdateFavoritos(this, mBeanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_UPDATE_PLACES);
                ws.execute();
            } else {
                //Actualizar en Favorito
                mBeanFavorito.setEstado(false);

                HttpUpdateFavoritos ws = new HttpUpdateFavoritos(this, mBeanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_UPDATE_PLACES_FAV);
                ws.execute();
            }
        }
    }

    /**
     * A pick from the search list arrives as BeanPlaces and a pick from a tab as BeanFavorito.
     * Both are normalised to a BeanFavorito and then to a BeanPlaces. Because getBeanFavorito
     * upper-cases the name, a search result named "Av. Lima" is returned as "AV. LIMA", and its
     * route flag is always false.
     */
    @Override
    public void onItemSelected(Object selectedObject) {

        BeanPlaces mBeanPlaces = null;
        BeanFavorito mBeanFavorito = null;

        if (selectedObject instanceof BeanPlaces) {
            mBeanFavorito = getBeanFavorito((BeanPlaces) selectedObject);
            flagIsFavorite = false;
        } else {
            mBeanFavorito = (BeanFavorito) selectedObject;
            flagIsFavorite = true;
        }

        mBeanPlaces = getBeanPlaces(mBeanFavorito);

        // When recent addresses are kept, the pick is written to the local recents table as type 1
        // before returning.
        if (Parameters.direccionRecientePersistente(this)) {
            DaoRecientesIndriver dao = new DaoRecientesIndriver(this);
            dao.fnSaveOrUpdate(getBeanRecientes(mBeanPlaces));
        }

        keyboardHide();
        subResultActivityOk(mBeanPlaces, mBeanFavorito);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs when an HTTP request started here completes. Every favourite branch treats OK_MSG and
     * OK_NOMSG as success. Any other result shows the same "could not save" snackbar and leaves
     * local data unchanged.
     */
    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "subAccDesMensaje" + ".process[" + process + "]," + "IdHttpResultado[" + getIdHttpResultado(process) + "]");

        switch (getHttpConexion(process).getIiProcessKey()) {
            case PROCESS_GET_PLACES:
                subFillListPLaces(process);
                break;
            case PROCESS_SAVE_PLACES:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                    BeanGeneric mBeanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
                    // The server sends back the new favourite id as a string in value. It is
                    // stored on the bean so later updates and deletes can refer to it, and a
                    // non-numeric value would throw NumberFormatException here.
                    beanFavorito.setIdClienteFavorito(Integer.parseInt(mBeanGeneric.getValue()));
                    beanFavorito.setFavorito(true);
                    daoMaestros.fnGrabarFavorito(beanFavorito);

                    tabPlaceFavoritos.initData();
                    showSnackBar(getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;
            case PROCESS_SAVE_PLACES_RECENT:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                    BeanGeneric mBeanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
                    beanFavorito.setIdClienteFavorito(Integer.parseInt(mBeanGeneric.getValue()));
                    beanFavorito.setFavorito(true);
                    // The entry is deleted before it is saved, so a recent promoted to favourite
                    // is not stored twice locally. The recents tab is then told which row changed.
                    daoMaestros.fnEliminarFav(beanFavorito);
                    daoMaestros.fnGrabarFavorito(beanFavorito);

                    tabPlaceFavoritos.initData();
                    tabPlaceRecientes.onItemFavoritoSelected(position);
                    showSnackBar(getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;
            case PROCESS_UPDATE_PLACES_SEARCH:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {

                    daoMaestros.fnEliminarFav(beanFavorito);

                    tabPlaceFavoritos.initData();
                    showSnackBar(getString(R.string.mp_act_search_place_delete, beanFavorito.getNombreOrigen()));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;
            case PROCESS_UPDATE_PLACES_FAV:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {

                    daoMaestros.fnEliminarFav(beanFavorito);

                    // The same key handles removals from both the route tab and the favourites
                    // tab, so the bean's route flag picks which fragment updates its row.
                    if (beanFavorito.isRuta()) {
                        tabPlaceRuta.onItemFavoritoSelected(position);
                    } else {
                        tabPlaceFavoritos.onItemFavoritoSelected(position);
                    }
                    showSnackBar(getString(R.string.mp_act_search_place_delete, beanFavorito.getNombreOrigen()));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;
            case PROCESS_UPDATE_PLACES:
                if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                        || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {

                    // Estado was set true before sending, so the local row is updated in place
                    // rather than re-inserted.
                    daoMaestros.fnActualizarFav(beanFavorito);

                    tabPlaceFavoritos.initData();
                    showSnackBar(getString(R.string.mp_act_search_place_update));
                } else {
                    showSnackBar(getString(R.string.msg_problema_guardar_favorito));
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_search_pleace);

        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        rvListPlaces.setLayoutManager(new LinearLayoutManager(this));

        // With a limit of 3, every tab fragment stays alive while the user swipes, so calls such
        // as initData and onItemFavoritoSelected reach live fragments.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

       // Loaded with an empty filter, so it holds every stored site. Whether it is empty decides
       // between street/site search and HTTP search, here and in initSearch.
       lstsedes = new DaoMaestros(getContext()).fnAllSedes("");

        edtPlace.requestFocus();

        if (Parameters.direccionRecientePersistente(context)) {
            // setupViewPager adds two or three pages, so ViewPager clamps index 3 to the last
            // page; which tab that is depends on the tab order chosen there.
            viewPager.setCurrentItem(3);
        }


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtPlace, InputMethodManager.SHOW_IMPLICIT);

        /*------------ LISTENERS -------------*/

        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subResultActivityCanceled();
            }
        });

        // Clearing the text also fires the TextWatcher. With an empty field it shows the tabs
        // again, hides this button and resets both fragments through setValores(null, …).
        imbClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultar_busqueda = true;
                edtPlace.setText("");
                viewToolbar.setElevation(0);
                viewEmpty.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewTabs.setVisibility(View.VISIBLE);
            }
        });

        latitud = getIntent().getStringExtra("EXTRA_KEY_LATITUD");
        longitud = getIntent().getStringExtra("EXTRA_KEY_LONGITUD");

        // The initial text, origin label and search type all come from the caller's intent; the
        // origin label is shown with each word capitalised.
        String searchPlace = getIntent().getStringExtra("valueAddress");
        String origin = getIntent().getStringExtra("EXTRA_KEY_PLACE_ORIGEN");

        String LIST_MULTIDESTINO = getIntent().getStringExtra("EXTRA_KEY_LIST_MULTIDESTINO");
        Log.e(TAG, "subSetControles: " + BeanMapper.toJson(LIST_MULTIDESTINO));
        // The JSON is parsed through a Gson TypeToken so the elements are BeanMultiDestination
        // rather than generic maps.
        ArrayList<BeanMultiDestination> listDestinos = (ArrayList<BeanMultiDestination>) BeanMapper.fromJson(LIST_MULTIDESTINO, new TypeToken<ArrayList<BeanMultiDestination>>() {
        }.getType());
        listMultiDestination2.addAll(listDestinos);

        hidenOrigen = getIntent().getBooleanExtra("EXTRA_KEY_HIDEN_ORIGWN", false);
        ieCurrentProcessService = (Enums.ProcesoSolicitarServicio) getIntent().getSerializableExtra("EXTRA_KEY_SEARCH_TYPE");
        // The cursor is placed at the end of the prefilled text so typing continues after it.
        edtPlace.setText((searchPlace + "").trim());
        edtPlace.setSelection((searchPlace + "").trim().length());
        txvDirectionsOrigen.setText(UtilText.capitalizeFully(origin));

        hidenOrigen(hidenOrigen);


        // The keyboard's search key searches at once, skipping the one-second debounce; returning
        // true consumes the action.
        edtPlace.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    Log.e(TAG, "onEditorAction: ");
                    return true;
                }
                return false;
            }
        });

        edtPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any pending search is cancelled on every edit. A cancelled Timer cannot be
                // reused, which is why afterTextChanged creates a new one.
                if (timer != null) {
                    timer.cancel();
                }

                // Uses the trimmed length, so a field holding only spaces still shows the tabs and
                // hides the clear button.
                if (edtPlace.getText().toString().trim().length() > 0) {
                    viewToolbar.setElevation(5);
                    viewTabs.setVisibility(View.GONE);
                    imbClean.setVisibility(View.VISIBLE);
                } else {
                    viewToolbar.setElevation(0);
                    viewTabs.setVisibility(View.VISIBLE);
                    imbClean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Checks the raw length (more than 2 characters), while initSearch checks the
                // trimmed length. "cal" schedules a search 1000 ms later. "  a " also schedules
                // one, but initSearch then does nothing.
                if (s.length() > 2) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's own thread, so the search is posted to
                            // the UI thread before it touches any views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initSearch();
                                }
                            });
                        }
                    }, DELAY);


                } else {
                    // Below three characters both fragments receive null query and coordinates,
                    // which resets them.
                    fragCalles.setValores(null, null,null,false);
                    fragSedes.setValores(null, null,null);
                }
            }
        });

        daoMaestros = new DaoMaestros(this);

        subMostrarFotografia();

        // When local sites exist, the street/site pager replaces the plain results list; otherwise
        // the results list is shown and the pager hidden.
        if(lstsedes.size()>0){
            viewMain.setVisibility(View.GONE);
            lyt_sede.setVisibility(View.VISIBLE);
        }
        else{
            viewMain.setVisibility(View.VISIBLE);
            lyt_sede.setVisibility(View.GONE);
        }

        amv_viewPager_sede.setOffscreenPageLimit(2);
        setupViewPager_calles(amv_viewPager_sede);
        amv_tabs_sede.setupWithViewPager(amv_viewPager_sede);

        rcv_multidestino.setLayoutManager(new LinearLayoutManager(this));

        // Destinations are shown only; the item listener does nothing.
        adapterMultidestino = new AdapterMultidestino(listMultiDestination2, this, true, false, new OnItemSelectedMultidestino() {
            @Override
            public void onItemSelected(Object selectedObject) {
            }
        });

        rcv_multidestino.setAdapter(adapterMultidestino);
    }

    /**
     * Builds a favourite from a search result with the name upper-cased and the route flag false.
     * The place id is copied into IdClienteFavorito only when it is non-zero, so new places keep
     * the bean's default id.
     */
    public BeanFavorito getBeanFavorito(BeanPlaces selectedObject) {
        BeanPlaces data = selectedObject;
        String origen = data.getNombre().toUpperCase();
        String referencia = data.getDescripcion();

        BeanFavorito mBeanFavorito = new BeanFavorito();
        mBeanFavorito.setNombreOrigen(origen);
        mBeanFavorito.setDescripcionOrigen(referencia);
        mBeanFavorito.setLatitudOrigen(data.getLatitud());
        mBeanFavorito.setLongitudOrigen(data.getLongitud());
        mBeanFavorito.setRuta(false);
        mBeanFavorito.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        if (data.getIdPlace() != 0) {
            mBeanFavorito.setIdClienteFavorito(data.getIdPlace());
        }
        return mBeanFavorito;
    }

    /**
     * Reverse mapping of getBeanFavorito. It copies only coordinates, name, description and the
     * route flag, so ids and the address reference are not carried over.
     */
    public BeanPlaces getBeanPlaces(BeanFavorito mBeanFavorito) {
        BeanPlaces mBeanPlaces = new BeanPlaces();
        mBeanPlaces.setLongitud(mBeanFavorito.getLongitudOrigen());
        mBeanPlaces.setLatitud(mBeanFavorito.getLatitudOrigen());
        mBeanPlaces.setNombre(mBeanFavorito.getNombreOrigen());
        mBeanPlaces.setDescripcion(mBeanFavorito.getDescripcionOrigen());
        mBeanPlaces.setRoute(mBeanFavorito.isRuta());

        return mBeanPlaces;
    }

    private BeanRecientes getBeanRecientes(BeanPlaces mBeanPlaces) {
        BeanRecientes beanRecientes = new BeanRecientes();
        beanRecientes.setNombre(mBeanPlaces.getNombre());
        beanRecientes.setDescripcion(mBeanPlaces.getDescripcion());
        beanRecientes.setLatitud(mBeanPlaces.getLatitud());
        beanRecientes.setLongitud(mBeanPlaces.getLongitud());
        beanRecientes.setTipo(1);

        return beanRecientes;
    }

    /**
     * The site list is re-read on each search, so sites saved while this screen is open change
     * which search path is used. With sites, the query goes to the two fragments; without them, an
     * HTTP lookup starts.
     */
    private void initSearch() {

        lstsedes = new DaoMaestros(getContext()).fnAllSedes("");

        if (edtPlace.getText().toString().trim().length() > 2) {
            this.viewToolbar.setElevation(5);
            viewTabs.setVisibility(View.GONE);
            if (lstsedes.size() > 0) {
                ocultar_busqueda = false;
                fragCalles.setValores(edtPlace.getText().toString(),latitud,longitud,true);
                fragSedes.setValores(edtPlace.getText().toString(),latitud,longitud);
            } else {
                subHttpGetPlaces(edtPlace.getText().toString());
            }
        }
    }

    /**
     * When not loading, the count decides between the results list and the empty view, and the
     * clear button comes back.
     */
    private void loading(boolean isLoading, int count) {
        if (isLoading) {
            imbLoading.setVisibility(View.VISIBLE);
            imbClean.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            imbLoading.setVisibility(View.GONE);
            imbClean.setVisibility(View.VISIBLE);

            if (count > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each element is serialised to JSON and parsed back as BeanPlaces. The try surrounds the
     * whole loop, so an element that fails to convert ends the loop and the places read so far are
     * still returned.
     */
    private ArrayList<BeanPlaces> readPlaces(List<Object> mListPlaces) {
        Log.e("andresTomas/readPlaces", String.valueOf(mListPlaces));
        ArrayList<BeanPlaces> places = new ArrayList<>();
        try {
            String jsonList;
            if (mListPlaces != null && mListPlaces.size() > 0) {
                for (Object response : mListPlaces) {
                    jsonList = BeanMapper.toJson(response);
                    Log.i(getClass().getSimpleName(), "jsonList:" + jsonList);
                    BeanPlaces item = BeanMapper.fromJson(jsonList, BeanPlaces.class);
                    places.add(item);
                }
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subFillListPLaces>: " + e.getMessage());

        }

        return places;
    }

    /**
     * An empty result leaves the previous adapter attached but hides the list behind the empty
     * view. flagSearch is re-enabled on both paths, which allows the next lookup.
     */
    private void setAdapterPlace(ArrayList<BeanPlaces> places) {
        int count = places.size();

        if (count > 0) {
            adapterPlaces = new AdapterPlaces(places, this, this);
            rvListPlaces.setAdapter(adapterPlaces);
        }

        flagSearch = true;
        loading(false, count);
    }

    /**
     * Replaces the adapter even when the list is empty and, unlike setAdapterPlace, does not touch
     * flagSearch or the loading and empty views.
     */
    private void setUpdateAdapterPlace(ArrayList<BeanPlaces> places) {
        adapterPlaces = new AdapterPlaces(places, this, this);
        rvListPlaces.setAdapter(adapterPlaces);
    }

    /**
     * The three tab fragments share this activity as favourite and selection listener; their
     * references are kept so reply handlers can refresh them. Tab order and count depend on the
     * client configuration: two tabs, three tabs, or two plus recents unless the client is custom.
     */
    private void setupViewPager(ViewPager viewPager) {

        tabPlaceFavoritos = new TabPlaceFavoritos();
        tabPlaceFavoritos.setOnItemFavoritoListener(this);
        tabPlaceFavoritos.setOnItemSelectedListener(this);
        tabPlaceRecientes = new TabPlaceRecientes();
        tabPlaceRecientes.setOnItemFavoritoListener(this);
        tabPlaceRecientes.setOnItemSelectedListener(this);
        tabPlaceRuta = new TabPlaceRuta();
        tabPlaceRuta.setOnItemFavoritoListener(this);
        tabPlaceRuta.setOnItemSelectedListener(this);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (UtilClient.fnIfClientUseNewBranding(context)) {
            adapter.addFragment(tabPlaceFavoritos, getString(R.string.mp_act_search_place_tab_favorito));
            adapter.addFragment(tabPlaceRecientes, getString(R.string.mp_act_search_place_tab_reciente));
        } else if (Client.isTaxiAlo45(context)) {
            adapter.addFragment(tabPlaceRecientes, getString(R.string.mp_act_search_place_tab_reciente));
            adapter.addFragment(tabPlaceFavoritos, getString(R.string.mp_act_search_place_tab_favorito));
            adapter.addFragment(tabPlaceRuta, getString(R.string.mp_act_search_place_tab_ruta));
        } else {
            adapter.addFragment(tabPlaceFavoritos, getString(R.string.mp_act_search_place_tab_favorito));
            adapter.addFragment(tabPlaceRuta, getString(R.string.mp_act_search_place_tab_ruta));

            if (!UtilClient.fnIfClientIsCustom(this)) {
                adapter.addFragment(tabPlaceRecientes, getString(R.string.mp_act_search_place_tab_reciente));
            }
        }


        viewPager.setAdapter(adapter);
    }

    private void showSnackBar(String text) {
        SDDialog.showSnackbar(rvListPlaces, this, text, SDDialog.SnackBarStyle.BLACK);
    }

    /**
     * Any failure while reading the reply still calls setAdapterPlace with an empty list, so the
     * empty view appears and flagSearch is reset.
     */
    private void subFillListPLaces(long process) {
        try {
            BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();

            Log.i(getClass().getSimpleName(), "ioBeanGeneric" + " [" + BeanMapper.toJson(ioBeanGeneric) + "]");
            Log.e("marco_activity", "subFillListPLaces: " + BeanMapper.toJson(ioBeanGeneric));
            ArrayList<BeanPlaces> places = ioBeanGeneric.getList() != null ? readPlaces(ioBeanGeneric.getList()) : new ArrayList<BeanPlaces>();
            setAdapterPlace(places);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION" + " [" + e.getMessage() + "]");
            setAdapterPlace(new ArrayList<BeanPlaces>());
        }
    }

    /**
     * Also cancels the debounce Timer, so a search started by the keyboard action is not repeated
     * when the timer fires. Example: "calle" sends a request, and "calle 5" typed before the reply
     * returns early at the flagSearch check.
     */
    private void subHttpGetPlaces(String searchPlace) {

        Log.e("Marco_actividad", "subHttpGetPlaces: ");
        int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();

        try {
            timer.cancel();
            if (!flagSearch) {
                return;
            }

            flagSearch = false;

            // ACA SE HACE EL REGISTRO DE RESPUESTAS DE EVENTO
            if (ieCurrentProcessService == Enums.ProcesoSolicitarServicio.UBICAR_ORIGEN || ieCurrentProcessService == Enums.ProcesoSolicitarServicio.RESELECCIONAR_ORIGEN) {
                ApplicationClass.setAnswerEvent("Búsqueda de Direccion Origen");
            } else if (ieCurrentProcessService == Enums.ProcesoSolicitarServicio.UBICAR_DESTINO || ieCurrentProcessService == Enums.ProcesoSolicitarServicio.RESELECCIONAR_DESTINO) {
                ApplicationClass.setAnswerEvent("Búsqueda de Direccion Destino");
            }
            Log.i(getClass().getSimpleName(), "INFO <subHttpGetPlaces> isPlace:" + searchPlace);


            // The request carries the client id, the query as q, and the caller's coordinates.
            HashMap<String, String> requestParam = new HashMap<>();

            requestParam.put("idCliente", String.valueOf(idCliente));
            requestParam.put("q", searchPlace);
            requestParam.put("latitud", latitud);
            requestParam.put("longitud", longitud);

            HttpBsucarDirecciones ws = new HttpBsucarDirecciones(context, requestParam, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_GET_PLACES, false);
            ws.execute();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subHttpGetPlaces>: " + e.getMessage());
        }
    }

    /**
     * An empty intent is set with RESULT_CANCELED, so the caller gets no extras.
     */
    private void subResultActivityCanceled() {
        keyboardHide();
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Route picks return the favourite as JSON plus a route flag. Other picks return the place
     * JSON, and a favourite chosen while selecting the origin also returns its address reference
     * when that parameter is enabled. If anything throws, the error is logged and the activity
     * stays open.
     */
    private void subResultActivityOk(BeanPlaces selectedPlace, BeanFavorito mBeanFavorito) {

        try {
            Intent result = new Intent();

            String stringPlace = BeanMapper.toJson(selectedPlace);

            if (selectedPlace.isRoute()) {
                result.putExtra("ExtraKeyResponseFavorite", BeanMapper.toJson(mBeanFavorito));
                result.putExtra("ExtraKeyResponsePlaceRuta", selectedPlace.isRoute());
            } else {
                result.putExtra("ExtraKeyResponsePlace", stringPlace);
                if (flagIsFavorite && Parameters.mostrarReferenciaDireccionFavorita(context) && getIntent().getBooleanExtra("ExtraKeyCurrentProcessServiceIsOrigen", false)) {
                    result.putExtra("ExtraKeyResponseFavoriteReferenciaDireccion", mBeanFavorito.getReferenciaDireccionOrigen());
                    result.putExtra("ExtraKeyResponseSelectFavorite", true);
                }
            }
            setResult(Activity.RESULT_OK, result);
            finish();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());

        }
    }

    /**
     * The photo file name is a fixed prefix plus the client id; when no bitmap loads, the layout's
     * default image stays.
     */
    private void subMostrarFotografia() {
        //Mostramos la fotografia del cliente
        Bitmap b;
        b = SDUtilImage.getBitmapFromPath(SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        if (b != null) {
            imvFotoPerfil.setImageBitmap(b);
        }
    }

    /**
     * When the caller asked to hide the origin, the origin row and its connecting marker, line and
     * stroke are removed from the layout.
     */
    private void hidenOrigen(boolean hiden) {
        if (hidenOrigen) {
            circleDestino.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            viewStroke.setVisibility(View.GONE);
            viewOrigen.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the fragments created at field initialisation with new ones that report back to
     * this activity. It runs after the TextWatcher is attached, but before any edit can reach
     * setValores.
     */
    private void setupViewPager_calles(ViewPager viewPager) {

        fragCalles = new FragCalles();
        fragCalles.setInterface(this);
        fragSedes = new FragSedes();
        fragSedes.setInterfaceSede(this);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragCalles, "Calles");
        adapter.addFragment(fragSedes, "Sedes");
        viewPager.setAdapter(adapter);
    }

    /**
     * A place chosen in the street/site pager finishes the screen the same way as a list pick, but
     * without saving it to recents or hiding the keyboard first.
     */
    @Override
    public void onResult(BeanPlaces selectedPlace, BeanFavorito mBeanFavorito) {
        subResultActivityOk(selectedPlace,mBeanFavorito);
    }
}
