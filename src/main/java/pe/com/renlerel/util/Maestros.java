package pe.com.renlerel.util;

import android.content.Context;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanMaestro;

/**
 * Listas fijas de opciones. El orden es estable: las pantallas vuelven a leerlas por posicion.
 */
public final class Maestros {

    private static final String[] MENSAJES_PANICO = {
            "Estoy en peligro, necesito ayuda urgente.",
            "El conductor no sigue la ruta indicada.",
            "Me siento inseguro en este viaje.",
            "El vehículo tuvo un accidente."
    };

    private static final String[] OPCIONES_CALIFICAR = {
            "Conducción imprudente",
            "Vehículo en mal estado",
            "Mal trato del conductor",
            "No siguió la ruta",
            "Llegó tarde"
    };

    private Maestros() {
    }

    /** Mensajes de panico: id = idMensaje que se informa a la base, description = texto del SMS. */
    public static ArrayList<BeanMaestro> mensajeDePanico(Context context) {
        return fnLista(MENSAJES_PANICO);
    }

    /** Motivos de una calificacion baja: value = id del motivo (numero en texto). */
    public static ArrayList<BeanMaestro> opcionCalificar(Context context) {
        return fnLista(OPCIONES_CALIFICAR);
    }

    private static ArrayList<BeanMaestro> fnLista(String[] textos) {
        ArrayList<BeanMaestro> lista = new ArrayList<>();
        for (int i = 0; i < textos.length; i++) {
            BeanMaestro maestro = new BeanMaestro();
            maestro.setId(i + 1);
            maestro.setValue(String.valueOf(i + 1));
            maestro.setDescription(textos[i]);
            lista.add(maestro);
        }
        return lista;
    }
}
