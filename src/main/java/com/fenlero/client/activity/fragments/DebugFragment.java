/*
 * Debug screen that shows the service progress layout and, once the network call tagged with the
 * places key completes, writes that call's response to the log as JSON. Nothing from the response
 * is displayed.
 */
package com.fenlero.client.activity.fragments;

import android.os.Bundle;
import android.util.Log;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;

/**
 * Debug de la API
 */
public class DebugFragment extends SDFragment {
	// Constantes
	private	int PROCESS_GET_PLACES = 1;	// Recuperar búsqueda de lugares


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_service_progress);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void subSetControles() { }

	@Override
	protected void subAccDesMensaje(long processId) {
		// Only responses tagged with the places key are handled; any other process key is ignored.
		if (getHttpConexion(processId).getIiProcessKey() == PROCESS_GET_PLACES) {
			subFillListPLaces(processId);
		}
	}

	/**
	 * Procesar los datos del placer obtenidos
	 */
	private void subFillListPLaces(long processId) {
		// Any failure, including a ClassCastException when the response is not a BeanGeneric, is
		// caught and only logged.
		try {
			// recuperar el objeto de respuesta
			BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(processId).getHttpResponseObject();
			Log.i(getClass().getSimpleName(), "ioBeanGeneric [" + BeanMapper.toJson(ioBeanGeneric) + "]");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION ["+e.getMessage()+"]");
		}
	}
}
