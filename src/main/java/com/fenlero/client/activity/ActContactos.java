/*
 * Lets the user pick a phone contact or type one in, and hands it back to the calling activity as
 * JSON. On setup, validatePermission either lists contacts at once or asks for READ_CONTACTS, and
 * the answer arrives through requestPermissions. A refusal shows a message whose button asks again
 * or opens the app's system settings, after which onActivityResult checks the permission once
 * more. The floating button toggles between the list and a manual-entry form, tracked by
 * listVisible. A tapped row and the form's add button both end in responseObject, which sets the
 * result and finishes.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.Contactos.AdapterContactos;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class ActContactos extends SDCompactActivity implements View.OnClickListener {
    /**
     * Request code for askPermission; requestPermissions reacts only to this value.
     */
    private static final int PERMISSION_REQUEST = 100;
    /**
     * Request code for the settings screen opened by goToSettings; onActivityResult re-checks the
     * permission only when it sees this value.
     */
    private final int REQUEST_APP_SETTINGS = 1;

    @SDBindView(R.id.aco_viewMessage)
    View viewMessage;
    @SDBindView(R.id.aco_viewNewContact)
    View viewNewContact;

    @SDBindView(R.id.ve_button)
    Button viewEmptyButton;
    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;
    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;

    @SDBindView(R.id.aco_fabContactosAñadir)
    SDFloatingActionButton fabContactosAñadir;
    @SDBindView(R.id.aco_rcvContactos)
    RecyclerView rcvContactos;

    @SDBindView(R.id.amr_txvRuc)
    EditText txvContactoNombre;
    @SDBindView(R.id.amr_txvRazonSocial)
    EditText txvContactoTelefono;

    @SDBindView(R.id.aco_btnContactoAñadir)
    Button btnContactoAñadir;

    /**
     * True while the list side is the current mode; onClick flips it after every fab press, so it
     * stays in step with the visible views.
     */
    private boolean listVisible = true;

    /**
     * Single-entry array; configInitError reads PERMISSIONS[0] to choose between asking again and
     * sending the user to settings.
     */
    private static String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from settings delivers no permission callback, so the grant is checked
        // directly here; if it is still denied, the error message simply stays.
        if (requestCode == REQUEST_APP_SETTINGS) {
            if (checkPermission(PERMISSIONS)) {
                subMostrarContactos();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fabContactosAñadir) {
            // Switching to the form: focus and keyboard go to the name field, the fab shows the
            // contacts icon, and both the list and the message are hidden.
            if (listVisible) {
                txvContactoNombre.requestFocus();
                keyboardShow(txvContactoNombre);
                fabContactosAñadir.setImageResource(R.drawable.vector_ic_perm_contact_calendar);
                viewMessage.setVisibility(View.GONE);
                viewNewContact.setVisibility(View.VISIBLE);
                rcvContactos.setVisibility(View.GONE);
            } else {
                keyboardHideForce();
                fabContactosAñadir.setImageResource(R.drawable.vector_ic_person_add);
                viewNewContact.setVisibility(View.GONE);
                // Switching back: the list is shown only if the permission is held; otherwise the
                // message view takes its place.
                if (checkPermission(PERMISSIONS)) rcvContactos.setVisibility(View.VISIBLE);
                else viewMessage.setVisibility(View.VISIBLE);
            }
            listVisible = !listVisible;
            return;
        }
        if (v == btnContactoAñadir) {
            // Both fields are trimmed and passed on as they are, even when empty; no other check
            // is made before returning.
            String contactNombre = this.txvContactoNombre.getText().toString().trim();
            String contactTelefono = this.txvContactoTelefono.getText().toString().trim();
            BeanContacto beanContacto = new BeanContacto();
            beanContacto.setNombre(contactNombre);
            beanContacto.setTelefono(contactTelefono);

            responseObject(beanContacto);
        }
    }

    @Override
    public void requestPermissions(int requestCode, boolean isAllowedSDPermission) {
        switch (requestCode) {
            case PERMISSION_REQUEST:
                if (isAllowedSDPermission) {
                    subMostrarContactos();
                } else {
                    configInitError();
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_contacts_operation);
        setCompactToolbar(R.id.aco_toolbar,true);
        fabContactosAñadir.setOnClickListener(this);

        btnContactoAñadir.setOnClickListener(this);

        validatePermission();
    }

    /**
     * Reads through the phone data table, which has one row per number, so a contact with two
     * numbers yields two beans sharing the same id. Only the id, display name and number are
     * copied into each bean.
     */
    private ArrayList<BeanContacto> fnLeerContactos() {
        ArrayList<BeanContacto> beanContactos = new ArrayList<>();

        String[] fields =
        {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.RawContacts.ACCOUNT_TYPE
        };
        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Keeps only rows that have a phone number and whose raw contact account type is
        // com.google; contacts stored under other account types are left out.
        String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1 and " +
                ContactsContract.RawContacts.ACCOUNT_TYPE + "=" + "'com.google'";
        String sortOrder = ContactsContract.Data.DISPLAY_NAME + " ASC";

        Cursor mCursor = getContentResolver().query(contactUri, fields, selection, null, sortOrder, null);

        Log.v("Cursor Object", DatabaseUtils.dumpCursorToString(mCursor));
        // The cursor is closed in finally, so it is released even if a column read throws; a null
        // cursor gives an empty list.
        if (mCursor != null) try {
            while (mCursor.moveToNext()) {
                long id = mCursor.getLong(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String name = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String thumb = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                BeanContacto beanContacto = new BeanContacto();
                beanContacto.setId(id);
                beanContacto.setNombre(name);
                beanContacto.setTelefono(number);

                beanContactos.add(beanContacto);
            }
        } finally {
            mCursor.close();
        }
        return beanContactos;
    }

    /**
     * Shown when the permission is granted but the query returned nothing; the action button is
     * hidden because manual entry through the fab is the remaining path.
     */
    private void configInitEmpty() {
        viewMessage.setVisibility(View.VISIBLE);
        viewEmptyImage.setImageResource(R.drawable.ic_view_contacto);
        viewEmptyTitle.setText("Usted no cuenta con contactos registrados, puede añadir un contacto manualmente.");
        viewEmptyButton.setVisibility(View.GONE);
    }

    private void configInitError() {
        viewMessage.setVisibility(View.VISIBLE);
        viewEmptyImage.setImageResource(R.drawable.ic_view_contacto_error);
        viewEmptyTitle.setText("Para continuar. permita que la aplicacion acceda a sus contactos a través de la Configuracion.");
        viewEmptyButton.setText("Ir a configuración");
        viewEmptyButton.setVisibility(View.VISIBLE);
        viewEmptyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rationale flag is true after an earlier denial that the user has not made
                // permanent, so asking again can still show the system dialog; when it is false,
                // the app's settings page is opened instead.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0]);
                if (showRationale) validatePermission();
                else goToSettings();
            }
        });
    }

    private void subMostrarContactos() {
        // Reached from validatePermission, requestPermissions or onActivityResult; each call
        // rereads the contacts and installs a new adapter.
        rcvContactos.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<BeanContacto> beanContactos = fnLeerContactos();
        if (!beanContactos.isEmpty()) {
            viewMessage.setVisibility(View.GONE);
            AdapterContactos adapter = new AdapterContactos(beanContactos, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object object) {
                    responseObject((BeanContacto) object);
                }
            });
            rcvContactos.setAdapter(adapter);
        } else {
            configInitEmpty();
        }
    }

    private void goToSettings() {
        // Opens this app's details page in system settings for a result, so onActivityResult can
        // re-check the permission on return.
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
    }

    private void responseObject(BeanContacto beanContacto) {
        // Stamps the current user's client id and marks the contact active before serialising it;
        // the caller receives the JSON under the "result" extra with RESULT_OK.
        beanContacto.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        beanContacto.setActivo(true);

        Intent intent = new Intent();
        intent.putExtra("result", BeanMapper.toJson(beanContacto));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void validatePermission() {
        if (checkPermission(PERMISSIONS)) subMostrarContactos();
        else askPermission(PERMISSIONS, PERMISSION_REQUEST);
    }
}
