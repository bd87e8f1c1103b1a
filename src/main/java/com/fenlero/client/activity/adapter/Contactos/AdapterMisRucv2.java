package com.fenlero.client.activity.adapter.Contactos;

import java.util.ArrayList;

import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;

/**
 * AdapterMisRuc for the invoice screen: the row icon (code 0) edits the tax id instead of deleting
 * it.
 */
public class AdapterMisRucv2 extends AdapterMisRuc {

    public AdapterMisRucv2(ArrayList<BeanFactura> beanList, OnItemSelectedMultiListener onItemSelectedListener) {
        super(beanList, onItemSelectedListener, android.R.drawable.ic_menu_edit, com.fenlero.client.R.string.adp_accion_editar);
    }
}
