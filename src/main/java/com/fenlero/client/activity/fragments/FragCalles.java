/*
 * Place-picker fragment that searches addresses on the server and lists the results, and that
 * keeps the client's favourite places in step between the server and the local DAO. setValores is
 * the entry point: a non-empty street text starts a search, while a null street hides the results
 * and builds the favourites tab. The list adapter and the tabs call back into this class for item
 * picks and favourite toggles. Each toggle stores the favourite and its row position in fields and
 * then fires an HTTP request tagged with a process key. subAccDesMensaje later routes the reply by
 * that key and reads those same fields back.
 */
package com.fenlero.client.activity.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.ViewPagerAdapter;
import com.fenlero.client.activity.adapter.place.AdapterPlaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.bean.BeanRecientes;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoRecientesIndriver;
import pe.com.renlerel.http.HttpBsucarDirecciones;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.http.place.HttpUpdateFavoritos;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;

/**
 * Acts as both the selection listener and the favourite listener for the search adapter and for
 * the tabs it creates.
 */
public class FragCalles extends SDFragment implements OnItemSelectedListener, OnItemFavoritoListener {
	// Controles
	@SDBindView(R.id.frg_calles) RecyclerView frg_calles;
	@SDBindView(R.id.lyt_calles) LinearLayout lyt_calles;
	// Objetos
	private AdapterPlaces adapterPlaces = null;
	/**
	 * Each process key tags a request so that subAccDesMensaje can route its reply; the six values
	 * must stay distinct.
	 */
	private final int PROCESS_GET_PLACES_FRAGMENT = 1;
	private final int PROCESS_SAVE_PLACES_RECENT = 3;
	private final int PROCESS_UPDATE_PLACES = 6;
	private final int PROCESS_UPDATE_PLACES_FAV = 5;
	private final int PROCESS_UPDATE_PLACES_SEARCH = 4;
	private final int PROCESS_SAVE_PLACES = 2;
	private DaoMaestros daoMaestros;

	@SDBindView(R.id.afp_tabs) TabLayout tabLayout;
	@SDBindView(R.id.afp_viewPager) ViewPager viewPager;

	private Timer timer = new Timer();

	//generados
	private int position;
	/**
	 * Sent with every search and set only by setValores; both stay empty strings until that is
	 * called.
	 */
	private String latitud = "";
	private String longitud = "";
	private OnResultListener onResultListener;
	private String calle;
	public Enums.ProcesoSolicitarServicio ieCurrentProcessService;
	private TabPlaceRecientes tabPlaceRecientes;
	/**
	 * The favourite that the most recent toggle is working on, read back when the server replies.
	 */
	private BeanFavorito beanFavorito;
	private boolean flagIsFavorite;
	private TabPlaceFavoritos tabPlaceFavoritos;
	private TabPlaceRuta tabPlaceRuta;
	/**
	 * One-shot gate for subHttpGetPlaces: set from setValores and cleared as soon as a search is
	 * sent.
	 */
	public boolean flagBuscar = false;


	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_calles);

			daoMaestros = new DaoMaestros(getContext());

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public interface OnResultListener {
		/**
		 * Retorna cuando el item es seleccionado
		 */
		void onResult(BeanPlaces beanPLaceRecent, BeanFavorito beanPlecFav );
	}

	public void setInterface(OnResultListener onItemSelectedListener) {
		this.onResultListener = onItemSelectedListener;
	}

	/**
	 * Copies the origin fields and the route flag into a BeanPlaces; this is the form handed to
	 * the result listener.
	 */
	public BeanPlaces getBeanPlaces(BeanFavorito origen){

		BeanPlaces beanPlaces = new BeanPlaces();

		beanPlaces.setLongitud(origen.getLongitudOrigen());
		beanPlaces.setLatitud(origen.getLatitudOrigen());
		beanPlaces.setNombre(origen.getNombreOrigen());
		beanPlaces.setDescripcion(origen.getDescripcionOrigen());
		beanPlaces.setRoute(origen.isRuta());

		return  beanPlaces;
	}

	private BeanRecientes getBeanRecientes(BeanPlaces beanPlaces) {
		BeanRecientes beanReciente = new BeanRecientes();
		beanReciente.setNombre(beanPlaces.getNombre());
		beanReciente.setDescripcion(beanPlaces.getDescripcion());
		beanReciente.setLatitud(beanPlaces.getLatitud());
		beanReciente.setLongitud(beanPlaces.getLongitud());
		// Every recent saved from this screen is tagged with type 1.
		beanReciente.setTipo(1);
		return beanReciente;
	}

	/**
	 * A search result (BeanPlaces) is first converted to a favourite, which upper-cases its name;
	 * anything else is cast to BeanFavorito. Both cases are then turned back into BeanPlaces, so
	 * the listener always gets both forms.
	 */
	@Override
	public void onItemSelected(Object favBean) {

		BeanFavorito beanFavorito;

		if (favBean instanceof BeanPlaces ){
			beanFavorito = getBeanFavorito((BeanPlaces)favBean);
			flagIsFavorite = false;

		}
		else{
			beanFavorito = (BeanFavorito) favBean;
			flagIsFavorite = true;
		}

		BeanPlaces beanPlaces = getBeanPlaces(beanFavorito);

		// The pick is stored as a recent only when the persistent-recents parameter is on;
		// otherwise it goes only to the listener.
		if (Parameters.direccionRecientePersistente(getContext())) {
			new DaoRecientesIndriver(getContext()).fnSaveOrUpdate(getBeanRecientes(beanPlaces));
		}

		if (onResultListener != null) {
			Log.e("itemSelec", "onItemSelected: "+BeanMapper.toJson(beanPlaces));
			Log.e("itemSelec2", "onItemSelected: "+BeanMapper.toJson(beanFavorito));
			onResultListener.onResult(beanPlaces, beanFavorito);
		}
	}

	private void showSnackBar(String msg){
		SDDialog.showSnackbar(this.frg_calles, getContext(), msg, SDDialog.SnackBarStyle.BLACK);
	}

	@Override
	protected void subAccDesMensaje(long processId) {
		Log.v(getClass().getSimpleName(), "subAccDesMensaje");
		Log.i(getClass().getSimpleName(), "subAccDesMensaje.process[" + processId + "],IdHttpResultado[" + getIdHttpResultado(processId) + "]");

		switch (getHttpConexion(processId).getIiProcessKey()) {
			case PROCESS_GET_PLACES_FRAGMENT:
				this.subFillListPLaces(processId);
				break;

			case PROCESS_SAVE_PLACES:
				try {
					ConfiguracionLib.EnumServerResponse oEnumServerResponse = getIdHttpResultado(processId);
					boolean saved = oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_MSG || oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_NOMSG;
					if (saved) {
						BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(processId).getHttpResponseObject();
						// The server returns the new favourite id as text in value; a non-numeric
						// value throws and the catch below swallows it.
						beanFavorito.setIdClienteFavorito(Integer.parseInt(ioBeanGeneric.getValue()));
						beanFavorito.setFavorito(true);

						daoMaestros.fnGrabarFavorito(beanFavorito);
						tabPlaceFavoritos.initData();

						showSnackBar(getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
					} else {
						showSnackBar(getString(R.string.msg_problema_guardar_favorito));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PROCESS_SAVE_PLACES_RECENT: {

				// A reply to a favourite created from a recent row (onItemFavsUpdate with nuevo).
				// Any local copy is deleted before saving, so there is no duplicate. The recents
				// tab is then told which row changed.
				ConfiguracionLib.EnumServerResponse oEnumServerResponse = getIdHttpResultado(processId);

				boolean saved = oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_MSG || oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_NOMSG;
				if (saved) {
					BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(processId).getHttpResponseObject();
					beanFavorito.setIdClienteFavorito(Integer.parseInt(ioBeanGeneric.getValue()));
					beanFavorito.setFavorito(true);

					daoMaestros.fnEliminarFav(beanFavorito);
					daoMaestros.fnGrabarFavorito(beanFavorito);

					tabPlaceFavoritos.initData();
					tabPlaceRecientes.onItemFavoritoSelected(position);

					showSnackBar(getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
				} else {
					showSnackBar(getString(R.string.msg_problema_guardar_favorito));
				}
				break;
			}

			case PROCESS_UPDATE_PLACES_SEARCH:
				try {
					// A favourite unmarked from the search results is removed locally, and the
					// favourites tab reloads.
					ConfiguracionLib.EnumServerResponse oEnumServerResponse = getIdHttpResultado(processId);

					boolean saved = oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_MSG || oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_NOMSG;
					if (saved) {
						daoMaestros.fnEliminarFav(beanFavorito);
						tabPlaceFavoritos.initData();

						showSnackBar(getString(R.string.mp_act_search_place_delete, beanFavorito.getNombreOrigen()));
					} else {
						showSnackBar(getString(R.string.msg_problema_guardar_favorito));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case PROCESS_UPDATE_PLACES_FAV: {
				ConfiguracionLib.EnumServerResponse oEnumServerResponse = getIdHttpResultado(processId);

				boolean saved = oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_MSG || oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_NOMSG;
				if (saved) {
					daoMaestros.fnEliminarFav(beanFavorito);

					// Route favourites live in the route tab when one exists, all others in the favourites tab.
					if (beanFavorito.isRuta() && tabPlaceRuta != null) tabPlaceRuta.onItemFavoritoSelected(position);
					else tabPlaceFavoritos.onItemFavoritoSelected(position);

					showSnackBar(getString(R.string.mp_act_search_place_delete, beanFavorito.getNombreOrigen()));
				} else {
					showSnackBar(getString(R.string.msg_problema_guardar_favorito));
				}
				break;
			}

			case PROCESS_UPDATE_PLACES: {
				// A re-activated favourite is updated locally rather than re-inserted, then the
				// favourites tab reloads.
				ConfiguracionLib.EnumServerResponse oEnumServerResponse = getIdHttpResultado(processId);
				boolean saved = oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_MSG || oEnumServerResponse == ConfiguracionLib.EnumServerResponse.OK_NOMSG;
				if (saved) {
					daoMaestros.fnActualizarFav(beanFavorito);

					tabPlaceFavoritos.initData();
					showSnackBar(getString(R.string.mp_act_search_place_update));
				} else {
					showSnackBar(getString(R.string.msg_problema_guardar_favorito));
				}
				break;
			}
		}
	}


	@Override
	protected void subSetControles() {
		super.subSetControles();
	}

	/**
	 * Builds a new layout manager and a new adapter on every call, so each search fully replaces
	 * the shown list.
	 */
	private void setAdapter(ArrayList<BeanPlaces> places) {
		try {
			//armamos la lista con recyclerview
			frg_calles.setLayoutManager(new LinearLayoutManager(getActivity()));
			adapterPlaces = new AdapterPlaces(places, this, this);
			frg_calles.setAdapter(adapterPlaces);
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public void onItemFavsUpdate(Object objBeans, boolean nuevo, int position, boolean isChecked) {
		this.position = position;
		BeanFavorito favorito = (BeanFavorito) objBeans;
		beanFavorito = favorito;

		if (nuevo) {
			int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
			beanFavorito.setIdCliente(idCliente);
			new HttpSaveFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_SAVE_PLACES_RECENT).execute();
		} else if (isChecked) {
			favorito.setEstado(true);
			new HttpUpdateFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_UPDATE_PLACES).execute();
		} else {
			favorito.setEstado(false);
			new HttpUpdateFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_UPDATE_PLACES_FAV).execute();
		}
	}



	@Override
	public void onItemFavsNew(Object objBeans, boolean isChecked) {
		BeanPlaces places = (BeanPlaces) objBeans;
		BeanFavorito favorito = getBeanFavorito(places);
		beanFavorito = favorito;

		if (isChecked) {
			new HttpSaveFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_SAVE_PLACES).execute();
		} else {
			favorito.setEstado(false);
			new HttpUpdateFavoritos(this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_UPDATE_PLACES_SEARCH).execute();
		}
	}

	/**
	 * Builds a favourite for the current client from a place, upper-casing its name and always
	 * clearing the route flag. For example, a place named "av lima" with idPlace 0 becomes origin
	 * name "AV LIMA" with no favourite id set, because 0 means no id is known.
	 */
	public BeanFavorito getBeanFavorito(BeanPlaces places) {
		String nombre = places.getNombre().toUpperCase();
		String detalle = places.getDescripcion();

		BeanFavorito favoritos = new BeanFavorito();

		favoritos.setNombreOrigen(nombre);
		favoritos.setDescripcionOrigen(detalle);
		favoritos.setLatitudOrigen(places.getLatitud());
		favoritos.setLongitudOrigen(places.getLongitud());
		favoritos.setRuta(false);
		favoritos.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
		if (places.getIdPlace() != 0)
			favoritos.setIdClienteFavorito(places.getIdPlace());

		return favoritos;
	}

	/**
	 * Sends at most one search per arming of flagBuscar. The answer event records an origin or
	 * destination search based on ieCurrentProcessService. The query is sent with the client id
	 * and the coordinates stored by setValores.
	 */
	public void subHttpGetPlaces(String isPLace) {

		// Recuperamos el numero del cliente

		Log.e("fragmentMarco", "subHttpGetPlaces: "+isPLace );
		try {
			final int oiIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();


				// Returns before clearing the flag, so calls without an armed flag change nothing
				// and send nothing.
				if(!flagBuscar) return;

				flagBuscar = false;
			if (ieCurrentProcessService == Enums.ProcesoSolicitarServicio.UBICAR_ORIGEN || ieCurrentProcessService == Enums.ProcesoSolicitarServicio.RESELECCIONAR_ORIGEN) {
				Log.e(TAG, "subHttpGetPlaces:1 " );
				ApplicationClass.setAnswerEvent("Búsqueda de Direccion Origen");
			} else if (ieCurrentProcessService == Enums.ProcesoSolicitarServicio.UBICAR_DESTINO || ieCurrentProcessService == Enums.ProcesoSolicitarServicio.RESELECCIONAR_DESTINO) {
				ApplicationClass.setAnswerEvent("Búsqueda de Direccion Destino");
				Log.e(TAG, "subHttpGetPlaces: 2");
			}


			Log.i(getClass().getSimpleName(), "INFO <subHttpGetPlaces> isPlace:" + isPLace);

			HashMap<String,String> map = new HashMap<>();
			map.put("idCliente", String.valueOf(oiIdCliente));

			map.put("q", isPLace);
			map.put("latitud",latitud);
			map.put("longitud",longitud);

			Log.e(TAG, "subHttpGetPlaces: "+map );

			new HttpBsucarDirecciones(this,
					map,
					ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_GET_PLACES_FRAGMENT, false).execute();

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "ERROR <subHttpGetPlaces>: " + e.getMessage());
		}
	}

	/**
	 * Makes the results layout visible even when the reply has no list. A null list keeps the
	 * previous adapter.
	 */
	private void subFillListPLaces(long processId) {
		try {

			lyt_calles.setVisibility(View.VISIBLE );
			BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(processId).getHttpResponseObject();
			Log.e("Marco_fragment", "subFillListPLaces: "+ BeanMapper.toJson(ioBeanGeneric));
			Log.i(getClass().getSimpleName(), "ioBeanGeneric [" + BeanMapper.toJson(ioBeanGeneric) + "]");
			if (ioBeanGeneric.getList() != null) {
				ArrayList<BeanPlaces> loBeanPlaces = readPlaces(ioBeanGeneric.getList());
				setAdapter(loBeanPlaces);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION [" + e.getMessage() + "]");
		}
	}

	/**
	 * Each list element is a generic object, so it is converted to BeanPlaces by a JSON round
	 * trip. A null or empty list gives an empty result. If an element fails to convert, the loop
	 * stops, and the places read so far are returned.
	 */
	private ArrayList<BeanPlaces> readPlaces(List<Object> list) {

		Log.e("pabloRivas/readPlaces", String.valueOf(list));

		ArrayList<BeanPlaces> loPlaces = new ArrayList<>();
		if (list != null) {
			try {
				if (list.size() > 0) {

					for (Object obj : list) {
						String objJson = BeanMapper.toJson(obj);
						Log.i(getClass().getSimpleName(), "jsonList:" + objJson);
						BeanPlaces place = BeanMapper.fromJson(objJson, BeanPlaces.class);
						loPlaces.add(place);
					}
				}
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), "Error <subFillListPLaces>: " + e.getMessage());
			}
		}

		return loPlaces;
	}


	// Setear los valores necesarios
	public void setValores(String calle, String latitud, String longitud, boolean isRoute) {
		try {
			this.calle = calle;
			this.latitud = latitud;
			this.longitud = longitud;
			this.flagBuscar = isRoute;

			if(calle!=null && !calle.isEmpty()) {
				Log.e("marco", "setValores: ");
				subHttpGetPlaces(calle);
			}

			//Capturamos el cambio de valor
			if (calle == null) {

				// A null street clears the results and shows the tab pager instead.
				lyt_calles.setVisibility(View.GONE);

				// Keeps up to three pages on each side alive, so tab fragments are not destroyed
				// while the user swipes.
				viewPager.setOffscreenPageLimit(3);
				setupViewPager(viewPager);
				tabLayout.setupWithViewPager(viewPager);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates fresh favourites and recents tabs and wires both tabs to this fragment's listeners.
	 * These fields are what the reply handler later uses to refresh or notify the tabs.
	 */
	private void setupViewPager(ViewPager viewPager) {
		tabPlaceFavoritos = new TabPlaceFavoritos();
		tabPlaceFavoritos.setOnItemFavoritoListener(this);
		tabPlaceFavoritos.setOnItemSelectedListener(this);

		tabPlaceRecientes = new TabPlaceRecientes();
		tabPlaceRecientes.setOnItemFavoritoListener(this);
		tabPlaceRecientes.setOnItemSelectedListener(this);

		ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
		adapter.addFragment(tabPlaceFavoritos, getString(R.string.mp_act_search_place_tab_favorito));
		viewPager.setAdapter(adapter);
	}


}
